/*
 * Lombok value with a builder; DistroComponentInfo, DistroProductInfo and InstallerComponent each
 * hold a list of them.
 */
package com._1c.installer.model.distro.shortcut;

import lombok.Builder;
import lombok.Value;

/**
 * Shortcut that a product or component creates.
 */
@Value
@Builder(setterPrefix = "set")
public class ShortcutInfo {
	String id;
	KnownFolder knownFolder;
	String path;
	String target;
	String description;
	String icon;
	String args;
	String workingDirectory;
	boolean runAsAdmin;
	boolean executable;
}
