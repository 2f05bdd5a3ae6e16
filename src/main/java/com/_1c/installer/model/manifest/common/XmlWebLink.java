package com._1c.installer.model.manifest.common;

import lombok.Getter;

import javax.xml.bind.annotation.XmlAttribute;

/**
 * Manifest element of a web link.
 */
@Getter
public class XmlWebLink extends XmlLink implements IWebLink {
	@XmlAttribute
	private String url;
}
