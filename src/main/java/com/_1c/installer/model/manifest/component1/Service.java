/*
 * Binds one service element of a component's application; every setting is an attribute, and an
 * absent boolean flag stays false.
 */
package com._1c.installer.model.manifest.component1;

import lombok.Getter;

import javax.xml.bind.annotation.XmlAttribute;

/**
 * Service of the component's application.
 */
@Getter
public class Service {
	@XmlAttribute
	private String executable;
	@XmlAttribute
	private String javaOpts;
	@XmlAttribute
	private String description;
	@XmlAttribute
	private boolean stopped;
	@XmlAttribute
	private boolean useDefaultUser;
}
