/*
 * Supplies TiffRationalArrayValue objects through the CodecProvider interface, so code holding
 * only a CodecProvider can get a value sized by count.
 */
package com.belvovio.signature.internal.ext.imaging.core.internal.factories;

import com.belvovio.signature.internal.c.a.b.internal.propvalues.TiffRationalArrayValue;
import com.belvovio.signature.internal.c.a.b.internal.tiff6.TiffDataType2;
import com.belvovio.signature.internal.imaging.engine.core.internal.tiffcodecs.CodecProvider;

public class TiffRationalArrayValueFactory implements CodecProvider {
    @Override
    public final TiffDataType2 create(int count) {
        // Each call builds a new object and passes count straight to its constructor.
        return new TiffRationalArrayValue(count);
    }
}
