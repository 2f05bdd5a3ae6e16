package com._1c.installer.model.distro.component;

import com._1c.chassis.gears.versions.SemanticVersion;
import lombok.Value;

import java.util.Set;

/**
 * Installer version and features that a component needs.
 */
@Value(staticConstructor = "installerRequired")
public class ComponentRequirements {
	SemanticVersion installerVersion;
	Set<String> installerFeatures;
}
