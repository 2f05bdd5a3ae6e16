package com._1c.installer.model.manifest.common;

import lombok.Getter;

import javax.xml.bind.annotation.XmlAttribute;

/**
 * Manifest element of a URI scheme, or of its localized values.
 */
@Getter
public class XmlUriScheme implements IUriScheme {
	@XmlAttribute
	private String id;
	@XmlAttribute
	private String protocol;
	@XmlAttribute
	private String name;
	@XmlAttribute
	private String target;
	@XmlAttribute
	private String description;
	@XmlAttribute
	private String icon;
	@XmlAttribute
	private String args;
	private XmlShortcutReference shortcutReference;
}
