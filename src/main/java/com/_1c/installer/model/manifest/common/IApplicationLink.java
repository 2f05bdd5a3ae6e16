package com._1c.installer.model.manifest.common;

/**
 * Link that starts an application.
 */
public interface IApplicationLink extends ILink {
	String getPath();

	String getArgs();

	String getWorkingDirectory();
}
