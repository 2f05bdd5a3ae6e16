/*
 * Lombok value DistroLinkInfo with a builder, holding a URL as plain text; componentKey may be
 * null, as the interface allows.
 */
package com._1c.installer.model.distro.link;

import com._1c.packaging.model.shared.ComponentKey;
import com._1c.packaging.model.shared.ProductKey;
import lombok.Builder;
import lombok.Value;

/**
 * Link to a web page.
 */
@Value
@Builder(setterPrefix = "set")
public class DistroWebLinkInfo implements DistroLinkInfo {
	String id;
	String displayName;
	ProductKey productKey;
	ComponentKey componentKey;
	String url;
}
