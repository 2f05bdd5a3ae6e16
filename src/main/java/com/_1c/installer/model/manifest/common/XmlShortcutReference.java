package com._1c.installer.model.manifest.common;

import lombok.Getter;

import javax.xml.bind.annotation.XmlAttribute;

/**
 * Reference from a URI scheme to a shortcut.
 */
@Getter
public class XmlShortcutReference {
	@XmlAttribute
	private String id;
}
