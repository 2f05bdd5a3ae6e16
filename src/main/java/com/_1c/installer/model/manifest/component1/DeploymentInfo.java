package com._1c.installer.model.manifest.component1;

import lombok.Getter;

import javax.xml.bind.annotation.XmlAttribute;

/**
 * Where the component's application listens by default.
 */
@Getter
public class DeploymentInfo {
	@XmlAttribute
	private String hostPortPath;
	@XmlAttribute
	private String defaultHost;
	@XmlAttribute
	private int defaultPort;
}
