/*
 * Binds a shortcut element whose settings are all attributes; XmlLocalization reuses this type, so
 * one class carries both base values and a language's replacements.
 */
package com._1c.installer.model.manifest.common;

import lombok.Getter;

import javax.xml.bind.annotation.XmlAttribute;

/**
 * Manifest element of a shortcut, or of its localized values.
 */
@Getter
public class XmlShortcut implements IShortcut {
	@XmlAttribute
	private String id;
	@XmlAttribute
	private XmlKnownFolder knownFolder;
	@XmlAttribute
	private String path;
	@XmlAttribute
	private String target;
	@XmlAttribute
	private String description;
	@XmlAttribute
	private String icon;
	@XmlAttribute
	private String args;
	@XmlAttribute
	private String workingDirectory;
	/**
	 * Primitive flags stay false when the attribute is absent.
	 */
	@XmlAttribute
	private boolean runAsAdmin;
	@XmlAttribute
	private boolean executable;
}
