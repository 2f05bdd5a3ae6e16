package com._1c.installer.model.manifest.product1;

import com._1c.installer.model.manifest.common.XmlPackageManifest;
import lombok.Getter;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

/**
 * Product manifest: the product's description and its components, grouped or not.
 */
@Getter
public class ProductManifest extends XmlPackageManifest {
	@XmlAttribute
	private String logoImagePath;
	private CopyrightPeriod copyrightPeriod;
	private HardwareRequirements hardwareRequirements;
	private DefaultLinuxUser defaultLinuxUser;
	private DefaultWindowsUser defaultWindowsUser;
	@XmlElement(name = "componentGroups")
	private ComponentGroupsList componentGroupsList = new ComponentGroupsList();
	@XmlElement(name = "components")
	private ComponentsList componentsList = new ComponentsList();

	/**
	 * Years of the product's copyright.
	 */
	@Getter
	public static class CopyrightPeriod {
		@XmlAttribute
		private int since;
		@XmlAttribute
		private int till;
	}

	/**
	 * Memory and processor that the product needs at least.
	 */
	@Getter
	public static class HardwareRequirements {
		private PhysicalMemory physicalMemory;
		private Processor processor;
	}

	/**
	 * Memory that the product needs.
	 */
	@Getter
	public static class PhysicalMemory {
		@XmlAttribute
		private long totalSize;
	}

	/**
	 * Processor that the product needs.
	 */
	@Getter
	public static class Processor {
		@XmlAttribute
		private long clockFrequency;
		@XmlAttribute
		private int cores;
	}

	/**
	 * Component groups of the product.
	 */
	@Getter
	public static class ComponentGroupsList {
		@XmlElement(name = "group")
		private List<ComponentGroup> componentGroups = new ArrayList<>();
	}

	/**
	 * Component group; its components name it.
	 */
	@Getter
	public static class ComponentGroup {
		@XmlAttribute
		private String id;
	}

	/**
	 * Components of the product.
	 */
	@Getter
	public static class ComponentsList {
		@XmlElement(name = "component")
		private List<Component> components = new ArrayList<>();
	}
}
