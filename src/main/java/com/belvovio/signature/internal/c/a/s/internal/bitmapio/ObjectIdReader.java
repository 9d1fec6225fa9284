/*
 * Reads one 32-bit integer and passes it to a new PackedValue through visit; the result is the
 * object id that other readers store.
 */
package com.belvovio.signature.internal.c.a.s.internal.bitmapio;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.c.a.s.internal.records3.PackedValue;

class ObjectIdReader {
    public static PackedValue read(BinaryReader reader) {
        PackedValue packedValue = new PackedValue();
        packedValue.visit(reader.readInt32());

        return packedValue;
    }
}
