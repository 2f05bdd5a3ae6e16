/*
 * Tests that DistroLayout names product and component archives, and unpacked component
 * directories, after id, version, os and arch, and places them in the distro archive's own
 * directory. It also tests which component versions satisfy a dependency, and how data file paths
 * inside an archive are formed.
 */
package com._1c.installer.distro.service;

import com._1c.chassis.gears.versions.SemanticVersion;
import com._1c.installer.model.manifest.distro1.Product;
import com._1c.installer.model.manifest.product1.Component;
import com._1c.packaging.model.shared.Architecture;
import com._1c.packaging.model.shared.ComponentKey;
import com._1c.packaging.model.shared.OsType;
import com._1c.packaging.model.shared.ProductKey;
import org.junit.jupiter.api.Test;

import java.io.StringReader;
import java.nio.file.Path;

import javax.xml.bind.JAXB;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class DistroLayoutTest {
	private static final Path DAR = Path.of("/dist/platform-1.0.0-linux-x86_64.e1c.dar");
	/**
	 * The same element is read both as a Product and as a Component, so each expects these four
	 * attributes.
	 */
	private static final String PACKAGE = "<p id='server' version='8.3.13+1501' os='linux' arch='x86_64'/>";
	private static final SemanticVersion VERSION = SemanticVersion.parse("8.3.13+1501");

	@Test
	void productArchiveLiesBesideTheDar() {
		final Product product = JAXB.unmarshal(new StringReader(PACKAGE), Product.class);
		final Path expected = Path.of("/dist/server-8.3.13+1501-linux-x86_64.e1c.par");

		// The parent "/dist" of DAR plus "server-8.3.13+1501-linux-x86_64.e1c.par" gives the
		// expected path, whether the product or its key is passed.
		assertEquals(expected, DistroLayout.getProductArchiveLocation(DAR, product));
		assertEquals(expected, DistroLayout.getProductArchiveLocation(DAR,
				new ProductKey("server", VERSION, OsType.LINUX, Architecture.X86_64)));
	}

	@Test
	void componentArchiveAndDirectoryLieBesideTheDar() {
		final Component component = JAXB.unmarshal(new StringReader(PACKAGE), Component.class);
		final ComponentKey key = new ComponentKey("server", VERSION, OsType.LINUX, Architecture.X86_64);

		assertEquals(Path.of("/dist/server-8.3.13+1501-linux-x86_64.e1c.car"),
				DistroLayout.getComponentArchiveLocation(DAR, component));
		assertEquals(DistroLayout.getComponentArchiveLocation(DAR, component),
				DistroLayout.getComponentArchiveLocation(DAR, key));
		// The directory carries the archive's name without the ".e1c.car" suffix.
		assertEquals(Path.of("/dist/server-8.3.13+1501-linux-x86_64"),
				DistroLayout.getUnpackedComponentDirLocation(DAR, key));
	}

	@Test
	void dependencyVersionMatching() {
		// a build in the dependency asks for the very same version
		assertTrue(matches("1.2.3+b7", "1.2.3+b7"));
		// Same core version, but builds b8 and b7 differ, so there is no match.
		assertFalse(matches("1.2.3+b8", "1.2.3+b7"));
		// a pre-release asks for it and ignores the component's build
		assertTrue(matches("1.2.3-rc.1+b7", "1.2.3-rc.1"));
		assertFalse(matches("1.2.3-rc.2", "1.2.3-rc.1"));
		// a plain version matches up to the patch
		assertTrue(matches("1.2.3-beta+b1", "1.2.3"));
		assertFalse(matches("1.2.4", "1.2.3"));
	}

	@Test
	void dataFilesLieUnderData() {
		assertEquals("data/lib/a.so", DistroLayout.getFullPathToDataFileInArchive("lib/a.so"));
		// The leading slash is dropped, so absolute and relative forms map to the same entry.
		assertEquals("data/lib/a.so", DistroLayout.getFullPathToDataFileInArchive("/lib/a.so"));
	}

	/**
	 * The component version comes first and the dependency second, matching the argument order of
	 * isComponentMatchesDependency.
	 */
	private static boolean matches(final String component, final String dependency) {
		return DistroLayout.isComponentMatchesDependency(
				SemanticVersion.parse(component), SemanticVersion.parse(dependency));
	}
}
