/*
 * Lombok value with a builder; findDistroComponentInfos searches its components together with the
 * product's ungrouped ones.
 */
package com._1c.installer.model.distro.product;

import lombok.Builder;
import lombok.Value;

import java.util.Map;
import java.util.Set;

/**
 * Group of a product's components.
 */
@Value
@Builder(setterPrefix = "set")
public class DistroComponentGroup {
	String id;
	Set<DistroComponentInfo> components;
	Map<String, ComponentGroupLocalization> l10n;
	String locale;
}
