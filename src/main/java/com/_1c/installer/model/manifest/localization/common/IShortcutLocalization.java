package com._1c.installer.model.manifest.localization.common;

import com._1c.installer.model.manifest.common.XmlKnownFolder;

/**
 * Localized values of a shortcut; an empty one keeps the base value.
 */
public interface IShortcutLocalization {
	String getId();

	XmlKnownFolder getKnownFolder();

	String getPath();

	String getTarget();

	String getDescription();

	String getIcon();

	String getArgs();

	String getWorkingDirectory();
}
