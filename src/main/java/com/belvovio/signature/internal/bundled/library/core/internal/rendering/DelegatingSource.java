/*
 * Provider that forwards every handler request to another provider held in a protected field, so
 * subclasses can replace the wrapped source.
 */
package com.belvovio.signature.internal.bundled.library.core.internal.rendering;

import com.belvovio.signature.internal.c.a.s.internal.drawing3.Consumer2;
import com.belvovio.signature.internal.c.a.s.internal.drawing3.Provider;

public class DelegatingSource implements Provider {
	protected Provider source;

	public DelegatingSource(Provider source) {
		this.source = source;
	}

	@Override
	public final Consumer2 getHandler() {
		return source.getHandler();
	}
}
