package com._1c.installer.model.manifest.localization.common;

import com._1c.installer.model.manifest.common.XmlShortcutReference;

/**
 * Localized values of a URI scheme; an empty one keeps the base value.
 */
public interface IUriSchemeLocalization {
	String getId();

	String getProtocol();

	String getName();

	String getTarget();

	String getDescription();

	String getIcon();

	String getArgs();

	XmlShortcutReference getShortcutReference();
}
