/*
 * Binds an application link's path, arguments and working directory from XML attributes; the id
 * comes from XmlLink.
 */
package com._1c.installer.model.manifest.common;

import lombok.Getter;

import javax.xml.bind.annotation.XmlAttribute;

/**
 * Manifest element of an application link.
 */
@Getter
public class XmlApplicationLink extends XmlLink implements IApplicationLink {
	@XmlAttribute
	private String path;
	@XmlAttribute
	private String args;
	@XmlAttribute
	private String workingDirectory;
}
