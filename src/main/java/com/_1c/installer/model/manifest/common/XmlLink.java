package com._1c.installer.model.manifest.common;

import lombok.Getter;

import javax.xml.bind.annotation.XmlAttribute;

/**
 * Link of a manifest: the id that its display names are found by.
 */
@Getter
public abstract class XmlLink implements ILink {
	@XmlAttribute
	private String id;
}
