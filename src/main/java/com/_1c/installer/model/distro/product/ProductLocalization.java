package com._1c.installer.model.distro.product;

import com._1c.installer.model.distro.link.LinkLocalization;
import lombok.Builder;
import lombok.Value;

import java.util.List;

/**
 * Product name, description, vendor and link names in one language.
 */
@Value
@Builder(setterPrefix = "set")
public class ProductLocalization {
	String name;
	String description;
	String vendor;
	List<LinkLocalization> links;
}
