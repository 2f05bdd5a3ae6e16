package com._1c.packaging.model.shared;

import java.util.Locale;

import javax.annotation.Nonnull;

/**
 * Operating system of a distribution archive; the name is the one used in archive names.
 */
public enum OsType {
	WINDOWS,
	LINUX,
	MACOS;

	@Nonnull
	public String getName() {
		return name().toLowerCase(Locale.ROOT);
	}
}
