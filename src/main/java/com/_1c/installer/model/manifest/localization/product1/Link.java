package com._1c.installer.model.manifest.localization.product1;

import com._1c.installer.model.manifest.localization.common.XmlLinkLocalization;

/**
 * Display name of a product link in one language.
 */
public class Link extends XmlLinkLocalization {
}
