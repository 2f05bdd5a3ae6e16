package com._1c.installer.distro.service;

import com._1c.installer.model.distro.distro.DistroInfo;
import com._1c.installer.model.distro.product.DistroComponentInfo;
import com._1c.installer.model.distro.product.DistroProductInfo;
import com._1c.packaging.model.shared.ProductKey;

import java.net.URL;
import java.nio.file.Path;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Gears Installer layout/structure analyzer.
 * The layout object is initialized by some installer distribution path. After successful initialization
 * it reads the distribution package layout and caches whole data for faster retrieval.
 */
public interface IDistroDataService {

	/**
	 * Validates specified source of the specified distributive data.
	 * The source may be directory or archive. But at the time of creation the method
	 * it is considered to be a directory.
	 *
	 * @param distroPath location of the distribution.
	 * @throws NullPointerException     if {@code distroPath} is null
	 * @throws IllegalArgumentException if {@code distroPath} is not a real existing directory.
	 */
	void validateSourceDirectory(@Nonnull final Path distroPath);

	/**
	 * Reads whole distribution package layout.
	 * The method reads distribution package structure and remembers just some
	 * high level data. In the future this data may be changed.
	 * The distribution package may be a directory or a archive.
	 *
	 * @param distPath location of the product archive.
	 * @return path to the extracted distribution if running result is successful,
	 * in case of failed archive unpacking {@code empty} is returned
	 * @throws InterruptedException         in case of task termination
	 * @throws IllegalArgumentException     if {@code distPath} is not an archive with a supported extensions
	 * @throws com.google.common.base.VerifyException if {@code distPath} layout is invalid
	 */
	@Nonnull
	Optional<Path> readDistro(@Nonnull final Path distPath) throws InterruptedException;

	/**
	 * Checks if distro exists
	 *
	 * @return true if distro exists/found
	 */
	boolean isDistroExists();

	/**
	 * Gets actual DAR (distribution zip archive)
	 *
	 * @return DAR path
	 */
	@Nonnull
	Path getDarPath();

	/**
	 * Gets actual info about distro
	 *
	 * @return distro info
	 */
	@Nonnull
	DistroInfo getDistroInfo();

	/**
	 * Extracts the list of products from the distribution.
	 *
	 * @return unordered view of extracted products.
	 * @throws com.google.common.base.VerifyException if distro does not exists
	 */
	@Nonnull
	List<DistroProductInfo> getProducts();

	/**
	 * Extracts default products of the distribution
	 *
	 * @return unordered view of extracted products.
	 * @throws com.google.common.base.VerifyException if distro does not exists
	 */
	@Nonnull
	List<DistroProductInfo> getDefaultProducts();

	/**
	 * Searches filtered subset of the products from the distribution.
	 *
	 * @param id           |[any value] matches to any.
	 * @param version      |[any value] matches to any.
	 * @param architecture |[any value] matches to any.
	 * @return set of distro products infos according to specified parameters.
	 * @throws com.google.common.base.VerifyException if distro does not exists
	 */
	@Nonnull
	Set<DistroProductInfo> findDistroProductInfos(@Nonnull final String id,
												  @Nullable final String version,
												  @Nullable final String architecture);

	/**
	 * Returns filtered subset of the components of a product from the distribution.
	 *
	 * @param pk      product key.
	 * @param id      component id.
	 * @param version |[any value] matches to any.
	 * @return set of distro components infos according to specified parameters.
	 * @throws com.google.common.base.VerifyException if distro does not exists
	 */
	@Nonnull
	Set<DistroComponentInfo> findDistroComponentInfos(@Nonnull final ProductKey pk,
													  @Nonnull final String id,
													  @Nullable final String version);


	/**
	 * Returns product corresponded to the specified product key.
	 *
	 * @param pk product key to find corresponding product.
	 * @return distroProductInfo of queried product.
	 * @throws com.google.common.base.VerifyException if distro does not exists or product not found
	 */
	@Nonnull
	DistroProductInfo getProduct(@Nonnull final ProductKey pk);

	/**
	 * Returns possibly found product corresponded to the specified product key.
	 *
	 * @param pk product key to find corresponding product.
	 * @return product meta data if product present, {@code Optional.empty()} otherwise.
	 * @throws com.google.common.base.VerifyException if distro does not exists
	 */
	@Nonnull
	Optional<DistroProductInfo> findProduct(@Nonnull final ProductKey pk);

	/**
	 * Gets URL from the data source for a particular product and its child-file.
	 *
	 * @param pk     product key.
	 * @param name   file name relative to the product root directory.
	 * @return url of the resource if product or the file exist,
	 * {@code Optional.empty()} otherwise.
	 * @throws com.google.common.base.VerifyException if distro does not exists
	 */
	@Nonnull
	Optional<URL> getFileUrl(@Nonnull final ProductKey pk, @Nonnull final String name);

	/**
	 * Given a set of {@code ProductKey} objects, returns a set which contains those from the initial set which are absent.
	 *
	 * @param pks set of product keys.
	 * @return set of absent product keys.
	 * @throws com.google.common.base.VerifyException if distro does not exists
	 */
	@Nonnull
	Set<ProductKey> findAbsentProducts(@Nonnull final Set<ProductKey> pks);

	/**
	 * Streams the data entries of the given distro archive.
	 *
	 * @param distroArchive distro archive.
	 * @return data entries
	 */
	@Nonnull
	Stream<JarEntry> dataStream(JarFile distroArchive);
}
