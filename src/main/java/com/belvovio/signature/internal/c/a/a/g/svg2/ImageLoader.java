/*
 * Value converter type with no members of its own; DataUriLoader implements it.
 */
package com.belvovio.signature.internal.c.a.a.g.svg2;

import com.belvovio.signature.internal.core.shared.rendering.graphics.values.ValueConverter;

public interface ImageLoader extends ValueConverter {
}
