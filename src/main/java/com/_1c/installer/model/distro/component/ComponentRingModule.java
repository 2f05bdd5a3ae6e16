package com._1c.installer.model.distro.component;

import lombok.Value;

/**
 * Ring module that a component brings.
 */
@Value
public class ComponentRingModule {
	String name;
	String file;
}
