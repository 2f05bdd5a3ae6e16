package com._1c.installer.model.distro.component;

/**
 * How many versions of a component may be installed side by side.
 */
public enum InclusionType {
	GENERAL,
	MULTIVERSION,
	SINGLETON
}
