package com._1c.installer.model.manifest.common;

import java.util.Locale;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;

/**
 * Processor architecture of a manifest, written in lower case.
 */
@XmlEnum
public enum XmlArchitecture {
	@XmlEnumValue("x86")
	X86,
	@XmlEnumValue("x86_64")
	X86_64,
	@XmlEnumValue("anyarch")
	ANYARCH;

	public String value() {
		return name().toLowerCase(Locale.ROOT);
	}
}
