package com._1c.installer.model.manifest.common;

import com._1c.installer.model.manifest.localization.common.IShortcutLocalization;

/**
 * Shortcut of a manifest: its localizable values, and how it runs.
 */
public interface IShortcut extends IShortcutLocalization {
	boolean isRunAsAdmin();

	boolean isExecutable();
}
