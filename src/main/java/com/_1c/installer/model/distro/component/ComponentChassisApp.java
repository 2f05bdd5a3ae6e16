package com._1c.installer.model.distro.component;

import lombok.Value;

import java.util.List;

/**
 * Application that a component deploys, with its services.
 */
@Value
public class ComponentChassisApp {
	ComponentDeploymentInfo deploymentInfo;
	List<ComponentService> services;
}
