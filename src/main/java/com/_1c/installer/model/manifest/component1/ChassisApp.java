package com._1c.installer.model.manifest.component1;

import lombok.Getter;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;

/**
 * Application that the component deploys, with its services.
 */
@Getter
public class ChassisApp {
	private DeploymentInfo deploymentInfo;
	@XmlElement(name = "service")
	private List<Service> services = new ArrayList<>();
}
