/*
 * Tests DistroDataService against a small distribution that is packed from test resources before
 * each test into DAR, PAR and CAR archives side by side. Most tests call readDistro on the DAR and
 * then check the mapped distro, the product lookups, file URLs, localization, installer archive
 * naming, rejected layouts and signature status. Some tests rewrite one entry of an archive in
 * place through a zip file system, either to break the layout or to change a value. JUnit creates
 * a new instance for each test method, so every test gets a fresh service and a fresh directory.
 */
package com._1c.installer.distro.impl;

import com._1c.chassis.gears.versions.SemanticVersion;
import com._1c.installer.model.distro.distro.DistroInfo;
import com._1c.installer.model.distro.link.DistroLinkInfo;
import com._1c.installer.model.distro.product.DistroComponentGroup;
import com._1c.installer.model.distro.product.DistroComponentInfo;
import com._1c.installer.model.distro.product.DistroProductInfo;
import com._1c.installer.model.distro.product.LinuxDefaultProductUserInfo;
import com._1c.installer.sign.FileSignatureStatus;
import com._1c.packaging.model.shared.Architecture;
import com._1c.packaging.model.shared.ComponentKey;
import com._1c.packaging.model.shared.DistroKey;
import com._1c.packaging.model.shared.OsType;
import com._1c.packaging.model.shared.ProductKey;
import com.google.common.base.VerifyException;
import jdk.security.jarsigner.JarSigner;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipFile;

import static java.nio.file.StandardCopyOption.REPLACE_EXISTING;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class DistroDataServiceTest {
	/**
	 * One version shared by the distro, the product and the components of the sample, matching the
	 * 8.3.13 in their archive names.
	 */
	private static final SemanticVersion VERSION = SemanticVersion.parse("8.3.13");
	/**
	 * Key of the sample's only product; its parts match the PAR name below.
	 */
	private static final ProductKey SERVER = new ProductKey("server", VERSION, OsType.LINUX, Architecture.X86_64);
	/**
	 * Named so that tests can edit or delete the product archive.
	 */
	private static final String PAR = "server-8.3.13-linux-x86_64.e1c.par";

	/**
	 * Each test gets its own directory, so an archive edited by one test is repacked clean for the
	 * next.
	 */
	@TempDir
	Path dir;
	private Path dar;
	/**
	 * Built for Russian, so the values from the ru localizations are the ones expected below.
	 */
	private final DistroDataService service = new DistroDataService(new Locale("ru"));

	/**
	 * Packs each folder of the test distribution into the archive that it is named after.
	 */
	@BeforeEach
	void packDistribution() throws Exception {
		// Each child folder of /distro becomes one archive, named after the folder, in the temp
		// directory.
		final Path source = Path.of(getClass().getResource("/distro").toURI());
		try (Stream<Path> archives = Files.list(source)) {
			for (final Path archive : archives.collect(Collectors.toList())) {
				// Entry names are made relative to the archive's folder, so a file at
				// <folder>/manifest.xml becomes the entry manifest.xml.
				try (Stream<Path> files = Files.walk(archive);
					 JarOutputStream out = new JarOutputStream(
							 Files.newOutputStream(dir.resolve(archive.getFileName().toString())))) {
					// Only regular files become entries; their folders show up only as prefixes of
					// the entry names.
					for (final Path file : files.filter(Files::isRegularFile).collect(Collectors.toList())) {
						out.putNextEntry(new JarEntry(archive.relativize(file).toString()));
						Files.copy(file, out);
					}
				}
			}
		}
		// The DAR is the entry point; the PAR and CARs are looked up beside it by file name.
		dar = dir.resolve("platform-8.3.13-linux-x86_64.e1c.dar");
	}

	@Test
	void readDistroMapsTheDistroAndUnpacksItsData() throws Exception {
		// Before any read there is no distro, and asking for its info fails verification.
		assertFalse(service.isDistroExists());
		assertThrows(VerifyException.class, service::getDistroInfo);

		// The returned folder holds the DAR's data entries with the data/ prefix removed, as the
		// next line shows for conf/server.conf.
		final Path data = service.readDistro(dar).orElseThrow();

		assertEquals("port=1541\n", Files.readString(data.resolve("conf/server.conf")));
		assertTrue(service.isDistroExists());
		assertEquals(dar, service.getDarPath());
		final DistroInfo info = service.getDistroInfo();
		assertEquals(new DistroKey("platform", VERSION, OsType.LINUX, Architecture.X86_64), info.getDistroKey());
		// The sample archives are packed as plain jars, so the DAR reads as NOT_SIGNED.
		assertEquals(FileSignatureStatus.NOT_SIGNED, info.getDarSignatureStatus());
		assertEquals("Платформа", info.getL10n().get("ru").getName());
		assertEquals("1c-enterprise-installer", info.getInstaller().getComponentKey().getId());
	}

	@Test
	void productsHoldTheirComponentsLinksShortcutsAndUriSchemes() throws Exception {
		service.readDistro(dar);

		final DistroProductInfo product = service.getProduct(SERVER);
		// The single product is installed by default, so it is also the only default product.
		assertEquals(List.of(product), service.getProducts());
		assertEquals(List.of(product), service.getDefaultProducts());
		// The first group holds the required core component, and tools is outside every group.
		final DistroComponentGroup group = product.getComponentGroups().iterator().next();
		assertEquals("Основное", group.getL10n().get("ru").getName());
		final DistroComponentInfo core = group.getComponents().iterator().next();
		final DistroComponentInfo tools = product.getUngroupedComponents().iterator().next();
		assertTrue(core.isRequired());
		assertTrue(tools.isInstalledByDefault());
		// tools names its dependency by id and version only, and it is resolved to core's full
		// key.
		assertEquals(Set.of(core.getComponentKey()), tools.getDependencies());
		// guide has no Russian name, so its id is used as the display name.
		assertEquals(Map.of("site", "Сайт", "guide", "guide"), displayNames(product.getLinks()));
		assertEquals(Map.of("console", "Консоль"), displayNames(core.getLinks()));
		assertEquals("Консоль сервера", product.getShortcuts().get(0).getPath());
		assertEquals("bin/console", product.getShortcuts().get(0).getTarget());
		assertEquals("Ссылка на сервер", product.getUriSchemes().get(0).getName());
		assertEquals("console", product.getUriSchemes().get(0).getShortcutReference().getId());
	}

	@Test
	void findsProductsAndComponentsByTheirParts() throws Exception {
		service.readDistro(dar);
		final ProductKey absent = new ProductKey("client", VERSION, OsType.LINUX, Architecture.X86_64);

		// A null part matches any value, while x86 excludes the x86_64 product.
		assertEquals(Set.of(service.getProduct(SERVER)), service.findDistroProductInfos("server", "8.3.13", null));
		assertEquals(Set.of(), service.findDistroProductInfos("server", null, "x86"));
		// Component lookup is scoped to one product; a version that no component has yields an
		// empty set rather than an error.
		assertEquals(1, service.findDistroComponentInfos(SERVER, "core", null).size());
		assertEquals(1, service.findDistroComponentInfos(SERVER, "tools", "8.3.13").size());
		assertEquals(Set.of(), service.findDistroComponentInfos(SERVER, "tools", "8.3.14"));
		// findProduct reports an absent key as empty, while getProduct fails verification for the
		// same key.
		assertTrue(service.findProduct(absent).isEmpty());
		assertThrows(VerifyException.class, () -> service.getProduct(absent));
		// Only the keys that the distro lacks are returned.
		assertEquals(Set.of(absent), service.findAbsentProducts(Set.of(SERVER, absent)));
	}

	@Test
	void fileUrlPointsIntoTheProductArchive() throws Exception {
		service.readDistro(dar);

		// The logo path from the product manifest resolves to a URL inside the PAR, whose content
		// is read as SVG text.
		final URL logo = service.getFileUrl(SERVER, service.getProduct(SERVER).getLogoImagePath()).orElseThrow();
		try (InputStream in = logo.openStream()) {
			assertTrue(new String(in.readAllBytes()).startsWith("<svg"));
		}
		// A path with no matching entry gives an empty Optional, not an exception.
		assertTrue(service.getFileUrl(SERVER, "missing.png").isEmpty());
	}

	@Test
	void dataStreamListsTheDataFiles() throws Exception {
		// Works on an open JarFile without any prior readDistro; only the single entry under data/
		// is listed, and its name keeps the prefix.
		try (JarFile jar = new JarFile(dar.toFile())) {
			assertEquals(List.of("data/conf/server.conf"),
					service.dataStream(jar).map(JarEntry::getName).collect(Collectors.toList()));
		}
	}

	@Test
	void validateSourceDirectoryAcceptsOnlyDirectories() {
		// A directory is accepted, null fails with NullPointerException, and a regular file such
		// as the DAR fails with IllegalArgumentException.
		service.validateSourceDirectory(dir);
		assertThrows(NullPointerException.class, () -> service.validateSourceDirectory(null));
		assertThrows(IllegalArgumentException.class, () -> service.validateSourceDirectory(dar));
	}

	@Test
	void withoutTheLanguageBaseValuesAndLinkIdsAreUsed() throws Exception {
		// With English, the base manifest values are used, links fall back to their ids, and the
		// product reports its locale as en.
		final DistroDataService english = new DistroDataService(Locale.ENGLISH);
		english.readDistro(dar);

		final DistroProductInfo product = english.getProduct(SERVER);
		assertEquals(Map.of("site", "site", "guide", "guide"), displayNames(product.getLinks()));
		assertEquals("Server console", product.getShortcuts().get(0).getPath());
		assertEquals("Server link", product.getUriSchemes().get(0).getName());
		assertEquals("en", product.getLocale());
	}

	@Test
	void linuxDefaultUserWinsOverTheWindowsOne() throws Exception {
		service.readDistro(dar);

		// For this Linux product the default user is the Linux variant.
		assertInstanceOf(LinuxDefaultProductUserInfo.class, service.getProduct(SERVER).getDefaultUser());
	}

	@Test
	void installerArchiveIsAnyArchUpToVersionOneNine() throws Exception {
		// the sample's 1.9.0 installer is found as ...-linux-anyarch.e1c.car
		assertTrue(service.readDistro(dar).isPresent());

		// After the bump the reader no longer finds the installer CAR under its anyarch name, so
		// the read fails; renaming the CAR to the x86_64 name restores it.
		edit(dar, "manifest.xml", "installer version=\"1.9.0\"", "installer version=\"1.10.0\"");
		assertThrows(VerifyException.class, () -> service.readDistro(dar));
		Files.move(dir.resolve("1c-enterprise-installer-1.9.0-linux-anyarch.e1c.car"),
				dir.resolve("1c-enterprise-installer-1.10.0-linux-x86_64.e1c.car"));
		assertTrue(service.readDistro(dar).isPresent());
	}

	@Test
	void readDistroRejectsBrokenLayouts() throws Exception {
		// platform.zip is neither present nor named like a DAR, and is rejected with
		// IllegalArgumentException.
		assertThrows(IllegalArgumentException.class, () -> service.readDistro(dir.resolve("platform.zip")));
		// Setting the interrupt flag before the call makes readDistro throw InterruptedException.
		Thread.currentThread().interrupt();
		assertThrows(InterruptedException.class, () -> service.readDistro(dar));

		// A URI scheme whose shortcut reference names no shortcut makes the read fail.
		edit(dir.resolve(PAR), "manifest.xml", "shortcutReference id=\"console\"", "shortcutReference id=\"none\"");
		assertThrows(IllegalArgumentException.class, () -> service.readDistro(dar));

		// Edits accumulate within this test, so this read also meets the broken shortcut reference
		// from the previous step.
		edit(dir.resolve("tools-8.3.13-linux-x86_64.e1c.car"), "manifest.xml",
				"component=\"core\" version=\"8.3.13\"", "component=\"core\" version=\"8.3.14\"");
		assertThrows(IllegalArgumentException.class, () -> service.readDistro(dar));

		// Without the PAR, verification fails, and the failed read leaves no distro loaded.
		Files.delete(dir.resolve(PAR));
		assertThrows(VerifyException.class, () -> service.readDistro(dar));
		assertFalse(service.isDistroExists());
	}

	@Test
	void signatureStatusFollowsTheArchive() throws Exception {
		// Uses keytool from the running JDK to make an EC key pair in a PKCS12 store for signing
		// the DAR.
		final Process keytool = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
				"-genkeypair", "-keystore", dir.resolve("keys.p12").toString(), "-storepass", "secret",
				"-alias", "test", "-keyalg", "EC", "-dname", "CN=test").start();
		// Exit code 0 is required before the store is loaded.
		assertEquals(0, keytool.waitFor());
		final KeyStore keys = KeyStore.getInstance(dir.resolve("keys.p12").toFile(), "secret".toCharArray());
		final KeyStore.PrivateKeyEntry key = (KeyStore.PrivateKeyEntry) keys.getEntry("test",
				new KeyStore.PasswordProtection("secret".toCharArray()));
		final Path signed = dir.resolve("signed.jar");
		// JarSigner writes a signed copy, which then replaces the DAR.
		try (ZipFile zip = new ZipFile(dar.toFile()); OutputStream out = Files.newOutputStream(signed)) {
			new JarSigner.Builder(key).build().sign(zip, out);
		}
		Files.move(signed, dar, REPLACE_EXISTING);

		service.readDistro(dar);
		assertEquals(FileSignatureStatus.SIGNED, service.getDistroInfo().getDarSignatureStatus());
		// Only the DAR was signed, so the PAR stays NOT_SIGNED.
		assertEquals(FileSignatureStatus.NOT_SIGNED, service.getProduct(SERVER).getParSignatureStatus());

		// Changing a signed entry after signing makes its digest disagree with the signature, so
		// the DAR reads as INVALID.
		edit(dar, "data/conf/server.conf", "1541", "1542");
		service.readDistro(dar);
		assertEquals(FileSignatureStatus.INVALID, service.getDistroInfo().getDarSignatureStatus());
	}

	/**
	 * Maps each link id to its display name; Collectors.toMap throws IllegalStateException if two
	 * links share an id.
	 */
	private static Map<String, String> displayNames(final List<DistroLinkInfo> links) {
		return links.stream().collect(Collectors.toMap(DistroLinkInfo::getId, DistroLinkInfo::getDisplayName));
	}

	/**
	 * Rewrites one entry in place; every occurrence of from is replaced, text that does not occur
	 * leaves the entry unchanged, and the zip file system writes the archive back when it is
	 * closed.
	 */
	private static void edit(final Path archive, final String entry, final String from, final String to)
			throws IOException {
		try (FileSystem zip = FileSystems.newFileSystem(archive)) {
			final Path file = zip.getPath(entry);
			Files.writeString(file, Files.readString(file).replace(from, to));
		}
	}
}
