/*
 * Builds a TiffDataType2 value from an offset; FactoryRegistry keeps one instance per type code.
 */
package com.belvovio.signature.internal.c.a.s.internal.factories;

import com.belvovio.signature.internal.imaging.tiff.TiffDataType2;

public interface ValueFactory {
    TiffDataType2 create(int offset);
}
