/*
 * Settings provider wrapping a ResultMerger target, with a read-only choice fixed at construction.
 */
package com.belvovio.signature.internal.reference;

import com.belvovio.signature.internal.core.api.base.internal.io.ResultMerger;
import com.belvovio.signature.internal.raster2.OffsetStream;
import com.belvovio.signature.internal.raster2.SettingsProvider;

public final class ObjectReference extends SettingsProvider {
	public ObjectReference(ResultMerger target) {
		// Defaults to writable access.
		this(target, false);
	}

	public ObjectReference(ResultMerger target, boolean readOnly) {
		this.target = target;
		this.readOnly = readOnly;
	}

	private ResultMerger target;

	public final ResultMerger getTarget() {
		return target;
	}

	public final void setTarget(ResultMerger value) {
		target = value;
	}

	private final boolean readOnly;

	public final boolean isReadOnly() {
		return readOnly;
	}

	@Override
	public OffsetStream getSettings() {
		// A new stream is built on each call from the current target, so setTarget affects later
		// calls.
		return new OffsetStream(target, readOnly);
	}
}
