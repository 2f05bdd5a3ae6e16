package com._1c.installer.model.manifest.component1;

import com._1c.chassis.gears.versions.SemanticVersion;
import com._1c.installer.model.manifest.common.XmlPackageManifest;
import lombok.Getter;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

/**
 * Component manifest: how the component is installed, what it needs and what it depends on.
 */
@Getter
public class ComponentManifest extends XmlPackageManifest {
	@XmlAttribute
	private InclusionType inclusionType;
	@XmlAttribute
	private PackageType packageType;
	private Env env = new Env();
	@XmlElement(name = "ringModules")
	private RingModulesList ringModulesList = new RingModulesList();
	private ChassisApp chassisApp;
	@XmlElement(name = "dependencies")
	private DependencyList dependencyList = new DependencyList();
	private Requirements requirements;
	@XmlElement(name = "installerFeature")
	private Set<String> installerFeatures = new LinkedHashSet<>();

	/**
	 * Paths that the component adds to the environment.
	 */
	@Getter
	public static class Env {
		@XmlElement(name = "path")
		private List<String> paths = new ArrayList<>();
	}

	/**
	 * Components that the component depends on.
	 */
	@Getter
	public static class DependencyList {
		@XmlElement(name = "dependency")
		private List<Dependency> dependencies = new ArrayList<>();
	}

	/**
	 * Installer version that the component needs.
	 */
	@Getter
	public static class Requirements {
		@XmlAttribute
		private SemanticVersion installerVersion;
	}
}
