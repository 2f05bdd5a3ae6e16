package com._1c.installer.model.distro.product;

import lombok.Builder;
import lombok.Value;

/**
 * Default user of a product on Linux.
 */
@Value
@Builder(setterPrefix = "set")
public class LinuxDefaultProductUserInfo implements IDefaultProductUserInfo {
	String username;
	String password;
	String description;
	String primaryGroup;
	DefaultUserPolicy userPolicy;
}
