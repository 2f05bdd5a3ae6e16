package com._1c.installer.model.distro.net;

import lombok.Value;

/**
 * Reference from a URI scheme to a shortcut of the same manifest.
 */
@Value
public class ShortcutReference {
	String id;
}
