package com._1c.installer.model.manifest.localization.common;

import lombok.Getter;

import javax.xml.bind.annotation.XmlAttribute;

/**
 * Display name of a manifest link in one language.
 */
@Getter
public abstract class XmlLinkLocalization {
	@XmlAttribute
	private String id;
	@XmlAttribute
	private String name;
}
