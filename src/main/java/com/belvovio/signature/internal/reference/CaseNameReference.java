/*
 * Name-based settings provider whose case sensitivity is chosen at construction, opening existing
 * settings through DecodeContext by name.
 */
package com.belvovio.signature.internal.reference;

import com.belvovio.signature.internal.core.api.base.internal.raster2.DecodeContext;
import com.belvovio.signature.internal.raster2.OffsetStream;

public final class CaseNameReference extends ReferenceBase {
	public CaseNameReference(String name) {
		// The one-argument form defaults to case-sensitive matching.
		this(name, true);
	}

	public CaseNameReference(String name, boolean matchCase) {
		this.name = name;
		this.matchCase = matchCase;
	}

	private final String name;

	public final String getName() {
		return name;
	}

	private final boolean matchCase;

	@Override
	public boolean isCaseSensitive() {
		return matchCase;
	}

	@Override
	public OffsetStream getSettings() {
		return DecodeContext.openExisting(name, matchCase);
	}
}
