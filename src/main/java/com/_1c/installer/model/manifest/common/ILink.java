package com._1c.installer.model.manifest.common;

/**
 * Link of a manifest.
 */
public interface ILink {
	String getId();
}
