/*
 * Command-line example that builds a DistroDataService for one language, has it read the given
 * DAR, then walks the read model and prints the distribution, its installer, and each product with
 * its component groups, ungrouped components and links. The language is the second argument, or
 * else the default locale's language. It sets the service's locale and is the key for every
 * LocalizationLookup, which yields "-" when a localization map lacks that language. Any failure to
 * read exits with status 1 before a getter is called.
 */
import com._1c.installer.distro.impl.DistroDataService;
import com._1c.installer.model.distro.distro.DistroInfo;
import com._1c.installer.model.distro.l10n.LocalizationLookup;
import com._1c.installer.model.distro.link.DistroLinkInfo;
import com._1c.installer.model.distro.product.DistroComponentGroup;
import com._1c.installer.model.distro.product.DistroComponentInfo;
import com._1c.installer.model.distro.product.DistroProductInfo;
import com._1c.installer.model.distro.product.ProductLocalization;

import java.nio.file.Path;
import java.util.Locale;

/**
 * Reads a distribution and prints its products and components:
 * {@code java -cp <classpath> examples/ReadDistro.java <path to .e1c.dar> [language]}.
 */
public class ReadDistro {
	public static void main(final String[] args) throws InterruptedException {
		// System.exit does not return, so the later reads of args[0] always have an argument;
		// status 2 marks wrong usage.
		if (args.length < 1) {
			System.err.println("usage: ReadDistro <path to .e1c.dar> [language]");
			System.exit(2);
		}
		final String language = args.length > 1 ? args[1] : Locale.getDefault().getLanguage();
		final DistroDataService service = new DistroDataService(new Locale(language));
		try {
			// An empty result comes from an IOException during extraction. Turning it into an
			// exception lets one handler report it together with the IllegalArgumentException and
			// VerifyException that readDistro can throw. The temporary directory it returns is not
			// used here.
			if (service.readDistro(Path.of(args[0])).isEmpty()) {
				throw new IllegalStateException("its data cannot be unpacked");
			}
		} catch (RuntimeException e) {
			System.err.println("cannot read " + args[0] + ": " + e.getMessage());
			System.exit(1);
		}
		final DistroInfo distro = service.getDistroInfo();
		System.out.println("distro " + distro.getDistroKey() + ", " + distro.getDarSignatureStatus() + ": "
				+ LocalizationLookup.get(distro.getL10n(), language).map(l -> l.getName()).orElse("-"));
		System.out.println("installer " + distro.getInstaller().getComponentKey());
		for (final DistroProductInfo product : service.getProducts()) {
			System.out.println("product " + product.getProductKey() + ": "
					+ LocalizationLookup.get(product.getL10n(), language).map(ProductLocalization::getName).orElse("-")
					+ (product.isInstallByDefault() ? " (installed by default)" : ""));
			for (final DistroComponentGroup group : product.getComponentGroups()) {
				System.out.println("  group " + group.getId() + ": "
						+ LocalizationLookup.get(group.getL10n(), language).map(l -> l.getName()).orElse("-"));
				// Grouped components are indented four spaces and ungrouped ones two, so the
				// printout shows the nesting.
				group.getComponents().forEach(component -> printComponent("    ", component));
			}
			product.getUngroupedComponents().forEach(component -> printComponent("  ", component));
			product.getLinks().forEach(link -> printLink("  ", link));
		}
	}

	private static void printComponent(final String indent, final DistroComponentInfo component) {
		System.out.println(indent + "component " + component.getComponentKey());
		component.getDependencies().forEach(key -> System.out.println(indent + "  depends on " + key));
		component.getLinks().forEach(link -> printLink(indent + "  ", link));
	}

	private static void printLink(final String indent, final DistroLinkInfo link) {
		System.out.println(indent + "link " + link.getId() + ": " + link.getDisplayName());
	}
}
