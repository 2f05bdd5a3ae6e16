package com._1c.installer.model.manifest.product1;

import lombok.Getter;

import java.util.Locale;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;

/**
 * Default user of a product's services.
 */
@Getter
public abstract class DefaultUser {
	@XmlAttribute
	private String username;
	@XmlAttribute
	private String password;
	@XmlAttribute
	private String description;
	@XmlAttribute
	private Policy policy;

	/**
	 * What the installer does with the user, written in lower case.
	 */
	@XmlEnum
	public enum Policy {
		@XmlEnumValue("create")
		CREATE,
		@XmlEnumValue("use_existing")
		USE_EXISTING;

		public String value() {
			return name().toLowerCase(Locale.ROOT);
		}
	}
}
