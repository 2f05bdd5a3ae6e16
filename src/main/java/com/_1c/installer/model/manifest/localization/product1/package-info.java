/**
 * JAXB classes of a product localization, {@code l10n/<language>.xml} in the PAR.
 */
@XmlAccessorType(XmlAccessType.FIELD)
package com._1c.installer.model.manifest.localization.product1;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
