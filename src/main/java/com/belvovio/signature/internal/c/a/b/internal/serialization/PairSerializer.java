/*
 * Writes a pair as its first item and then its second through ItemSerializer, with no header of
 * its own, so the enclosing padding value identifies it.
 */
package com.belvovio.signature.internal.c.a.b.internal.serialization;

import com.belvovio.signature.internal.c.a.b.internal.io.BinaryWriter;
import com.belvovio.signature.internal.c.a.b.internal.layout2.ComboRecord;

public class PairSerializer {
    public static void writePair(ComboRecord combo, BinaryWriter bw) {

        ItemSerializer.writeItem(combo.getFirst(), bw);
        ItemSerializer.writeItem(combo.getSecond(), bw);
    }
}
