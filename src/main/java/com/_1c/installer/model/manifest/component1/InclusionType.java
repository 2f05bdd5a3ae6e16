package com._1c.installer.model.manifest.component1;

import java.util.Locale;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;

/**
 * How many versions of the component may be installed side by side, written in lower case.
 */
@XmlEnum
public enum InclusionType {
	@XmlEnumValue("general")
	GENERAL,
	@XmlEnumValue("multiversion")
	MULTIVERSION,
	@XmlEnumValue("singleton")
	SINGLETON;

	public String value() {
		return name().toLowerCase(Locale.ROOT);
	}
}
