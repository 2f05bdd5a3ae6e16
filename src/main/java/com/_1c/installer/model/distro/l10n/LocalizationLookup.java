package com._1c.installer.model.distro.l10n;

import java.util.Map;
import java.util.Optional;

import javax.annotation.Nonnull;

/**
 * Picks the localization of a language from a map keyed by language.
 */
public final class LocalizationLookup {

	@Nonnull
	public static <T> Optional<T> get(@Nonnull final Map<String, T> l10n, @Nonnull final String language) {
		return Optional.ofNullable(l10n.get(language));
	}

	private LocalizationLookup() {
	}
}
