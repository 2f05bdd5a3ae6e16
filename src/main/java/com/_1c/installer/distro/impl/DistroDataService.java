/*
 * readDistro opens the DAR, then the installer CAR and every product's PAR and CARs, which
 * DistroLayout locates beside it. readArchive gives each archive's manifest, localizations keyed
 * by language, and signature status, and DistroDataMapper turns these into the model. It then
 * copies the DAR's data entries into a new temporary directory, and only after that publishes the
 * result in the volatile distro field. Every getter reaches that field through distro(), so calls
 * made before a successful read fail with VerifyException. JAXB contexts are cached in a static
 * map that all instances share.
 */
package com._1c.installer.distro.impl;

import com._1c.installer.distro.service.DistroLayout;
import com._1c.installer.distro.service.IDistroDataService;
import com._1c.installer.model.distro.distro.DistroInfo;
import com._1c.installer.model.distro.distro.InstallerComponent;
import com._1c.installer.model.distro.product.DistroComponentGroup;
import com._1c.installer.model.distro.product.DistroComponentInfo;
import com._1c.installer.model.distro.product.DistroProductInfo;
import com._1c.installer.model.manifest.component1.ComponentManifest;
import com._1c.installer.model.manifest.distro1.DistroManifest;
import com._1c.installer.model.manifest.distro1.Product;
import com._1c.installer.model.manifest.localization.component1.ComponentLocalization;
import com._1c.installer.model.manifest.localization.distro1.DistroLocalization;
import com._1c.installer.model.manifest.localization.product1.ComponentGroupLocalization;
import com._1c.installer.model.manifest.localization.product1.ProductLocalization;
import com._1c.installer.model.manifest.product1.Component;
import com._1c.installer.model.manifest.product1.ProductManifest;
import com._1c.installer.sign.FileSignatureStatus;
import com._1c.packaging.model.shared.ComponentKey;
import com._1c.packaging.model.shared.ProductKey;
import com.google.common.base.VerifyException;
import lombok.Value;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.transform.stream.StreamSource;

import static com.google.common.base.Preconditions.checkArgument;
import static com.google.common.base.Preconditions.checkNotNull;
import static com.google.common.base.Verify.verify;
import static com.google.common.base.Verify.verifyNotNull;

/**
 * Reads a distribution from its DAR and the PARs and CARs beside it, and keeps what it read.
 */
public final class DistroDataService implements IDistroDataService {
	private static final String MANIFEST = "manifest.xml";
	/**
	 * A localization file is an entry with this prefix and suffix; the text between them is its
	 * language key.
	 */
	private static final String L10N_DIR = "l10n/";
	private static final String L10N_EXT = ".xml";
	/**
	 * Shared by every instance and thread, hence a concurrent map; it holds one context per bound
	 * class.
	 */
	private static final Map<Class<?>, JAXBContext> CONTEXTS = new ConcurrentHashMap<>();

	private final Locale locale;
	/**
	 * Volatile, so a thread calling a getter sees either null or a fully built Distro; readDistro
	 * only ever replaces it as a whole.
	 */
	private volatile Distro distro;

	/**
	 * @param locale its language picks the localized names
	 */
	public DistroDataService(@Nonnull final Locale locale) {
		this.locale = locale;
	}

	@Override
	public void validateSourceDirectory(@Nonnull final Path distroPath) {
		checkNotNull(distroPath, "distroPath must not be null");
		checkArgument(Files.isDirectory(distroPath), "%s is not an existing directory", distroPath);
	}

	@Nonnull
	@Override
	public Optional<Path> readDistro(@Nonnull final Path distPath) throws InterruptedException {
		// Rejected by name alone, before any archive is opened: the file name must end with "."
		// plus DISTRO_PKG_EXT.
		checkArgument(distPath.getFileName().toString().endsWith("." + DistroLayout.DISTRO_PKG_EXT),
				"%s is not a distribution archive", distPath);
		// Cleared first, so a read that throws or returns empty leaves isDistroExists false
		// instead of exposing the previous distribution.
		distro = null;
		final Archive<DistroManifest, DistroLocalization> dar =
				readArchive(distPath, DistroManifest.class, DistroLocalization.class);
		final DistroManifest distroManifest = dar.getManifest();
		// The installer's CAR is found from the key named in the DAR manifest, before any product
		// is read.
		final Archive<ComponentManifest, ComponentLocalization> installerCar = readArchive(
				DistroLayout.getComponentArchiveLocation(distPath, DistroDataMapper.installerKey(distroManifest)),
				ComponentManifest.class, ComponentLocalization.class);
		final InstallerComponent installer = DistroDataMapper.mapInstallerComponent(installerCar.getManifest(),
				installerCar.getStatus(), installerCar.getL10n(), locale);

		final List<DistroProductInfo> products = new ArrayList<>();
		// Products are read in manifest order and keep that order in the result.
		for (final Product product : distroManifest.getProducts()) {
			final Archive<ProductManifest, ProductLocalization> par = readArchive(
					DistroLayout.getProductArchiveLocation(distPath, product),
					ProductManifest.class, ProductLocalization.class);
			final ProductManifest productManifest = par.getManifest();
			final Map<ComponentKey, DistroComponentInfo> components = new HashMap<>();
			for (final Component component : productManifest.getComponentsList().getComponents()) {
				final Archive<ComponentManifest, ComponentLocalization> car = readArchive(
						DistroLayout.getComponentArchiveLocation(distPath, component),
						ComponentManifest.class, ComponentLocalization.class);
				final DistroComponentInfo info = DistroDataMapper.mapDistroComponentInfo(productManifest,
						car.getManifest(), car.getStatus(), component.isInstallByDefault(), component.isRequired(),
						car.getL10n(), locale);
				// Keyed by ComponentKey, so a second component with an equal key replaces the
				// first.
				components.put(info.getComponentKey(), info);
			}
			// Maps group id to language to localization. Prefilling it with every group the
			// manifest declares lets the filter below drop localizations of undeclared ids, and
			// gives a declared group with none an empty map. E.g. manifest group "a" plus an
			// l10n/en.xml naming "a" and "x" give {a: {en: its entry}}.
			final Map<String, Map<String, ComponentGroupLocalization>> groupsL10n = new HashMap<>();
			productManifest.getComponentGroupsList().getComponentGroups()
					.forEach(group -> groupsL10n.put(group.getId(), new HashMap<>()));
			par.getL10n().forEach((language, l10n) -> l10n.getComponentGroups().stream()
					.filter(group -> groupsL10n.containsKey(group.getId()))
					.forEach(group -> groupsL10n.get(group.getId()).put(language, group)));
			// The DAR and installer statuses passed here are the same for every product of one
			// read.
			products.add(DistroDataMapper.mapProductInfo(productManifest, par.getStatus(), dar.getStatus(),
					installerCar.getStatus(), product.isInstallByDefault(), components, par.getL10n(),
					groupsL10n, locale));
		}
		final DistroInfo distroInfo =
				DistroDataMapper.mapDistroInfo(distroManifest, dar.getStatus(), installer, dar.getL10n(), locale);

		// Opened without verification, since only the data entries are copied; readArchive has
		// already found each archive's signature status.
		try (JarFile jar = new JarFile(distPath.toFile(), false)) {
			// A new directory on each call; its path is what the caller gets back.
			final Path target = Files.createTempDirectory("distro");
			// Length of the data prefix. Cutting it off makes each entry's path relative to
			// target, e.g. an entry named prefix + "bin/x" lands in target/bin/x.
			final int prefix = DistroLayout.getFullPathToDataFileInArchive("").length();
			for (final JarEntry entry : dataStream(jar).collect(Collectors.toList())) {
				final Path file = target.resolve(entry.getName().substring(prefix));
				// Needed because dataStream skips directory entries, so no parent is created by an
				// entry of its own.
				Files.createDirectories(file.getParent());
				try (InputStream in = jar.getInputStream(entry)) {
					// Without options, Files.copy throws FileAlreadyExistsException if the file
					// exists, which ends the read through the IOException handler.
					Files.copy(in, file);
				}
			}
			// Published only after every data entry has been copied; the product list is wrapped
			// read-only.
			distro = new Distro(distPath, distroInfo, Collections.unmodifiableList(products));
			return Optional.of(target);
		} catch (IOException e) {
			// Failing to open the DAR, create the directory or copy an entry gives empty and
			// leaves distro null; failures inside readArchive come out as VerifyException instead.
			return Optional.empty();
		}
	}

	@Override
	public boolean isDistroExists() {
		return distro != null;
	}

	@Nonnull
	@Override
	public Path getDarPath() {
		return distro().getDarPath();
	}

	@Nonnull
	@Override
	public DistroInfo getDistroInfo() {
		return distro().getDistroInfo();
	}

	@Nonnull
	@Override
	public List<DistroProductInfo> getProducts() {
		return distro().getProducts();
	}

	@Nonnull
	@Override
	public List<DistroProductInfo> getDefaultProducts() {
		return getProducts().stream().filter(DistroProductInfo::isInstallByDefault).collect(Collectors.toList());
	}

	@Nonnull
	@Override
	public Set<DistroProductInfo> findDistroProductInfos(@Nonnull final String id,
														 @Nullable final String version,
														 @Nullable final String architecture) {
		// The id must match. Version and architecture are compared as text only when given, and
		// null matches any; e.g. version "1.0.0" is compared with getVersion().toString().
		return getProducts().stream()
				.filter(p -> p.getProductKey().getId().equals(id)
						&& (version == null || version.equals(p.getProductKey().getVersion().toString()))
						&& (architecture == null || architecture.equals(p.getProductKey().getArchitecture().getName())))
				.collect(Collectors.toSet());
	}

	@Nonnull
	@Override
	public Set<DistroComponentInfo> findDistroComponentInfos(@Nonnull final ProductKey pk,
															 @Nonnull final String id,
															 @Nullable final String version) {
		// An absent product gives an empty set. Otherwise the components of all groups and the
		// ungrouped ones are searched together, and the set drops equal duplicates.
		return findProduct(pk).stream()
				.flatMap(p -> Stream.concat(
						p.getComponentGroups().stream().map(DistroComponentGroup::getComponents),
						Stream.of(p.getUngroupedComponents())))
				.flatMap(Set::stream)
				.filter(c -> c.getComponentKey().getId().equals(id)
						&& (version == null || version.equals(c.getComponentKey().getVersion().toString())))
				.collect(Collectors.toSet());
	}

	@Nonnull
	@Override
	public DistroProductInfo getProduct(@Nonnull final ProductKey pk) {
		return findProduct(pk).orElseThrow(() -> new VerifyException("No product " + pk + " in the distribution"));
	}

	@Nonnull
	@Override
	public Optional<DistroProductInfo> findProduct(@Nonnull final ProductKey pk) {
		// Matches by ProductKey equality; the first in manifest order wins.
		return getProducts().stream().filter(p -> p.getProductKey().equals(pk)).findFirst();
	}

	@Nonnull
	@Override
	public Optional<URL> getFileUrl(@Nonnull final ProductKey pk, @Nonnull final String name) {
		// The product must belong to the read distribution before its PAR beside the DAR is
		// opened.
		if (findProduct(pk).isEmpty()) {
			return Optional.empty();
		}
		final Path par = DistroLayout.getProductArchiveLocation(getDarPath(), pk);
		try (JarFile jar = new JarFile(par.toFile())) {
			if (jar.getEntry(name) == null) {
				return Optional.empty();
			}
			// E.g. name "img/logo.png" gives a jar URL ending in "!/img/logo.png" that points
			// inside the PAR.
			return Optional.of(new URL("jar:" + par.toUri() + "!/" + name));
		} catch (IOException e) {
			// An unreadable PAR and a malformed URL, which is an IOException, both give empty.
			return Optional.empty();
		}
	}

	@Nonnull
	@Override
	public Set<ProductKey> findAbsentProducts(@Nonnull final Set<ProductKey> pks) {
		// Keeps the given keys that are not in the distribution; if all are present, the set is
		// empty.
		return pks.stream().filter(pk -> findProduct(pk).isEmpty()).collect(Collectors.toSet());
	}

	@Nonnull
	@Override
	public Stream<JarEntry> dataStream(final JarFile distroArchive) {
		final String data = DistroLayout.getFullPathToDataFileInArchive("");
		return distroArchive.stream().filter(e -> !e.isDirectory() && e.getName().startsWith(data));
	}

	@Nonnull
	private Distro distro() {
		// Throws VerifyException until a readDistro has completed.
		return verifyNotNull(distro, "No distribution has been read");
	}

	/**
	 * Reads the signature status, the manifest and the localizations of one archive.
	 */
	@Nonnull
	private static <M, L> Archive<M, L> readArchive(final Path path, final Class<M> manifestType,
			final Class<L> l10nType) throws InterruptedException {
		// Checked once per archive, so a cancelled thread stops between archives.
		// Thread.interrupted also clears the flag, and the thrown exception carries the
		// interruption instead.
		if (Thread.interrupted()) {
			throw new InterruptedException();
		}
		// No verification here; signatureStatus reopens the file with verification.
		try (JarFile jar = new JarFile(path.toFile(), false)) {
			final JarEntry manifest = jar.getJarEntry(MANIFEST);
			// An archive without a root manifest fails with VerifyException, which the catch below
			// does not wrap.
			verify(manifest != null, "%s has no %s", path, MANIFEST);
			final Map<String, L> l10n = new HashMap<>();
			for (final JarEntry entry : Collections.list(jar.entries())) {
				final String name = entry.getName();
				// The key is the path between prefix and suffix: "l10n/en.xml" gives "en", and a
				// nested "l10n/a/b.xml" gives "a/b".
				if (name.startsWith(L10N_DIR) && name.endsWith(L10N_EXT)) {
					l10n.put(name.substring(L10N_DIR.length(), name.length() - L10N_EXT.length()),
							unmarshal(jar, entry, l10nType));
				}
			}
			// The signature status comes from a second, verifying pass over the same file.
			return new Archive<>(unmarshal(jar, manifest, manifestType), l10n, signatureStatus(path));
		} catch (IOException | JAXBException e) {
			// Checked I/O and JAXB errors become an unchecked VerifyException that names the path.
			throw new VerifyException("Cannot read " + path, e);
		}
	}

	/**
	 * Unmarshals one entry with the context kept for its type, so that no context is built twice.
	 */
	@Nonnull
	private static <T> T unmarshal(final JarFile jar, final JarEntry entry, final Class<T> type)
			throws IOException, JAXBException {
		// A type's context is built on first use and taken from the map afterwards.
		JAXBContext context = CONTEXTS.get(type);
		if (context == null) {
			context = JAXBContext.newInstance(type);
			CONTEXTS.put(type, context);
		}
		try (InputStream in = jar.getInputStream(entry)) {
			// A fresh Unmarshaller is made per call, since JAXB unmarshallers are not thread-safe
			// while contexts are. The declared-type form returns a JAXBElement whose value is the
			// object.
			return context.createUnmarshaller().unmarshal(new StreamSource(in), type).getValue();
		}
	}

	/**
	 * Reads every entry through a verifying jar: entries outside META-INF all signed give SIGNED,
	 * none signed NOT_SIGNED, and some signed or a broken signature INVALID.
	 */
	@Nonnull
	private static FileSignatureStatus signatureStatus(final Path path) throws IOException {
		// Verification needs each entry's stream read to the end. Only then does JarFile check the
		// entry's digest and report its code signers, and a mismatch throws SecurityException.
		try (JarFile jar = new JarFile(path.toFile(), true)) {
			// Records whether each checked entry is signed; its size and contents tell all, none
			// or a mix.
			final Set<Boolean> signed = new HashSet<>();
			for (final JarEntry entry : Collections.list(jar.entries())) {
				try (InputStream in = jar.getInputStream(entry)) {
					in.transferTo(OutputStream.nullOutputStream());
				}
				// Directories and META-INF entries, where the signature files live, are left out.
				if (!entry.isDirectory() && !entry.getName().startsWith("META-INF/")) {
					signed.add(entry.getCodeSigners() != null);
				}
			}
			// E.g. two signed entries and one unsigned give {true, false}, so the status is
			// INVALID.
			if (signed.size() > 1) {
				return FileSignatureStatus.INVALID;
			}
			// An archive with no files outside META-INF leaves the set empty and counts as
			// NOT_SIGNED.
			return signed.contains(true) ? FileSignatureStatus.SIGNED : FileSignatureStatus.NOT_SIGNED;
		} catch (SecurityException e) {
			return FileSignatureStatus.INVALID;
		}
	}

	/**
	 * Result of readArchive: the manifest, the localizations keyed by language, and the archive's
	 * signature status.
	 */
	@Value
	private static class Archive<M, L> {
		M manifest;
		Map<String, L> l10n;
		FileSignatureStatus status;
	}

	/**
	 * Snapshot that readDistro publishes as one object, so each getter takes its values from a
	 * single read.
	 */
	@Value
	private static class Distro {
		Path darPath;
		DistroInfo distroInfo;
		List<DistroProductInfo> products;
	}
}
