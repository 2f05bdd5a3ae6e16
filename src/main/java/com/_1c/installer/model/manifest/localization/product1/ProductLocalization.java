package com._1c.installer.model.manifest.localization.product1;

import com._1c.installer.model.manifest.localization.common.XmlLocalization;
import lombok.Getter;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

/**
 * Product name, description, vendor, link names, shortcuts, URI schemes and component group
 * names in one language.
 */
@Getter
public class ProductLocalization extends XmlLocalization {
	@XmlAttribute
	private String vendor;
	@XmlElement(name = "link")
	private List<Link> links = new ArrayList<>();
	@XmlElement(name = "componentGroup")
	private List<ComponentGroupLocalization> componentGroups = new ArrayList<>();
}
