package com._1c.installer.model.distro.net;

import lombok.Builder;
import lombok.Value;

/**
 * URI scheme that a product or component registers.
 */
@Value
@Builder(setterPrefix = "set")
public class UriSchemeInfo {
	String id;
	String protocol;
	String name;
	String target;
	String description;
	String icon;
	String args;
	ShortcutReference shortcutReference;
}
