/*
 * Wraps a single int32 as the signature of a new PackedValue. Several readers here use it as their
 * leading header field.
 */
package com.belvovio.signature.internal.metafile.emfplus.reader;

import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.metafile.records2.PackedValue;

class IntegerFieldReader {

    public static PackedValue readIntegerField(DataReader reader) {
        PackedValue field = new PackedValue();
        field.setSignature(Integer.valueOf(reader.readInt32()));
        return field;
    }
}
