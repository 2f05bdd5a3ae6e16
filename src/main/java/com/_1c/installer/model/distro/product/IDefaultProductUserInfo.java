package com._1c.installer.model.distro.product;

/**
 * User that a product's services run as unless the person installing chooses another.
 */
public interface IDefaultProductUserInfo {
	String getUsername();

	String getPassword();

	String getDescription();

	DefaultUserPolicy getUserPolicy();
}
