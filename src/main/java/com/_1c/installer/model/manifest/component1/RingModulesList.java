package com._1c.installer.model.manifest.component1;

import lombok.Getter;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

/**
 * Ring modules that the component brings.
 */
@Getter
public class RingModulesList {
	@XmlElement(name = "module")
	private List<Module> modules = new ArrayList<>();

	/**
	 * Ring module: its name and file.
	 */
	@Getter
	public static class Module {
		@XmlAttribute
		private String name;
		@XmlAttribute
		private String file;
	}
}
