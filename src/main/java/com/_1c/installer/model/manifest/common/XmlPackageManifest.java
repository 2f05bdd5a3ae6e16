package com._1c.installer.model.manifest.common;

import lombok.Getter;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlValue;

/**
 * What product and component manifests both hold: size, files, links, shortcuts, URI schemes
 * and macOS applications.
 */
@Getter
public abstract class XmlPackageManifest extends XmlPackage {
	@XmlAttribute
	private long size;
	private Artifacts artifacts = new Artifacts();
	@XmlElements({
			@XmlElement(name = "webLink", type = XmlWebLink.class),
			@XmlElement(name = "documentLink", type = XmlDocumentLink.class),
			@XmlElement(name = "applicationLink", type = XmlApplicationLink.class)})
	private List<ILink> links = new ArrayList<>();
	@XmlElement(name = "shortcut")
	private List<XmlShortcut> shortcuts = new ArrayList<>();
	@XmlElement(name = "uriScheme")
	private List<XmlUriScheme> uriSchemes = new ArrayList<>();
	@XmlElement(name = "macosApplication")
	private List<XmlMacosApplication> macosApplications = new ArrayList<>();

	/**
	 * Files of the package.
	 */
	@Getter
	public static class Artifacts {
		@XmlElement(name = "file")
		private List<File> files = new ArrayList<>();
	}

	/**
	 * File of the package: its path is the element's text.
	 */
	@Getter
	public static class File {
		@XmlValue
		private String value;
		@XmlAttribute
		private String sha1;
		@XmlAttribute
		private boolean executable;
		@XmlAttribute
		private boolean modifiable;
	}
}
