package com._1c.installer.model.manifest.common;

import java.util.Locale;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;

/**
 * Operating system of a manifest, written in lower case.
 */
@XmlEnum
public enum XmlOsType {
	@XmlEnumValue("windows")
	WINDOWS,
	@XmlEnumValue("linux")
	LINUX,
	@XmlEnumValue("macos")
	MACOS;

	public String value() {
		return name().toLowerCase(Locale.ROOT);
	}
}
