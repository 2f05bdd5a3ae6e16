/*
 * Lombok value class with a builder, built by DistroDataMapper.mapDistroComponentInfo from the PAR
 * manifest and from the component CAR's manifest, signature status and localizations. Lombok gives
 * equality over all fields, and the component sets of groups and products rely on it.
 */
package com._1c.installer.model.distro.product;

import com._1c.installer.model.distro.component.ComponentChassisApp;
import com._1c.installer.model.distro.component.ComponentLocalization;
import com._1c.installer.model.distro.component.ComponentRequirements;
import com._1c.installer.model.distro.component.ComponentRingModule;
import com._1c.installer.model.distro.component.InclusionType;
import com._1c.installer.model.distro.component.PackageType;
import com._1c.installer.model.distro.file.FileInfo;
import com._1c.installer.model.distro.link.DistroLinkInfo;
import com._1c.installer.model.distro.macos.MacosApplicationInfo;
import com._1c.installer.model.distro.net.UriSchemeInfo;
import com._1c.installer.model.distro.shortcut.ShortcutInfo;
import com._1c.installer.sign.FileSignatureStatus;
import com._1c.packaging.model.shared.ComponentKey;
import lombok.Builder;
import lombok.Value;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Component of a distributed product.
 */
@Value
@Builder(setterPrefix = "set")
public class DistroComponentInfo {
	/**
	 * DistroDataService indexes a product's components by this key, so duplicates within one PAR
	 * collapse to the last one read.
	 */
	ComponentKey componentKey;
	FileSignatureStatus carSignatureStatus;
	Map<String, ComponentLocalization> l10n;
	String locale;
	List<String> envPaths;
	List<FileInfo> files;
	InclusionType inclusionType;
	PackageType packageType;
	ComponentRequirements requirements;
	List<ComponentRingModule> ringModules;
	ComponentChassisApp chassisApp;
	long size;
	/**
	 * Keys of other components; ReadDistro prints one line per key.
	 */
	Set<ComponentKey> dependencies;
	/**
	 * The flags passed in for these come from the PAR's entry for the component, not from its CAR.
	 */
	boolean required;
	boolean installedByDefault;
	List<DistroLinkInfo> links;
	List<ShortcutInfo> shortcuts;
	List<UriSchemeInfo> uriSchemes;
	List<MacosApplicationInfo> macosApplications;
}
