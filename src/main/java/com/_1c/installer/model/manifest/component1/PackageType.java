package com._1c.installer.model.manifest.component1;

import java.util.Locale;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;

/**
 * Whether the component's files are packed in its archive or unpacked beside it, written in lower case.
 */
@XmlEnum
public enum PackageType {
	@XmlEnumValue("packed")
	PACKED,
	@XmlEnumValue("unpacked")
	UNPACKED;

	public String value() {
		return name().toLowerCase(Locale.ROOT);
	}
}
