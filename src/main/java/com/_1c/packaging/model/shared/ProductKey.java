package com._1c.packaging.model.shared;

import com._1c.chassis.gears.versions.SemanticVersion;
import lombok.Value;

/**
 * Identity of a product: id, version, os and architecture.
 */
@Value
public class ProductKey {
	String id;
	SemanticVersion version;
	OsType osType;
	Architecture architecture;
}
