package com._1c.installer.model.manifest.product1;

/**
 * Default user of a product on Windows.
 */
public class DefaultWindowsUser extends DefaultUser {
}
