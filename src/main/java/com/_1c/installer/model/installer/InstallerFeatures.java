package com._1c.installer.model.installer;

import com.google.common.collect.ImmutableSet;

import java.util.Set;

import javax.annotation.Nonnull;

/**
 * Installer features that components may require.
 */
public final class InstallerFeatures {
	private static final Set<String> MINIMAL_FEATURES = ImmutableSet.of("files", "env-paths", "links");

	/**
	 * Features that every installer supports.
	 */
	@Nonnull
	public static Set<String> getMinimalFeatures() {
		return MINIMAL_FEATURES;
	}

	private InstallerFeatures() {
	}
}
