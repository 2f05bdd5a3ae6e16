package com._1c.installer.model.distro.component;

import com._1c.installer.model.distro.link.LinkLocalization;
import lombok.Builder;
import lombok.Value;

import java.util.List;

/**
 * Component name, description and link names in one language.
 */
@Value
@Builder(setterPrefix = "set")
public class ComponentLocalization {
	String name;
	String description;
	List<LinkLocalization> links;
}
