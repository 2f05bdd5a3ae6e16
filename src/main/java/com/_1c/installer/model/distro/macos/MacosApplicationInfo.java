package com._1c.installer.model.distro.macos;

import lombok.Builder;
import lombok.Value;

import java.util.List;

/**
 * macOS application bundle and the URL protocols it handles.
 */
@Value
@Builder(setterPrefix = "set")
public class MacosApplicationInfo {
	String id;
	String path;
	List<String> protocols;
}
