/*
 * Lombok value class with a builder, built by DistroDataMapper.mapProductInfo. It draws on the
 * product's PAR manifest and localizations, the components read from its CARs, and the per-group
 * localizations. Components are split between componentGroups and ungroupedComponents, and lookups
 * search both.
 */
package com._1c.installer.model.distro.product;

import com._1c.installer.model.distro.file.FileInfo;
import com._1c.installer.model.distro.link.DistroLinkInfo;
import com._1c.installer.model.distro.macos.MacosApplicationInfo;
import com._1c.installer.model.distro.net.UriSchemeInfo;
import com._1c.installer.model.distro.shortcut.ShortcutInfo;
import com._1c.installer.sign.FileSignatureStatus;
import com._1c.packaging.model.shared.CopyrightPeriod;
import com._1c.packaging.model.shared.ProductKey;
import lombok.Builder;
import lombok.Value;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Product of a distribution, with its components.
 */
@Value
@Builder(setterPrefix = "set")
public class DistroProductInfo {
	FileSignatureStatus parSignatureStatus;
	/**
	 * The DAR and installer statuses are equal across all products of one read.
	 */
	FileSignatureStatus darSignatureStatus;
	FileSignatureStatus installerSignatureStatus;
	ProductKey productKey;
	CopyrightPeriod copyrightPeriod;
	String logoImagePath;
	long totalSize;
	/**
	 * Passed in from the DAR manifest's product entry; getDefaultProducts filters on it.
	 */
	boolean installByDefault;
	List<FileInfo> files;
	MinimalHardwareRequirements hardwareRequirements;
	IDefaultProductUserInfo defaultUser;
	List<DistroLinkInfo> links;
	Map<String, ProductLocalization> l10n;
	String locale;
	Set<DistroComponentGroup> componentGroups;
	Set<DistroComponentInfo> ungroupedComponents;
	List<ShortcutInfo> shortcuts;
	List<UriSchemeInfo> uriSchemes;
	List<MacosApplicationInfo> macosApplications;
}
