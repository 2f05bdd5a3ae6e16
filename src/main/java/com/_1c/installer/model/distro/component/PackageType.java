package com._1c.installer.model.distro.component;

/**
 * Whether a component's files are shipped packed in its archive or unpacked beside it.
 */
public enum PackageType {
	PACKED,
	UNPACKED
}
