/*
 * Implements DecoderFactory by handing back a new UndefinedByteArrayValue built from the count
 * argument on every call; the class has no fields, so calls share nothing.
 */
package com.belvovio.signature.internal.codec.core.base.internal.decoders;

import com.belvovio.signature.internal.tiff.datatypes.UndefinedByteArrayValue;
import com.belvovio.signature.internal.shaded.engine.barcode.internal.decoding.DecoderFactory;
import com.belvovio.signature.internal.codec.core.base.internal.tiff.TiffDataType;

public class UndefinedDecoderFactory implements DecoderFactory {

    @Override
    public TiffDataType getDecoder(int count) {
        return new UndefinedByteArrayValue(count);
    }
}
