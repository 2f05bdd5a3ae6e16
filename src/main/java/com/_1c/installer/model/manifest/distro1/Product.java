package com._1c.installer.model.manifest.distro1;

import com._1c.installer.model.manifest.common.XmlPackage;
import lombok.Getter;

import javax.xml.bind.annotation.XmlAttribute;

/**
 * Product entry of the distro manifest; its PAR lies beside the DAR.
 */
@Getter
public class Product extends XmlPackage {
	@XmlAttribute
	private boolean installByDefault;
}
