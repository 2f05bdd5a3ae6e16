/*
 * Converts between the string form of a version attribute in manifest XML and SemanticVersion;
 * package annotations apply it to every SemanticVersion field.
 */
package com._1c.installer.model.manifest.common;

import com._1c.chassis.gears.versions.SemanticVersion;

import javax.xml.bind.annotation.adapters.XmlAdapter;

/**
 * Reads and writes manifest versions such as {@code 8.3.13+1501}.
 */
public class SemanticVersionAdapter extends XmlAdapter<String, SemanticVersion> {
	@Override
	public SemanticVersion unmarshal(final String value) {
		return SemanticVersion.parse(value);
	}

	@Override
	public String marshal(final SemanticVersion version) {
		return version.toString();
	}
}
