/*
 * Reads a 32-bit index and then an object parsed by ObjectReader, and stores them together as a
 * binding holder.
 */
package com.belvovio.signature.internal.c.a.s.internal.bitmapio;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.c.a.s.internal.records3.BindingHolder;

class RegionReader {
    public static BindingHolder read(BinaryReader reader) {
        BindingHolder regNode = new BindingHolder();
        regNode.setIndex(reader.readInt32());
        regNode.setBinding(ObjectReader.read(reader));

        return regNode;
    }
}
