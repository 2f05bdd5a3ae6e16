package com._1c.installer.model.manifest.localization.common;

import com._1c.installer.model.manifest.common.XmlShortcut;
import com._1c.installer.model.manifest.common.XmlUriScheme;
import lombok.Getter;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

/**
 * What product and component localizations both hold: name, description, and the shortcut and
 * URI scheme values that override the manifest's.
 */
@Getter
public abstract class XmlLocalization {
	@XmlAttribute
	private String name;
	@XmlAttribute
	private String description;
	@XmlElement(name = "shortcut")
	private List<XmlShortcut> shortcuts = new ArrayList<>();
	@XmlElement(name = "uriScheme")
	private List<XmlUriScheme> uriSchemes = new ArrayList<>();
}
