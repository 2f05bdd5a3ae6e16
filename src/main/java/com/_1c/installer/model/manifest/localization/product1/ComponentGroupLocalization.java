package com._1c.installer.model.manifest.localization.product1;

import lombok.Getter;

import javax.xml.bind.annotation.XmlAttribute;

/**
 * Component group name and description in one language.
 */
@Getter
public class ComponentGroupLocalization {
	@XmlAttribute
	private String id;
	@XmlAttribute
	private String name;
	@XmlAttribute
	private String description;
}
