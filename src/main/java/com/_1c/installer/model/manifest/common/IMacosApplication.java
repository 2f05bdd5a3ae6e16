package com._1c.installer.model.manifest.common;

import java.util.List;

/**
 * macOS application of a manifest.
 */
public interface IMacosApplication {
	String getId();

	String getPath();

	List<String> getProtocols();
}
