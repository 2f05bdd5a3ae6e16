/*
 * Lombok value DistroLinkInfo with a builder. Besides the shared id, display name and keys, it
 * holds a path, arguments and a working directory.
 */
package com._1c.installer.model.distro.link;

import com._1c.packaging.model.shared.ComponentKey;
import com._1c.packaging.model.shared.ProductKey;
import lombok.Builder;
import lombok.Value;

/**
 * Link that starts an application.
 */
@Value
@Builder(setterPrefix = "set")
public class DistroApplicationLinkInfo implements DistroLinkInfo {
	String id;
	String displayName;
	ProductKey productKey;
	ComponentKey componentKey;
	String path;
	String args;
	String workingDirectory;
}
