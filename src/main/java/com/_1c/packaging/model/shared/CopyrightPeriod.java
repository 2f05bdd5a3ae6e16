package com._1c.packaging.model.shared;

import lombok.Value;

/**
 * Years of a product's copyright.
 */
@Value(staticConstructor = "create")
public class CopyrightPeriod {
	int since;
	int till;
}
