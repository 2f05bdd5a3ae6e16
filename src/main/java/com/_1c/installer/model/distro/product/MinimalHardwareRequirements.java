package com._1c.installer.model.distro.product;

import lombok.Value;

/**
 * Memory and processor that a product needs at least.
 */
@Value
public class MinimalHardwareRequirements {
	long totalSize;
	long clockFrequency;
	int cores;
}
