package com._1c.installer.model.distro.shortcut;

/**
 * System folder that a shortcut is placed in.
 */
public enum KnownFolder {
	DESKTOP,
	START_MENU,
	PROGRAMS
}
