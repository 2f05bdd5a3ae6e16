package com._1c.installer.model.distro.link;

import com._1c.packaging.model.shared.ComponentKey;
import com._1c.packaging.model.shared.ProductKey;

import javax.annotation.Nullable;

/**
 * Link of a product or of one of its components.
 */
public interface DistroLinkInfo {
	String getId();

	String getDisplayName();

	ProductKey getProductKey();

	@Nullable
	ComponentKey getComponentKey();
}
