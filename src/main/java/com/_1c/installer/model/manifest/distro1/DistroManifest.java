package com._1c.installer.model.manifest.distro1;

import com._1c.chassis.gears.versions.SemanticVersion;
import com._1c.installer.model.manifest.common.XmlPackage;
import lombok.Getter;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

/**
 * Distro manifest: the installer version and the products of the distribution.
 */
@Getter
public class DistroManifest extends XmlPackage {
	private Installer installer;
	@XmlElement(name = "product")
	private List<Product> products = new ArrayList<>();

	/**
	 * Installer that installs the distribution.
	 */
	@Getter
	public static class Installer {
		@XmlAttribute
		private SemanticVersion version;
	}
}
