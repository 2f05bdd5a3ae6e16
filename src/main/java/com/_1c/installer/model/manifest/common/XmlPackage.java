package com._1c.installer.model.manifest.common;

import com._1c.chassis.gears.versions.SemanticVersion;
import lombok.Getter;

import javax.xml.bind.annotation.XmlAttribute;

/**
 * Identity of a distro, product or component in a manifest.
 */
@Getter
public abstract class XmlPackage {
	@XmlAttribute
	private String id;
	@XmlAttribute
	private SemanticVersion version;
	@XmlAttribute
	private XmlOsType os;
	@XmlAttribute
	private XmlArchitecture arch;
}
