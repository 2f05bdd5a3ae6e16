package com._1c.installer.model.manifest.localization.component1;

import com._1c.installer.model.manifest.localization.common.XmlLinkLocalization;

/**
 * Display name of a component link in one language.
 */
public class Link extends XmlLinkLocalization {
}
