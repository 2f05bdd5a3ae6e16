/**
 * JAXB types shared by the product and component localizations.
 */
@XmlAccessorType(XmlAccessType.FIELD)
package com._1c.installer.model.manifest.localization.common;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
