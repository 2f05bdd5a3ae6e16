/**
 * JAXB types shared by the distro, product and component manifests.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlJavaTypeAdapter(value = SemanticVersionAdapter.class, type = SemanticVersion.class)
package com._1c.installer.model.manifest.common;

import com._1c.chassis.gears.versions.SemanticVersion;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;
