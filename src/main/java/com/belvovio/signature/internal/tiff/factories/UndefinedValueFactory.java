/*
 * Builds a new ByteArrayValue for the given tag; ValueRegistry registers this factory for TIFF
 * type code 7, UNDEFINED.
 */
package com.belvovio.signature.internal.tiff.factories;

import com.belvovio.signature.internal.tiff.factory.ValueFactory;
import com.belvovio.signature.internal.c.a.a.g.tiff2.TiffDataType2;
import com.belvovio.signature.internal.c.a.a.g.tifftypes.ByteArrayValue;

public class UndefinedValueFactory implements ValueFactory {
    /**
     * {@inheritDoc}
     */
    @Override
    public TiffDataType2 createValue(int tag) {
        return new ByteArrayValue(tag);
    }
}
