/*
 * Binds a macOS application element: id and path as attributes, and the text of each nested
 * protocol element collected in order.
 */
package com._1c.installer.model.manifest.common;

import lombok.Getter;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

/**
 * Manifest element of a macOS application.
 */
@Getter
public class XmlMacosApplication implements IMacosApplication {
	@XmlAttribute
	private String id;
	@XmlAttribute
	private String path;
	/**
	 * Starts empty, so an application with no protocol elements has an empty list rather than
	 * null.
	 */
	@XmlElement(name = "protocol")
	private List<String> protocols = new ArrayList<>();
}
