/*
 * Settings provider base that reports whether names match case-sensitively.
 */
package com.belvovio.signature.internal.reference;

import com.belvovio.signature.internal.raster2.SettingsProvider;

public abstract class ReferenceBase extends SettingsProvider {
	public abstract boolean isCaseSensitive();
}
