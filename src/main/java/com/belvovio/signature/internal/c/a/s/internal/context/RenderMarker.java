/*
 * This interface declares no members and is implemented by ConverterContext as a type tag.
 */
package com.belvovio.signature.internal.c.a.s.internal.context;

public interface RenderMarker {
}
