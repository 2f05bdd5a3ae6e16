/*
 * Immutable Lombok value that one regular expression parses from text and toString prints back in
 * the same form; absent pre-release or build parts are kept as empty strings, which toString
 * omits.
 */
package com._1c.chassis.gears.versions;

import lombok.Value;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.annotation.Nonnull;

import static com.google.common.base.Preconditions.checkArgument;

/**
 * Semantic version 2.0: major.minor.patch with optional pre-release and build parts.
 */
@Value
public class SemanticVersion {
	/**
	 * Groups 1 to 3 are the numbers, 4 follows "-" and 5 follows "+"; e.g. "1.2.3-rc.1+b5" gives
	 * 1, 2, 3, "rc.1", "b5".
	 */
	private static final Pattern FORMAT =
			Pattern.compile("(\\d+)\\.(\\d+)\\.(\\d+)(?:-([0-9A-Za-z.-]+))?(?:\\+([0-9A-Za-z.-]+))?");

	int major;
	int minor;
	int patch;
	@Nonnull
	String preRelease;
	@Nonnull
	String build;

	@Nonnull
	public static SemanticVersion parse(@Nonnull final String version) {
		final Matcher m = FORMAT.matcher(version.trim());
		// matches() needs the whole trimmed text, so "1.2" fails with IllegalArgumentException; a
		// number beyond int range makes parseInt throw NumberFormatException.
		checkArgument(m.matches(), "Not a semantic version: %s", version);
		return new SemanticVersion(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)),
				Integer.parseInt(m.group(3)), m.group(4) == null ? "" : m.group(4), m.group(5) == null ? "" : m.group(5));
	}

	@Override
	public String toString() {
		return major + "." + minor + "." + patch
				+ (preRelease.isEmpty() ? "" : "-" + preRelease)
				+ (build.isEmpty() ? "" : "+" + build);
	}
}
