package com._1c.installer.model.distro.file;

import lombok.Builder;
import lombok.Value;

/**
 * File of a product or component, with its checksum.
 */
@Value
@Builder(setterPrefix = "set")
public class FileInfo {
	String path;
	String sha1;
	boolean isExecutable;
	boolean isModifiable;
}
