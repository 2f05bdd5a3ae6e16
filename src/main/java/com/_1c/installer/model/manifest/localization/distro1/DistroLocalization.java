package com._1c.installer.model.manifest.localization.distro1;

import lombok.Getter;

import javax.xml.bind.annotation.XmlAttribute;

/**
 * Distro name and description in one language.
 */
@Getter
public class DistroLocalization {
	@XmlAttribute
	private String name;
	@XmlAttribute
	private String description;
}
