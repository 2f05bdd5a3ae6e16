package com._1c.installer.model.manifest.common;

/**
 * Shortcut of a manifest.
 */
public interface IShortcut {
	String getId();

	XmlKnownFolder getKnownFolder();

	String getPath();

	String getTarget();

	String getDescription();

	String getIcon();

	String getArgs();

	String getWorkingDirectory();

	boolean isRunAsAdmin();

	boolean isExecutable();
}
