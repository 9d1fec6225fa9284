/*
 * Contract for renderers that report the key they are indexed under.
 */
package com.belvovio.signature.internal.bundled.library.core.internal.rendering;

public interface KeyedRenderer {
	String getKey();
}
