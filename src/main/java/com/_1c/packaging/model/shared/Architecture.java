package com._1c.packaging.model.shared;

import java.util.Locale;

import javax.annotation.Nonnull;

/**
 * Processor architecture of a distribution archive; the name is the one used in archive names.
 */
public enum Architecture {
	X86,
	X86_64,
	ANYARCH;

	@Nonnull
	public String getName() {
		return name().toLowerCase(Locale.ROOT);
	}
}
