package com._1c.installer.model.manifest.common;

import lombok.Getter;

import javax.xml.bind.annotation.XmlAttribute;

/**
 * Manifest element of a document link.
 */
@Getter
public class XmlDocumentLink extends XmlLink implements IDocumentLink {
	@XmlAttribute
	private String path;
}
