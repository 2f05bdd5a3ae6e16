package com._1c.installer.model.distro.link;

import lombok.Value;

/**
 * Display name of a link in one language.
 */
@Value
public class LinkLocalization {
	String id;
	String name;
}
