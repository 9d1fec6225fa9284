package com.belvovio.signature.internal.tiff.factory;

import com.belvovio.signature.internal.c.a.a.g.tiff2.TiffDataType2;

public interface ValueFactory {
    /**
     * Creates the value.
     * @param tag The tag.
     * @return The value.
     */
    TiffDataType2 createValue(int tag);
}
