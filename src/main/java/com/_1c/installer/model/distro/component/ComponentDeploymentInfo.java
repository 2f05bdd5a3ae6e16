package com._1c.installer.model.distro.component;

import lombok.Builder;
import lombok.Value;

/**
 * Where a component's application listens by default.
 */
@Value
@Builder(setterPrefix = "set")
public class ComponentDeploymentInfo {
	String hostPortPath;
	String defaultHost;
	int defaultPort;
}
