/*
 * Immutable Lombok value; equality and hashing cover all six fields.
 */
package com._1c.installer.model.distro.component;

import lombok.Value;

/**
 * Service of a component's application.
 */
@Value
public class ComponentService {
	String componentId;
	String executable;
	String javaOpts;
	String description;
	boolean stopped;
	boolean useDefaultUser;
}
