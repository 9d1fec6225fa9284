/*
 * Marker for prioritized types that SortedRendererList loads and orders.
 */
package com.belvovio.signature.internal.bundled.library.core.internal.rendering;

public interface RendererDescriptor extends PrioritizedType {
}
