package com._1c.installer.model.distro.product;

import java.util.Locale;

import javax.annotation.Nonnull;

/**
 * What the installer does with a product's default user.
 */
public enum DefaultUserPolicy {
	CREATE,
	USE_EXISTING;

	/**
	 * Gets the policy of a manifest value, such as {@code use_existing}.
	 */
	@Nonnull
	public static DefaultUserPolicy fromValue(@Nonnull final String value) {
		return valueOf(value.toUpperCase(Locale.ROOT));
	}
}
