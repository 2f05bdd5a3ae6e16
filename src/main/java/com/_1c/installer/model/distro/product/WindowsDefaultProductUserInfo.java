package com._1c.installer.model.distro.product;

import lombok.Builder;
import lombok.Value;

/**
 * Default user of a product on Windows.
 */
@Value
@Builder(setterPrefix = "set")
public class WindowsDefaultProductUserInfo implements IDefaultProductUserInfo {
	String username;
	String password;
	String description;
	DefaultUserPolicy userPolicy;
}
