package com._1c.installer.model.manifest.common;

/**
 * Link to a document.
 */
public interface IDocumentLink extends ILink {
	String getPath();
}
