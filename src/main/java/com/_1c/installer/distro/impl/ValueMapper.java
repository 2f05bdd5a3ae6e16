/*
 * Translates manifest enum constants one to one into the shared model's constants. Any constant
 * outside the listed cases throws IllegalArgumentException, and a null argument throws
 * NullPointerException at the switch.
 */
package com._1c.installer.distro.impl;

import com._1c.installer.model.manifest.common.XmlArchitecture;
import com._1c.installer.model.manifest.common.XmlOsType;
import com._1c.packaging.model.shared.Architecture;
import com._1c.packaging.model.shared.OsType;

import javax.annotation.Nonnull;

/**
 * Maps manifest enum values to the model's.
 */
final class ValueMapper {

	@Nonnull
	static OsType convertOsType(XmlOsType osType) {
		switch (osType) {
			case WINDOWS:
				return OsType.WINDOWS;
			case LINUX:
				return OsType.LINUX;
			case MACOS:
				return OsType.MACOS;
			default:
				// Reached by any XmlOsType constant other than the three listed.
				throw new IllegalArgumentException("OS type " + osType + " is not supported");
		}
	}

	@Nonnull
	static Architecture convertArch(XmlArchitecture arch) {
		switch (arch) {
			case X86:
				return Architecture.X86;
			case X86_64:
				return Architecture.X86_64;
			case ANYARCH:
				return Architecture.ANYARCH;
			default:
				throw new IllegalArgumentException("Architecture " + arch + " is not supported");
		}
	}

	/**
	 * Static methods only; no instances.
	 */
	private ValueMapper() {
	}
}
