package com._1c.packaging.model.shared;

import com._1c.chassis.gears.versions.SemanticVersion;
import lombok.Value;

/**
 * Identity of a component: id, version, os and architecture.
 */
@Value
public class ComponentKey {
	String id;
	SemanticVersion version;
	OsType osType;
	Architecture architecture;
}
