/*
 * Declares a lookup that takes a source ColorSpace2 and returns a Dictionary2 mapping String keys
 * to ColorSpace2 values.
 */
package com.belvovio.signature.internal.imaging.engine.core.codec.api;

import com.belvovio.signature.internal.collections.sorted.Dictionary2;
import com.belvovio.signature.internal.io2.ColorSpace2;

public interface Packager {
    Dictionary2<String, ColorSpace2> find(ColorSpace2 source);
}
