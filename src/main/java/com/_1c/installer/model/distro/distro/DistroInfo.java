package com._1c.installer.model.distro.distro;

import com._1c.installer.sign.FileSignatureStatus;
import com._1c.packaging.model.shared.DistroKey;
import lombok.Builder;
import lombok.Value;

import java.util.Map;

/**
 * A read distribution: its key, DAR signature, installer and localizations.
 */
@Value
@Builder(setterPrefix = "set")
public class DistroInfo {
	DistroKey distroKey;
	FileSignatureStatus darSignatureStatus;
	InstallerComponent installer;
	Map<String, DistroLocalization> l10n;
	String locale;
}
