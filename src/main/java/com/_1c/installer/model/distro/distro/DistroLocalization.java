package com._1c.installer.model.distro.distro;

import lombok.Value;

/**
 * Distribution name and description in one language.
 */
@Value
public class DistroLocalization {
	String name;
	String description;
}
