package com._1c.installer.model.manifest.product1;

import lombok.Getter;

import javax.xml.bind.annotation.XmlAttribute;

/**
 * Default user of a product on Linux.
 */
@Getter
public class DefaultLinuxUser extends DefaultUser {
	@XmlAttribute
	private String primaryGroup;
}
