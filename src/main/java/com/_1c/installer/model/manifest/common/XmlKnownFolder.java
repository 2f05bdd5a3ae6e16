package com._1c.installer.model.manifest.common;

import java.util.Locale;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;

/**
 * System folder of a manifest's shortcut, written in lower case.
 */
@XmlEnum
public enum XmlKnownFolder {
	@XmlEnumValue("desktop")
	DESKTOP,
	@XmlEnumValue("start_menu")
	START_MENU,
	@XmlEnumValue("programs")
	PROGRAMS;

	public String value() {
		return name().toLowerCase(Locale.ROOT);
	}
}
