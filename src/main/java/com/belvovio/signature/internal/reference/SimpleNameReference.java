/*
 * Name-based settings provider that is never case-sensitive and creates its settings through
 * DecodeContext.create with the stored name.
 */
package com.belvovio.signature.internal.reference;

import com.belvovio.signature.internal.core.api.base.internal.raster2.DecodeContext;
import com.belvovio.signature.internal.raster2.OffsetStream;

public final class SimpleNameReference extends ReferenceBase {
	public SimpleNameReference(String name) {
		this.name = name;
	}

	private final String name;

	public final String getName() {
		return name;
	}

	@Override
	public boolean isCaseSensitive() {
		return false;
	}

	@Override
	public OffsetStream getSettings() {
		return DecodeContext.create(name);
	}
}
