package com._1c.installer.model.manifest.localization.component1;

import com._1c.installer.model.manifest.localization.common.XmlLocalization;
import lombok.Getter;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;

/**
 * Component name, description, link names, shortcuts and URI schemes in one language.
 */
@Getter
public class ComponentLocalization extends XmlLocalization {
	@XmlElement(name = "link")
	private List<Link> links = new ArrayList<>();
}
