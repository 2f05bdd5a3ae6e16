package com._1c.installer.distro.service;

import com._1c.chassis.gears.versions.SemanticVersion;
import com._1c.installer.model.manifest.distro1.Product;
import com._1c.installer.model.manifest.product1.Component;
import com._1c.packaging.model.shared.ComponentKey;
import com._1c.packaging.model.shared.ProductKey;
import com.google.common.base.Objects;

import java.nio.file.Path;

import javax.annotation.Nonnull;

import static com.google.common.base.Preconditions.checkArgument;

/**
 * DAR, PAR, CAR extension constants and utility helper for getting locations of distro files.
 */
public final class DistroLayout {
	/**
	 * Distro file extension.
	 */
	public static final String DISTRO_PKG_EXT = "e1c.dar";
	/**
	 * Product file extension.
	 */
	public static final String PRODUCT_PKG_EXT = "e1c.par";
	/**
	 * Component file extension.
	 */
	public static final String COMPONENT_PKG_EXT = "e1c.car";

	/**
	 * Get located distro file. The archive name is built from product model old subfields(id, version, os, arch)
	 * by concatenation with "-" sign.
	 * For example: server-8.3.13.1501-linux-x86_64.e1c.par
	 *
	 * @param darPath path to the distribution file.
	 * @param product product.
	 * @return Path to file.
	 */
	@Nonnull
	public static Path getProductArchiveLocation(@Nonnull final Path darPath, @Nonnull final Product product) {
		// A null argument raises IllegalArgumentException rather than NullPointerException.
		checkArgument(darPath != null, "darPath must not be null");
		checkArgument(product != null, "product must not be null");

		// Keep the id-version-os-arch order the same as in the ProductKey overload below.
		final String parFileName = product.getId() + '-'
				+ product.getVersion() + '-'
				+ product.getOs().value() + '-'
				+ product.getArch().value() + '.'
				+ PRODUCT_PKG_EXT;
		// The archive sits in the DAR's directory: /dist/x.e1c.dar gives
		// /dist/server-8.3.13.1501-linux-x86_64.e1c.par. If darPath has no parent, the bare file
		// name is returned.
		return darPath.resolveSibling(parFileName);
	}

	/**
	 * Get located distro file. The archive name is built from product key old subfields(id, version, os, arch)
	 * by concatenation with "-" sign.
	 * For example: server-8.3.13.1501-linux-x86_64.e1c.par
	 *
	 * @param darPath    path to the distribution file.
	 * @param productKey product key.
	 * @return Path to file.
	 */
	@Nonnull
	public static Path getProductArchiveLocation(@Nonnull final Path darPath, @Nonnull final ProductKey productKey) {
		checkArgument(darPath != null, "darPath must not be null");
		checkArgument(productKey != null, "productKey must not be null");

		final String parFileName = productKey.getId() + '-'
				+ productKey.getVersion() + '-'
				+ productKey.getOsType().getName() + '-'
				+ productKey.getArchitecture().getName() + '.'
				+ PRODUCT_PKG_EXT;
		return darPath.resolveSibling(parFileName);
	}

	/**
	 * Get located component file. The archive name is built from component model old subfields(id, version, os, arch)
	 * by concatenation with "-" sign.
	 * For example: comp1-8.3.13.0-linux-x86_64.e1c.car
	 *
	 * @param darPath   path to the distribution file.
	 * @param component component.
	 * @return Path to file.
	 */
	@Nonnull
	public static Path getComponentArchiveLocation(@Nonnull final Path darPath, @Nonnull final Component component) {
		checkArgument(darPath != null, "darPath must not be null");
		checkArgument(component != null, "component must not be null");

		final String carFileName = component.getId() + '-'
				+ component.getVersion() + '-'
				+ component.getOs().value() + '-'
				+ component.getArch().value() + '.'
				+ COMPONENT_PKG_EXT;
		return darPath.resolveSibling(carFileName);
	}

	/**
	 * Get located component file. The archive name is built from component key old subfields(id, version, os, arch)
	 * by concatenation with "-" sign.
	 * For example: comp1-8.3.13.0-linux-x86_64.e1c.car
	 *
	 * @param darPath      path to the distribution file.
	 * @param componentKey component.
	 * @return Path to file.
	 */
	@Nonnull
	public static Path getComponentArchiveLocation(@Nonnull final Path darPath, @Nonnull final ComponentKey componentKey) {
		checkArgument(darPath != null, "darPath must not be null");
		checkArgument(componentKey != null, "componentKey must not be null");

		// This is the unpacked directory name plus the extension, so each archive pairs with its
		// directory.
		final String carFileName = getComponentFullName(componentKey) + '.'
				+ DistroLayout.COMPONENT_PKG_EXT;
		return darPath.resolveSibling(carFileName);
	}

	/**
	 * Get located unpacked component dir. The dir name is built from component key old subfields(id, version, os, arch)
	 * by concatenation with "-" sign.
	 * For example: comp1-8.3.13.0-linux-x86_64
	 *
	 * @param darPath      path to the distribution file.
	 * @param componentKey component.
	 * @return Path to file.
	 */
	@Nonnull
	public static Path getUnpackedComponentDirLocation(@Nonnull final Path darPath, @Nonnull final ComponentKey componentKey) {
		checkArgument(darPath != null, "darPath must not be null");
		checkArgument(componentKey != null, "componentKey must not be null");

		final String dirName = getComponentFullName(componentKey);
		return darPath.resolveSibling(dirName);
	}

	/**
	 * Checks semver2 component version for dependency compatibility
	 *
	 * @param componentVersion  version to check
	 * @param dependencyVersion dependency version
	 */
	public static boolean isComponentMatchesDependency(@Nonnull final SemanticVersion componentVersion,
													   @Nonnull final SemanticVersion dependencyVersion) {
		checkArgument(componentVersion != null, "componentVersion must not be null");
		checkArgument(dependencyVersion != null, "dependencyVersion must not be null");

		// Every branch below overwrites this value.
		boolean isCompatible = false;

		// Если в зависимости указана build версия, требуется полное совпадение версий
		if (!dependencyVersion.getBuild().isEmpty()) {
			// Build metadata in the dependency demands full equality as SemanticVersion.equals
			// defines it, so 1.0.0+b7 matches only a component equal to it.
			isCompatible = dependencyVersion.equals(componentVersion);
		} else {
			// Сравниваем до значения patch включительно, а при наличии prerelease - и его тоже
			if (!dependencyVersion.getPreRelease().isEmpty()) {
				// The component's build is ignored, so dependency 1.2.3-rc1 matches component
				// 1.2.3-rc1+b7 but not 1.2.3-rc2.
				isCompatible =
						Objects.equal(dependencyVersion.getMajor(), componentVersion.getMajor())
								&& Objects.equal(dependencyVersion.getMinor(), componentVersion.getMinor())
								&& Objects.equal(dependencyVersion.getPatch(), componentVersion.getPatch())
								&& Objects.equal(dependencyVersion.getPreRelease(), componentVersion.getPreRelease());
			} else {
				// The component's prerelease and build are ignored here, so dependency 1.2.3 also
				// matches component 1.2.3-beta.
				isCompatible =
						Objects.equal(dependencyVersion.getMajor(), componentVersion.getMajor())
								&& Objects.equal(dependencyVersion.getMinor(), componentVersion.getMinor())
								&& Objects.equal(dependencyVersion.getPatch(), componentVersion.getPatch());
			}
		}
		return isCompatible;
	}

	/**
	 * Gets full path to the data inside archive
	 *
	 * @param dataFilePath inner product/component archive data file path
	 * @return full path to the data inside archive starting from zip root
	 */
	@Nonnull
	public static String getFullPathToDataFileInArchive(@Nonnull String dataFilePath) {
		// A leading slash is kept instead of doubled, so "lib/a.so" and "/lib/a.so" both give
		// "data/lib/a.so"; an empty string gives "data/".
		return "data" + (dataFilePath.startsWith("/") ? dataFilePath : "/" + dataFilePath);
	}

	/**
	 * Private constructor to disable accidental instantiation of this utility helper.
	 */
	private DistroLayout() {
		// should not be instantiated.
	}

	@Nonnull
	private static String getComponentFullName(@Nonnull ComponentKey componentKey) {
		// The archive name and the unpacked directory name both come from here, so a change
		// renames both together.
		return componentKey.getId()
				+ '-' + componentKey.getVersion()
				+ '-' + componentKey.getOsType().getName()
				+ '-' + componentKey.getArchitecture().getName();
	}
}
