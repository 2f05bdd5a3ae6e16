package com._1c.installer.model.manifest.common;

/**
 * Link to a web page.
 */
public interface IWebLink extends ILink {
	String getUrl();
}
