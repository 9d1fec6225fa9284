/*
 * Gives the base reader factory one registry that is built once when the class loads and is shared
 * by every instance through getReaderRegistry.
 */
package com.belvovio.signature.internal.c.a.a.g.codec3;

import com.belvovio.signature.internal.imaging.codec.collections.FontIndex;

public class DefaultObjectFactory extends DwgReaderFactory {
	private static FontIndex registry = null;

	static {
		registry = new FontIndex();
	}

	@Override
	protected FontIndex getReaderRegistry() {
		return registry;
	}
}
