package com._1c.installer.model.manifest.common;

import com._1c.installer.model.manifest.localization.common.IUriSchemeLocalization;

/**
 * URI scheme of a manifest; all its values are localizable.
 */
public interface IUriScheme extends IUriSchemeLocalization {
}
