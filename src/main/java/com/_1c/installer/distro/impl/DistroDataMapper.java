/*
 * Converts parsed distribution, product and component manifests, together with their per-language
 * localization maps, into the distro model objects the installer works with. Each package-private
 * entry point checks its arguments with checkArgument and then fills a builder from private
 * helpers that map keys, file lists, enums, links, shortcuts, URI schemes and localizations.
 * Product info depends on the component infos produced earlier: mapProductInfo receives them in a
 * map keyed by ComponentKey and looks them up with keys rebuilt from the product manifest's
 * component entries. The requested locale's language picks one localization entry, which is used
 * for link names and shortcut and URI scheme overrides. The full localization map is also
 * converted and stored in the result.
 */
package com._1c.installer.distro.impl;

import com._1c.chassis.gears.versions.SemanticVersion;
import com._1c.installer.distro.service.DistroLayout;
import com._1c.installer.model.distro.component.ComponentChassisApp;
import com._1c.installer.model.distro.component.ComponentDeploymentInfo;
import com._1c.installer.model.distro.component.ComponentRequirements;
import com._1c.installer.model.distro.component.ComponentRingModule;
import com._1c.installer.model.distro.component.ComponentService;
import com._1c.installer.model.distro.component.InclusionType;
import com._1c.installer.model.distro.component.PackageType;
import com._1c.installer.model.distro.distro.DistroInfo;
import com._1c.installer.model.distro.distro.InstallerComponent;
import com._1c.installer.model.distro.file.FileInfo;
import com._1c.installer.model.distro.l10n.LocalizationLookup;
import com._1c.installer.model.distro.link.DistroApplicationLinkInfo;
import com._1c.installer.model.distro.link.DistroDocumentLinkInfo;
import com._1c.installer.model.distro.link.DistroLinkInfo;
import com._1c.installer.model.distro.link.DistroWebLinkInfo;
import com._1c.installer.model.distro.link.LinkLocalization;
import com._1c.installer.model.distro.macos.MacosApplicationInfo;
import com._1c.installer.model.distro.net.ShortcutReference;
import com._1c.installer.model.distro.net.UriSchemeInfo;
import com._1c.installer.model.distro.product.DefaultUserPolicy;
import com._1c.installer.model.distro.product.DistroComponentGroup;
import com._1c.installer.model.distro.product.DistroComponentInfo;
import com._1c.installer.model.distro.product.DistroProductInfo;
import com._1c.installer.model.distro.product.IDefaultProductUserInfo;
import com._1c.installer.model.distro.product.LinuxDefaultProductUserInfo;
import com._1c.installer.model.distro.product.MinimalHardwareRequirements;
import com._1c.installer.model.distro.product.WindowsDefaultProductUserInfo;
import com._1c.installer.model.distro.shortcut.KnownFolder;
import com._1c.installer.model.distro.shortcut.ShortcutInfo;
import com._1c.installer.model.installer.InstallerFeatures;
import com._1c.installer.model.manifest.common.IApplicationLink;
import com._1c.installer.model.manifest.common.IDocumentLink;
import com._1c.installer.model.manifest.common.ILink;
import com._1c.installer.model.manifest.common.IMacosApplication;
import com._1c.installer.model.manifest.common.IShortcut;
import com._1c.installer.model.manifest.common.IUriScheme;
import com._1c.installer.model.manifest.common.IWebLink;
import com._1c.installer.model.manifest.common.XmlKnownFolder;
import com._1c.installer.model.manifest.common.XmlShortcutReference;
import com._1c.installer.model.manifest.component1.ChassisApp;
import com._1c.installer.model.manifest.component1.ComponentManifest;
import com._1c.installer.model.manifest.component1.Dependency;
import com._1c.installer.model.manifest.component1.DeploymentInfo;
import com._1c.installer.model.manifest.component1.RingModulesList;
import com._1c.installer.model.manifest.component1.Service;
import com._1c.installer.model.manifest.distro1.DistroManifest;
import com._1c.installer.model.manifest.localization.common.IShortcutLocalization;
import com._1c.installer.model.manifest.localization.common.IUriSchemeLocalization;
import com._1c.installer.model.manifest.localization.component1.ComponentLocalization;
import com._1c.installer.model.manifest.localization.distro1.DistroLocalization;
import com._1c.installer.model.manifest.localization.product1.ComponentGroupLocalization;
import com._1c.installer.model.manifest.localization.product1.Link;
import com._1c.installer.model.manifest.localization.product1.ProductLocalization;
import com._1c.installer.model.manifest.product1.Component;
import com._1c.installer.model.manifest.product1.DefaultLinuxUser;
import com._1c.installer.model.manifest.product1.DefaultWindowsUser;
import com._1c.installer.model.manifest.product1.ProductManifest;
import com._1c.installer.sign.FileSignatureStatus;
import com._1c.packaging.model.shared.Architecture;
import com._1c.packaging.model.shared.ComponentKey;
import com._1c.packaging.model.shared.CopyrightPeriod;
import com._1c.packaging.model.shared.DistroKey;
import com._1c.packaging.model.shared.ProductKey;
import com.google.common.base.Strings;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import static com.google.common.base.Preconditions.checkArgument;

/**
 * Maps JAXB manifests info to distribution representation.
 *
 */
final class DistroDataMapper {

	/**
	 * Creates {@link DistroInfo} object.
	 *
	 * @param distroManifest distro manifest
	 * @param signatureStatus distro signature status
	 * @param installerComponent installer component
	 * @param l10n localization map
	 * @param l localization language
	 * @return distro info
	 */
	@Nonnull
	static DistroInfo mapDistroInfo(
		DistroManifest distroManifest,
		FileSignatureStatus signatureStatus,
		InstallerComponent installerComponent,
		Map<String, DistroLocalization> l10n,
		Locale l
	) {
		// Guava checkArgument throws IllegalArgumentException with the given message. Nothing is
		// built until all five checks pass.
		checkArgument(distroManifest != null, "distroManifest must not be null");
		checkArgument(signatureStatus != null, "signatureStatus must not be null");
		checkArgument(installerComponent != null, "installerComponent must not be null");
		checkArgument(l10n != null, "l10n must not be null");
		checkArgument(l != null, "l must not be null");

		// Only the language part of the locale is stored, so ru_RU is stored as "ru". The
		// localization map is converted in full, with every language kept, not only the requested
		// one.
		return DistroInfo.builder()
				.setDistroKey(distroKey(distroManifest))
				.setDarSignatureStatus(signatureStatus)
				.setInstaller(installerComponent)
				.setL10n(mapDistroL10n(l10n))
				.setLocale(l.getLanguage())
				.build();
	}

	/**
	 * Creates installer component key from distro manifest data
	 *
	 * @param distroManifest distro manifest
	 * @return installer component key
	 */
	@Nonnull
	static ComponentKey installerKey(DistroManifest distroManifest) {
		checkArgument(distroManifest != null, "distroManifest must not be null");

		// The installer version comes from the distro manifest's installer element, not from the
		// installer component's own manifest.
		SemanticVersion installerVersion = distroManifest.getInstaller().getVersion();
		Architecture installerArch = ValueMapper.convertArch(distroManifest.getArch());
		// Both parts must be small for the architecture to be dropped. Version 1.9 gives ANYARCH,
		// and so does 0.5. Version 1.10 keeps the distro architecture because its minor is 10, and
		// 2.0 keeps it because its major is 2.
		if (installerVersion.getMajor() <= 1 && installerVersion.getMinor() <= 9) {
			// old installer versions are not bound to an architecture
			installerArch = Architecture.ANYARCH;
		}
		// The component id is fixed. The OS always comes from the distro manifest, whatever
		// happened to the architecture above.
		return new ComponentKey(
				"1c-enterprise-installer",
				installerVersion,
				ValueMapper.convertOsType(distroManifest.getOs()),
				installerArch);
	}

	/**
	 * Creates component key from component's XML info
	 *
	 * @param component component XML info
	 * @return component key
	 */
	@Nonnull
	static ComponentKey componentKey(Component component) {
		// Builds the key from a product manifest's component entry. componentGroups and
		// ungroupedComponents use keys built here to look up the DistroComponentInfo objects
		// passed to mapProductInfo. Those infos are keyed by componentKey(ComponentManifest), so
		// id, version, OS and architecture must agree between the product entry and the component
		// manifest for a lookup to succeed.
		checkArgument(component != null, "component must not be null");

		return new ComponentKey(
				component.getId(),
				component.getVersion(),
				ValueMapper.convertOsType(component.getOs()),
				ValueMapper.convertArch(component.getArch()));
	}

	/**
	 * Creates installer component info object.
	 *
	 * @param componentManifest component's XML info
	 * @param signatureStatus CAR file signature status
	 * @param l10n localization map
	 * @param l localization language
	 * @return installer's component info
	 */
	@Nonnull
	static InstallerComponent mapInstallerComponent(
		ComponentManifest componentManifest,
		FileSignatureStatus signatureStatus,
		Map<String, ComponentLocalization> l10n,
		Locale l
	) {
		checkArgument(componentManifest != null, "componentManifest must not be null");
		checkArgument(signatureStatus != null, "signatureStatus must not be null");
		checkArgument(l10n != null, "l10n must not be null");
		// The error message names the parameter "locale" although it is called l.
		checkArgument(l != null, "locale must not be null");

		// Uses the same field mapping as mapDistroComponentInfo, except that no requirements,
		// dependencies, links, required flag or default-install flag are set. Shortcuts and URI
		// schemes receive overrides for the requested language only, while setL10n keeps every
		// language.
		return InstallerComponent.builder()
				.setComponentKey(componentKey(componentManifest))
				.setCarSignatureStatus(signatureStatus)
				.setL10n(mapComponentL10n(l10n))
				.setLocale(l.getLanguage())
				.setEnvPaths(componentManifest.getEnv().getPaths())
				.setFiles(mapFiles(componentManifest))
				.setInclusionType(mapInclusionType(componentManifest.getInclusionType()))
				.setPackageType(mapPackageType(componentManifest.getPackageType()))
				.setRingModules(mapRingModules(componentManifest.getRingModulesList()))
				.setChassisApp(mapChassisApp(componentManifest, componentManifest.getChassisApp()))
				.setSize(componentManifest.getSize())
				.setShortcuts(convertComponentShortcuts(componentManifest, l10n, l))
				.setUriSchemes(convertComponentUriSchemes(componentManifest, l10n, l))
				.setMacosApplications(convertComponentMacosApplications(componentManifest))
				.build();
	}

	/**
	 * Creates distro component info object.
	 *
	 * @param productManifest product's XML info
	 * @param componentManifest component's XML info
	 * @param carSignatureStatus CAR signature status
	 * @param installByDefault should be component installed by default
	 * @param required is component required
	 * @param l10n localization map
	 * @param l localization language
	 * @return distro component info object
	 */
	@Nonnull
	static DistroComponentInfo mapDistroComponentInfo(
			ProductManifest productManifest,
			ComponentManifest componentManifest,
			FileSignatureStatus carSignatureStatus,
			boolean installByDefault,
			boolean required,
			Map<String, ComponentLocalization> l10n,
			Locale l
	) {
		checkArgument(productManifest != null, "productManifest must not be null");
		checkArgument(componentManifest != null, "componentManifest must not be null");
		checkArgument(carSignatureStatus != null, "carSignatureStatus must not be null");
		checkArgument(l10n != null, "l10n must not be null");
		checkArgument(l != null, "locale must not be null");

		// The component key comes from the component manifest. Dependencies and links also need
		// the product manifest, the first to resolve versions and the second for the product key.
		return DistroComponentInfo.builder()
				.setComponentKey(componentKey(componentManifest))
				.setCarSignatureStatus(carSignatureStatus)
				.setL10n(mapComponentL10n(l10n))
				.setLocale(l.getLanguage())
				.setEnvPaths(componentManifest.getEnv().getPaths())
				.setFiles(mapFiles(componentManifest))
				.setInclusionType(mapInclusionType(componentManifest.getInclusionType()))
				.setPackageType(mapPackageType(componentManifest.getPackageType()))
				.setRequirements(mapComponentRequirements(componentManifest))
				.setRingModules(mapRingModules(componentManifest.getRingModulesList()))
				.setChassisApp(mapChassisApp(componentManifest, componentManifest.getChassisApp()))
				.setSize(componentManifest.getSize())
				.setDependencies(calculateComponentDependencies(componentManifest, productManifest))
				.setRequired(required)
				.setInstalledByDefault(installByDefault)
				.setLinks(convertComponentLinks(componentManifest, l10n, l,
						productKey(productManifest), componentKey(componentManifest)))
				.setShortcuts(convertComponentShortcuts(componentManifest, l10n, l))
				.setUriSchemes(convertComponentUriSchemes(componentManifest, l10n, l))
				.setMacosApplications(convertComponentMacosApplications(componentManifest))
				.build();
	}

	/**
	 * Creates distro product info object.
	 *
	 * @param productManifest XML product manifest object
	 * @param parSignatureStatus product PAR signature status
	 * @param darSignatureStatus distro DAR signature status
	 * @param installerSignatureStatus embedded installer part signature status
	 * @param installByDefault should product be installed by default
	 * @param components map of components presented in distro (component key as key)
	 * @param l10n localization map
	 * @param groupsL10n localization of the component groups
	 * @param l localization locale
	 * @return distro product info object
	 */
	@Nonnull
	static DistroProductInfo mapProductInfo(
			ProductManifest productManifest,
			FileSignatureStatus parSignatureStatus,
			FileSignatureStatus darSignatureStatus,
			FileSignatureStatus installerSignatureStatus,
			boolean installByDefault,
			Map<ComponentKey, DistroComponentInfo> components,
			Map<String, ProductLocalization> l10n,
			Map<String, Map<String, ComponentGroupLocalization>> groupsL10n,
			Locale l
	) {
		checkArgument(productManifest != null, "productManifest must not be null");
		checkArgument(parSignatureStatus != null, "parSignatureStatus must not be null");
		checkArgument(darSignatureStatus != null, "darSignatureStatus must not be null");
		checkArgument(installerSignatureStatus != null, "installerSignatureStatus must not be null");
		checkArgument(components != null, "components must not be null");
		checkArgument(l10n != null, "l10n must not be null");
		checkArgument(groupsL10n != null, "groupsL10n must not be null");
		// The error message names the parameter "locale" although it is called l.
		checkArgument(l != null, "locale must not be null");

		return DistroProductInfo.builder()
				.setParSignatureStatus(parSignatureStatus)
				.setDarSignatureStatus(darSignatureStatus)
				.setInstallerSignatureStatus(installerSignatureStatus)
				.setProductKey(productKey(productManifest))
				.setCopyrightPeriod(convertCopyrightPeriod(productManifest))
				.setLogoImagePath(productManifest.getLogoImagePath())
				.setTotalSize(productManifest.getSize())
				.setInstallByDefault(installByDefault)
				.setFiles(mapFiles(productManifest))
				.setHardwareRequirements(convertHardwareRequirements(productManifest))
				.setDefaultUser(convertProductDefaultUserInfo(productManifest))
				.setLinks(convertProductLinks(productManifest, l10n, l))
				.setL10n(mapProductL10n(l10n))
				.setLocale(l.getLanguage())
				.setComponentGroups(componentGroups(productManifest, components, groupsL10n, l))
				.setUngroupedComponents(ungroupedComponents(productManifest, components))
				.setShortcuts(convertProductShortcuts(productManifest, l10n, l))
				.setUriSchemes(convertProductUriSchemes(productManifest, l10n, l))
				.setMacosApplications(convertProductMacosApplications(productManifest))
				.build();
	}

	/**
	 * The private constructor stops the class from being instantiated, because it only holds
	 * static methods.
	 */
	private DistroDataMapper() {
	}

	@Nonnull
	private static Set<ComponentKey> calculateComponentDependencies(
			ComponentManifest componentManifest,
			ProductManifest productManifest) {
		// Dependencies resolve to concrete keys. The dependency's own version is used only to
		// choose the matching component; the key takes version, OS and architecture from that
		// component. The result is a Set, so two dependencies that resolve to the same component
		// collapse into one key.
		return componentManifest
				.getDependencyList()
				.getDependencies()
				.stream()
				.map(dependency -> {
					// Throws IllegalArgumentException when the product manifest has no component
					// matching this dependency.
					final Component dependencyComponent = findComponentByDependency(productManifest, dependency);
					return new ComponentKey(
							dependency.getComponent(),
							dependencyComponent.getVersion(),
							ValueMapper.convertOsType(dependencyComponent.getOs()),
							ValueMapper.convertArch(dependencyComponent.getArch()));
				})
				.collect(Collectors.toSet());
	}

	@Nonnull
	private static Set<DistroComponentInfo> ungroupedComponents(
			ProductManifest productManifest,
			Map<ComponentKey, DistroComponentInfo> components) {

		// A component with a null or empty group string counts as ungrouped. The result is an
		// ordinary set, so no manifest order is kept, unlike the group set built by
		// componentGroups.
		return productManifest.getComponentsList().getComponents()
				// leave only components not bound to any group
				.stream().filter(c -> Strings.isNullOrEmpty(c.getGroup()))
				.map(DistroDataMapper::componentKey)
				.map(components::get)
				.collect(Collectors.toSet());
	}

	@Nonnull
	private static Component findComponentByDependency(ProductManifest productManifest, Dependency dependency) {
		// Scans the product's components in manifest order and returns the first one whose id
		// equals the dependency's component id and whose version DistroLayout accepts for the
		// dependency's version. Later matches are ignored. If nothing matches, the exception
		// message names the dependency's id and version.
		return productManifest.getComponentsList().getComponents()
				.stream()
				.filter(component -> component.getId().equals(dependency.getComponent())
						&& DistroLayout.isComponentMatchesDependency(
								component.getVersion(),
								dependency.getVersion()))
				.findFirst()
				.orElseThrow(() -> new IllegalArgumentException(
						"Cannot find component in distro for dependency component="
								+ dependency.getComponent() + ", version=" + dependency.getVersion()));
	}

	@Nonnull
	private static Set<DistroComponentGroup> componentGroups(
			ProductManifest productManifest,
			Map<ComponentKey, DistroComponentInfo> components,
			Map<String, Map<String, ComponentGroupLocalization>> groupsL10n,
			Locale l) {

		// The result is a LinkedHashSet, so groups stay in the order the manifest declares them.
		// For each group, the whole component list is scanned again. A component whose group
		// string names no declared group therefore ends up in no group and, having a non-empty
		// group, is not in the ungrouped set either.
		return productManifest.getComponentGroupsList().getComponentGroups().stream()
				.map(group -> {// for each component group find all the members
							final Set<DistroComponentInfo> grouped = productManifest.getComponentsList().getComponents()
									.stream().filter(component -> group.getId().equals(component.getGroup()))
									.map(DistroDataMapper::componentKey)
									.map(components::get)
									.collect(Collectors.toSet());
							return DistroComponentGroup.builder()
									.setId(group.getId())
									.setComponents(grouped)
									.setL10n(mapComponentGroupL10n(groupsL10n.get(group.getId())))
									.setLocale(l.getLanguage())
									.build();
				})
				.collect(Collectors.toCollection(LinkedHashSet::new));
	}

	@Nonnull
	private static DistroKey distroKey(DistroManifest mf) {
		// Distro, product and component keys are all built from the same four fields: id, version,
		// OS converted by ValueMapper, and architecture converted by ValueMapper.
		return new DistroKey(
				mf.getId(),
				mf.getVersion(),
				ValueMapper.convertOsType(mf.getOs()),
				ValueMapper.convertArch(mf.getArch()));
	}

	@Nonnull
	private static ProductKey productKey(ProductManifest mf) {
		return new ProductKey(
				mf.getId(),
				mf.getVersion(),
				ValueMapper.convertOsType(mf.getOs()),
				ValueMapper.convertArch(mf.getArch()));
	}

	@Nonnull
	private static ComponentKey componentKey(ComponentManifest mf) {
		// Overload for a component's own manifest. It builds the same fields as the public
		// overload for product manifest entries, so the two keys can be compared.
		return new ComponentKey(
				mf.getId(),
				mf.getVersion(),
				ValueMapper.convertOsType(mf.getOs()),
				ValueMapper.convertArch(mf.getArch()));
	}

	@Nonnull
	private static CopyrightPeriod convertCopyrightPeriod(ProductManifest productManifest) {
		return CopyrightPeriod.create(
				productManifest.getCopyrightPeriod().getSince(),
				productManifest.getCopyrightPeriod().getTill());
	}

	@Nonnull
	private static InclusionType mapInclusionType(com._1c.installer.model.manifest.component1.InclusionType inclusionType) {
		// Maps the manifest enum onto the model enum constant by constant. A constant not listed
		// reaches default and throws IllegalArgumentException. A null inclusion type throws
		// NullPointerException, because switching on a null enum does.
		switch (inclusionType) {
			case GENERAL:
				return InclusionType.GENERAL;
			case MULTIVERSION:
				return InclusionType.MULTIVERSION;
			case SINGLETON:
				return InclusionType.SINGLETON;
			default:
				throw new IllegalArgumentException("Inclusion type " + inclusionType + " is not supported");
		}
	}

	@Nonnull
	private static PackageType mapPackageType(com._1c.installer.model.manifest.component1.PackageType packageType) {
		// Same scheme as mapInclusionType: PACKED and UNPACKED map one to one. Any other constant
		// throws IllegalArgumentException, and null throws NullPointerException.
		switch (packageType) {
			case PACKED:
				return PackageType.PACKED;
			case UNPACKED:
				return PackageType.UNPACKED;
			default:
				throw new IllegalArgumentException("Package type " + packageType + " is not supported");
		}
	}

	@Nonnull
	private static MinimalHardwareRequirements convertHardwareRequirements(ProductManifest productManifest) {
		// Memory size, clock frequency and core count are copied as the manifest gives them, with
		// no unit conversion.
		return new MinimalHardwareRequirements(
				productManifest.getHardwareRequirements().getPhysicalMemory().getTotalSize(),
				productManifest.getHardwareRequirements().getProcessor().getClockFrequency(),
				productManifest.getHardwareRequirements().getProcessor().getCores());
	}

	@Nullable
	private static IDefaultProductUserInfo convertProductDefaultUserInfo(ProductManifest manifest) {
		// The Linux user is checked first. When a manifest defines both users, only the Linux one
		// is mapped. When it defines neither, the method returns null.
		if (manifest.getDefaultLinuxUser() != null) {
			final DefaultLinuxUser linuxUser = manifest.getDefaultLinuxUser();
			return LinuxDefaultProductUserInfo.builder()
					.setUsername(linuxUser.getUsername())
					.setPassword(linuxUser.getPassword())
					.setDescription(linuxUser.getDescription())
					.setPrimaryGroup(linuxUser.getPrimaryGroup())
					.setUserPolicy(DefaultUserPolicy.fromValue(linuxUser.getPolicy().value()))
					.build();
		} else if (manifest.getDefaultWindowsUser() != null) {
			final DefaultWindowsUser windowsUser = manifest.getDefaultWindowsUser();
			// Unlike the Linux builder, the Windows user has no primary group.
			return WindowsDefaultProductUserInfo.builder()
					.setUsername(windowsUser.getUsername())
					.setPassword(windowsUser.getPassword())
					.setDescription(windowsUser.getDescription())
					.setUserPolicy(DefaultUserPolicy.fromValue(windowsUser.getPolicy().value()))
					.build();
		}
		return null;
	}

	@Nonnull
	private static List<FileInfo> mapFiles(ProductManifest productManifest) {
		// Each artifact's text value becomes the file path. Its SHA-1 and executable and
		// modifiable flags are copied, and manifest order is kept.
		return productManifest.getArtifacts().getFiles().stream()
				.map(cf -> FileInfo.builder()
									.setPath(cf.getValue())
									.setSha1(cf.getSha1())
									.setIsExecutable(cf.isExecutable())
									.setIsModifiable(cf.isModifiable())
									.build())
				.collect(Collectors.toList());
	}

	@Nonnull
	private static List<FileInfo> mapFiles(ComponentManifest componentManifest) {
		// Applies the same per-file mapping as the product overload, here to the component
		// manifest's artifacts.
		return componentManifest.getArtifacts().getFiles().stream()
				.map(cf -> FileInfo.builder()
						.setPath(cf.getValue())
						.setSha1(cf.getSha1())
						.setIsExecutable(cf.isExecutable())
						.setIsModifiable(cf.isModifiable())
						.build())
				.collect(Collectors.toList());
	}

	@Nonnull
	private static List<ComponentRingModule> mapRingModules(RingModulesList ringModulesList) {
		// Each ring module's name and file become one ComponentRingModule, in manifest order.
		return ringModulesList.getModules().stream()
				.map(r -> new ComponentRingModule(r.getName(), r.getFile()))
				.collect(Collectors.toList());
	}

	@Nullable
	private static ComponentChassisApp mapChassisApp(ComponentManifest manifest, @Nullable ChassisApp chassisApp) {
		// With no chassis app, the result is null. With one, services are always mapped, while its
		// deployment info may still come out null.
		if (chassisApp != null) {
			return new ComponentChassisApp(
					mapDeploymentInfo(chassisApp.getDeploymentInfo()),
					mapServices(manifest, chassisApp.getServices()));
		}
		return null;
	}

	@Nullable
	private static ComponentDeploymentInfo mapDeploymentInfo(@Nullable DeploymentInfo deploymentInfo) {
		if (deploymentInfo == null) {
			return null;
		}
		return ComponentDeploymentInfo.builder()
				.setHostPortPath(deploymentInfo.getHostPortPath())
				.setDefaultHost(deploymentInfo.getDefaultHost())
				.setDefaultPort(deploymentInfo.getDefaultPort())
				.build();
	}

	@Nonnull
	private static List<ComponentService> mapServices(ComponentManifest manifest, List<Service> services) {
		// Each service is tagged with the owning component manifest's id, and its executable, Java
		// options, description, stopped flag and default-user flag are copied.
		return services.stream()
				.map(s -> new ComponentService(
						manifest.getId(),
						s.getExecutable(),
						s.getJavaOpts(),
						s.getDescription(),
						s.isStopped(),
						s.isUseDefaultUser()))
				.collect(Collectors.toList());
	}

	@Nonnull
	private static ComponentRequirements mapComponentRequirements(ComponentManifest manifest) {
		// Reads the required installer version from the component's requirements element.
		final SemanticVersion installerVersion = manifest.getRequirements().getInstallerVersion();
		final Set<String> componentFeatures = manifest.getInstallerFeatures();
		// An empty feature set falls back to the minimal installer features. A non-empty set
		// replaces them rather than adding to them, so a component declaring only {"x"} requires
		// only {"x"}.
		final Set<String> requiredFeatures =
				componentFeatures.isEmpty() ? InstallerFeatures.getMinimalFeatures() : componentFeatures;
		return ComponentRequirements.installerRequired(installerVersion, requiredFeatures);
	}

	@Nonnull
	private static List<DistroLinkInfo> convertProductLinks(
		ProductManifest productManifest,
		Map<String, ProductLocalization> l10n,
		Locale l
	) {
		// The display name is the localized name of the link whose id equals the manifest link's
		// id. If the language has no localization, or its links lack that id, the id itself is
		// used: a link "docs" with no localized entry is shown as "docs". The lookup is repeated
		// for every link.
		final Function<ILink, String> displayName = (manifestLink) -> {
			final Optional<ProductLocalization> productLocalization =
					LocalizationLookup.get(l10n, l.getLanguage());
			if (productLocalization.isPresent()) {
				return productLocalization.get()
						.getLinks()
						.stream()
						.filter(v -> v.getId().equals(manifestLink.getId()))
						.findAny()
						.map(Link::getName)
						.orElse(manifestLink.getId());
			} else {
				return manifestLink.getId();
			}
		};
		// Product links are built with a null component key.
		return convertLinks(productManifest.getLinks(), productKey(productManifest), null, displayName);
	}

	@Nonnull
	private static List<ShortcutInfo> convertProductShortcuts(
			ProductManifest productManifest,
			Map<String, ProductLocalization> l10n,
			Locale l) {
		// When the language has no product localization, the list is empty and every shortcut
		// keeps its manifest values.
		final List<? extends IShortcutLocalization> localizations = LocalizationLookup.get(l10n, l.getLanguage())
				.map(ProductLocalization::getShortcuts)
				.orElse(Collections.emptyList());
		return transformShortcuts(productManifest.getShortcuts(), localizations);
	}

	@Nonnull
	private static List<ShortcutInfo> convertComponentShortcuts(
			ComponentManifest componentManifest,
			Map<String, ComponentLocalization> l10n,
			Locale l) {
		final List<? extends IShortcutLocalization> localizations = LocalizationLookup.get(l10n, l.getLanguage())
				.map(ComponentLocalization::getShortcuts)
				.orElse(Collections.emptyList());
		// Component shortcuts use the component localization entry for the requested language,
		// falling back to no overrides.
		return transformShortcuts(componentManifest.getShortcuts(), localizations);
	}

	@Nonnull
	private static List<ShortcutInfo> transformShortcuts(
			List<? extends IShortcut> shortcuts,
			List<? extends IShortcutLocalization> localizations) {
		// on duplicate ids the last localization wins
		final Map<String, IShortcutLocalization> ls = localizations.stream()
				.collect(Collectors.toMap(IShortcutLocalization::getId, s -> s, (a, b) -> b));
		// Each shortcut gets the localization with its id, or null if there is none, in which case
		// it keeps its manifest values. Localizations whose id matches no shortcut are ignored.
		// Because of the merge function, duplicate ids do not throw IllegalStateException as plain
		// toMap would.
		return shortcuts
				.stream()
				.map(is -> convertShortcut(is, ls.get(is.getId())))
				.collect(Collectors.toList());
	}

	@Nonnull
	private static ShortcutInfo convertShortcut(
			IShortcut base,
			@Nullable IShortcutLocalization localization) {
		// Every field is first taken from the manifest shortcut. The localization can then
		// override some of them.
		final ShortcutInfo.Builder b = ShortcutInfo.builder()
				.setId(base.getId())
				.setKnownFolder(convertKnownFolder(base.getKnownFolder()))
				.setPath(base.getPath())
				.setTarget(base.getTarget())
				.setDescription(base.getDescription())
				.setIcon(base.getIcon())
				.setArgs(base.getArgs())
				.setWorkingDirectory(base.getWorkingDirectory())
				.setRunAsAdmin(base.isRunAsAdmin())
				.setExecutable(base.isExecutable());
		if (localization != null) {
			// Guards against a localization paired with the wrong shortcut. transformShortcuts
			// always pairs them by id, so this can only fail for other callers.
			checkArgument(base.getId().equals(localization.getId()), "ids must be equal");
			// The known folder is overridden whenever the localization has one. The string fields
			// below are overridden only when non-null and non-empty, so a localized description of
			// "" keeps the manifest description. Id, runAsAdmin and executable are never
			// overridden.
			if (localization.getKnownFolder() != null) {
				b.setKnownFolder(convertKnownFolder(localization.getKnownFolder()));
			}
			if (!Strings.isNullOrEmpty(localization.getPath())) {
				b.setPath(localization.getPath());
			}
			if (!Strings.isNullOrEmpty(localization.getTarget())) {
				b.setTarget(localization.getTarget());
			}
			if (!Strings.isNullOrEmpty(localization.getDescription())) {
				b.setDescription(localization.getDescription());
			}
			if (!Strings.isNullOrEmpty(localization.getIcon())) {
				b.setIcon(localization.getIcon());
			}
			if (!Strings.isNullOrEmpty(localization.getArgs())) {
				b.setArgs(localization.getArgs());
			}
			if (!Strings.isNullOrEmpty(localization.getWorkingDirectory())) {
				b.setWorkingDirectory(localization.getWorkingDirectory());
			}
		}
		return b.build();
	}

	@Nonnull
	private static List<UriSchemeInfo> convertProductUriSchemes(
			ProductManifest productManifest,
			Map<String, ProductLocalization> l10n,
			Locale l) {
		final List<? extends IUriSchemeLocalization> localizations = LocalizationLookup.get(l10n, l.getLanguage())
				.map(ProductLocalization::getUriSchemes)
				.orElse(Collections.emptyList());
		// The manifest's own shortcuts are passed in so that URI scheme shortcut references can be
		// checked against them.
		return transformUriSchemes(productManifest.getUriSchemes(),
				localizations, productManifest.getShortcuts());
	}

	@Nonnull
	private static List<UriSchemeInfo> convertComponentUriSchemes(
			ComponentManifest componentManifest,
			Map<String, ComponentLocalization> l10n,
			Locale l) {
		final List<? extends IUriSchemeLocalization> localizations = LocalizationLookup.get(l10n, l.getLanguage())
				.map(ComponentLocalization::getUriSchemes)
				.orElse(Collections.emptyList());
		// Component URI schemes are checked against the component manifest's shortcuts, not the
		// product's.
		return transformUriSchemes(componentManifest.getUriSchemes(),
				localizations, componentManifest.getShortcuts());
	}

	@Nonnull
	private static List<UriSchemeInfo> transformUriSchemes(
			List<? extends IUriScheme> uriSchemes,
			List<? extends IUriSchemeLocalization> localizations,
			List<? extends IShortcut> shortcuts) {
		// on duplicate ids the last localization wins
		final Map<String, IUriSchemeLocalization> ls = localizations.stream()
				.collect(Collectors.toMap(IUriSchemeLocalization::getId, s -> s, (a, b) -> b));
		// Pairs each URI scheme with its localization by id, as transformShortcuts does. Unmatched
		// localizations are ignored, and a scheme without one keeps its manifest values.
		return uriSchemes
				.stream()
				.map(ius -> convertUriScheme(ius, ls.get(ius.getId()), shortcuts))
				.collect(Collectors.toList());
	}

	@Nonnull
	private static UriSchemeInfo convertUriScheme(
			IUriScheme base,
			@Nullable IUriSchemeLocalization localization,
			List<? extends IShortcut> shortcuts) {
		final UriSchemeInfo.Builder b = UriSchemeInfo.builder()
				.setId(base.getId())
				.setProtocol(base.getProtocol())
				.setName(base.getName())
				.setTarget(base.getTarget())
				.setDescription(base.getDescription())
				.setIcon(base.getIcon())
				.setArgs(base.getArgs());
		// base shortcut reference, may be overridden by the localization
		ShortcutReference shortcutReference = convertShortcutReference(base.getShortcutReference());
		// As with shortcuts, the localization may only refine the scheme with the same id. The id
		// itself is never overridden.
		if (localization != null) {
			checkArgument(base.getId().equals(localization.getId()), "ids must be equal");
			// empty localized values are treated as "no value"
			if (!Strings.isNullOrEmpty(localization.getProtocol())) {
				b.setProtocol(localization.getProtocol());
			}
			if (!Strings.isNullOrEmpty(localization.getName())) {
				b.setName(localization.getName());
			}
			if (!Strings.isNullOrEmpty(localization.getTarget())) {
				b.setTarget(localization.getTarget());
			}
			if (!Strings.isNullOrEmpty(localization.getDescription())) {
				b.setDescription(localization.getDescription());
			}
			if (!Strings.isNullOrEmpty(localization.getIcon())) {
				b.setIcon(localization.getIcon());
			}
			if (!Strings.isNullOrEmpty(localization.getArgs())) {
				b.setArgs(localization.getArgs());
			}
			// A localized shortcut reference replaces the base reference entirely when present. An
			// absent one keeps the base reference.
			if (localization.getShortcutReference() != null) {
				shortcutReference = convertShortcutReference(localization.getShortcutReference());
			}
		}
		// Validation applies to whichever reference survived, base or localized, and only against
		// ids of the manifest's unlocalized shortcuts. A reference "run" with shortcuts ["open"]
		// throws, and so does an empty id. With no reference at all, the builder field is left
		// unset.
		if (shortcutReference != null) {
			String shortcutId = shortcutReference.getId();
			// Search for _existing_ shortcut with id same to referential shortcut ID
			if (Strings.isNullOrEmpty(shortcutId)
				|| shortcuts.stream().noneMatch(s -> shortcutId.equals(s.getId()))) {
				throw new IllegalArgumentException(
					"Shortcut reference id must be not empty and point to an existing shortcut");
			}
			b.setShortcutReference(shortcutReference);
		}
		return b.build();
	}

	private static ShortcutReference convertShortcutReference(@Nullable XmlShortcutReference xsr) {
		// Keeps only the id of the XML reference. A null reference maps to null.
		return xsr == null ? null : new ShortcutReference(xsr.getId());
	}

	private static KnownFolder convertKnownFolder(@Nullable XmlKnownFolder xkf) {
		// Maps by constant name through Enum.valueOf, so both enums must share constant names. A
		// name missing from KnownFolder throws IllegalArgumentException, and a null folder stays
		// null.
		return xkf == null ? null : KnownFolder.valueOf(xkf.name());
	}

	@Nonnull
	private static List<MacosApplicationInfo> convertProductMacosApplications(
			ProductManifest productManifest) {
		// macOS application entries are copied without any localization, unlike shortcuts and URI
		// schemes.
		return transformMacosApplications(productManifest.getMacosApplications());
	}

	@Nonnull
	private static List<MacosApplicationInfo> convertComponentMacosApplications(
			ComponentManifest componentManifest) {
		return transformMacosApplications(componentManifest.getMacosApplications());
	}

	@Nonnull
	private static List<MacosApplicationInfo> transformMacosApplications(
			List<? extends IMacosApplication> macosApps) {
		// Manifest order is kept. Each entry converts independently through
		// convertMacosApplication.
		return macosApps
				.stream()
				.map(DistroDataMapper::convertMacosApplication)
				.collect(Collectors.toList());
	}

	@Nonnull
	private static MacosApplicationInfo convertMacosApplication(IMacosApplication ima) {
		// Copies id, path and the protocol list as they are.
		return MacosApplicationInfo.builder()
				.setId(ima.getId())
				.setPath(ima.getPath())
				.setProtocols(ima.getProtocols())
				.build();
	}

	@Nonnull
	private static List<DistroLinkInfo> convertComponentLinks(
		ComponentManifest componentManifest,
		Map<String, ComponentLocalization> l10n,
		Locale l,
		ProductKey productKey,
		ComponentKey componentKey
	) {
		// Same display-name rule as convertProductLinks, but it reads the component localization's
		// own Link type. Unlocalized links fall back to their id.
		final Function<ILink, String> displayName = (manifestLink) -> {
			final Optional<ComponentLocalization> componentLocalization =
					LocalizationLookup.get(l10n, l.getLanguage());
			if (componentLocalization.isPresent()) {
				return componentLocalization
						.get()
						.getLinks()
						.stream()
						.filter(v -> v.getId().equals(manifestLink.getId()))
						.findAny()
						.map(com._1c.installer.model.manifest.localization.component1.Link::getName)
						.orElse(manifestLink.getId());
			} else {
				return manifestLink.getId();
			}
		};
		// Unlike product links, these carry the component key supplied by mapDistroComponentInfo.
		return convertLinks(componentManifest.getLinks(), productKey, componentKey, displayName);
	}

	@Nonnull
	private static List<DistroLinkInfo> convertLinks(
			List<ILink> manifestLinks,
			ProductKey productKey,
			@Nullable ComponentKey componentKey,
			Function<ILink, String> displayName) {
		// The display name is computed before dispatch, so every link type gets the same naming
		// rule. Manifest order is kept.
		return manifestLinks
				.stream()
				.map(manifestLink -> fromLink(manifestLink, productKey, componentKey,
						displayName.apply(manifestLink)))
				.collect(Collectors.toList());
	}

	@Nonnull
	private static DistroLinkInfo fromLink(
			ILink link,
			ProductKey productKey,
			@Nullable ComponentKey componentKey,
			String displayName) {
		// Dispatches on the runtime interface in the order web, document, application. An object
		// implementing several of them is treated as the first that matches. Any other link type
		// throws IllegalArgumentException naming its class.
		if (link instanceof IWebLink) {
			return fromLink((IWebLink) link, productKey, componentKey, displayName);
		} else if (link instanceof IDocumentLink) {
			return fromLink((IDocumentLink) link, productKey, componentKey, displayName);
		} else if (link instanceof IApplicationLink) {
			return fromLink((IApplicationLink) link, productKey, componentKey, displayName);
		}
		throw new IllegalArgumentException("Unknown link type: " + link.getClass());
	}

	@Nonnull
	private static DistroWebLinkInfo fromLink(
			IWebLink link,
			ProductKey productKey,
			@Nullable ComponentKey componentKey,
			String displayName) {
		// Web links keep their URL.
		return DistroWebLinkInfo.builder()
				.setId(link.getId())
				.setDisplayName(displayName)
				.setUrl(link.getUrl())
				.setProductKey(productKey)
				.setComponentKey(componentKey)
				.build();
	}

	@Nonnull
	private static DistroApplicationLinkInfo fromLink(
			IApplicationLink link,
			ProductKey productKey,
			@Nullable ComponentKey componentKey,
			String displayName) {
		// Application links keep path, arguments and working directory.
		return DistroApplicationLinkInfo.builder()
				.setId(link.getId())
				.setDisplayName(displayName)
				.setPath(link.getPath())
				.setArgs(link.getArgs())
				.setProductKey(productKey)
				.setComponentKey(componentKey)
				.setWorkingDirectory(link.getWorkingDirectory())
				.build();
	}

	@Nonnull
	private static DistroDocumentLinkInfo fromLink(
			IDocumentLink link,
			ProductKey productKey,
			@Nullable ComponentKey componentKey,
			String displayName) {
		// Document links keep only their path besides the shared id, name and keys.
		return DistroDocumentLinkInfo.builder()
				.setId(link.getId())
				.setDisplayName(displayName)
				.setPath(link.getPath())
				.setProductKey(productKey)
				.setComponentKey(componentKey)
				.build();
	}

	@Nonnull
	private static Map<String, com._1c.installer.model.distro.distro.DistroLocalization> mapDistroL10n(
			Map<String, DistroLocalization> l10n) {
		// Keys carry over unchanged from the source map, so they stay unique and toMap cannot hit
		// a duplicate. Each value keeps only name and description.
		return l10n.entrySet().stream()
				.collect(Collectors.toMap(
						Map.Entry::getKey,
						e -> new com._1c.installer.model.distro.distro.DistroLocalization(
							e.getValue().getName(),
							e.getValue().getDescription())));
	}

	@Nonnull
	private static Map<String, com._1c.installer.model.distro.product.ProductLocalization> mapProductL10n(
			Map<String, ProductLocalization> l10n) {
		// Product localizations also keep the vendor and the list of link id and name pairs.
		return l10n.entrySet().stream()
				.collect(Collectors.toMap(
						Map.Entry::getKey,
						e -> com._1c.installer.model.distro.product.ProductLocalization.builder()
								.setName(e.getValue().getName())
								.setDescription(e.getValue().getDescription())
								.setVendor(e.getValue().getVendor())
								.setLinks(mapProductLinkLocalizations(e.getValue().getLinks()))
								.build()));
	}

	@Nonnull
	private static Map<String, com._1c.installer.model.distro.component.ComponentLocalization> mapComponentL10n(
			Map<String, ComponentLocalization> l10n) {
		// Component localizations keep name, description and link names, but no vendor.
		return l10n.entrySet().stream()
				.collect(Collectors.toMap(
						Map.Entry::getKey,
						e -> com._1c.installer.model.distro.component.ComponentLocalization.builder()
								.setName(e.getValue().getName())
								.setDescription(e.getValue().getDescription())
								.setLinks(mapComponentLinkLocalizations(e.getValue().getLinks()))
								.build()));
	}

	@Nonnull
	private static Map<String, com._1c.installer.model.distro.product.ComponentGroupLocalization> mapComponentGroupL10n(
			Map<String, ComponentGroupLocalization> l10n) {
		// Dereferences l10n directly, so a missing group localization passed as null throws
		// NullPointerException here.
		return l10n.entrySet().stream()
				.collect(Collectors.toMap(
						Map.Entry::getKey,
						e -> new com._1c.installer.model.distro.product.ComponentGroupLocalization(
								e.getValue().getName(),
								e.getValue().getDescription())));
	}

	@Nonnull
	private static List<LinkLocalization> mapProductLinkLocalizations(List<Link> links) {
		// Each localized link becomes an id and name pair, in list order.
		return links.stream()
				.map(l -> new LinkLocalization(l.getId(), l.getName()))
				.collect(Collectors.toList());
	}

	@Nonnull
	private static List<LinkLocalization> mapComponentLinkLocalizations(
			List<com._1c.installer.model.manifest.localization.component1.Link> links) {
		// Same id and name mapping as for product links, taken from the component localization's
		// Link type.
		return links.stream()
				.map(l -> new LinkLocalization(l.getId(), l.getName()))
				.collect(Collectors.toList());
	}
}
