package com._1c.installer.model.manifest.component1;

import com._1c.chassis.gears.versions.SemanticVersion;
import lombok.Getter;

import javax.xml.bind.annotation.XmlAttribute;

/**
 * Dependency on another component of the same product, by id and matching version.
 */
@Getter
public class Dependency {
	@XmlAttribute
	private String component;
	@XmlAttribute
	private SemanticVersion version;
}
