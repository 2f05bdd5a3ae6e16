package com._1c.installer.model.manifest.common;

/**
 * URI scheme of a manifest.
 */
public interface IUriScheme {
	String getId();

	String getProtocol();

	String getName();

	String getTarget();

	String getDescription();

	String getIcon();

	String getArgs();

	XmlShortcutReference getShortcutReference();
}
