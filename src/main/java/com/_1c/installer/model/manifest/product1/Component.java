package com._1c.installer.model.manifest.product1;

import com._1c.installer.model.manifest.common.XmlPackage;
import lombok.Getter;

import javax.xml.bind.annotation.XmlAttribute;

/**
 * Component entry of a product manifest; its CAR lies beside the DAR.
 */
@Getter
public class Component extends XmlPackage {
	@XmlAttribute
	private String group;
	@XmlAttribute
	private boolean required;
	@XmlAttribute
	private boolean installByDefault;
}
