package com._1c.installer.sign;

/**
 * Signature status of a distribution archive.
 */
public enum FileSignatureStatus {
	SIGNED,
	NOT_SIGNED,
	INVALID
}
