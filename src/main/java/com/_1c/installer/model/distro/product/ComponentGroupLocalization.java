package com._1c.installer.model.distro.product;

import lombok.Value;

/**
 * Component group name and description in one language.
 */
@Value
public class ComponentGroupLocalization {
	String name;
	String description;
}
