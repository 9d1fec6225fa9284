/*
 * Writes a data block as its offset, a 32-bit int, followed by its table record encoded by
 * ObjectSerializer.
 */
package com.belvovio.signature.internal.c.a.b.internal.serialization;

import com.belvovio.signature.internal.c.a.b.internal.io.BinaryWriter;
import com.belvovio.signature.internal.c.a.b.internal.layout2.DataBlock;

public class BaseSerializer {
    public static void writeBase(DataBlock dataBlock, BinaryWriter bw) {
        bw.writeInt32(dataBlock.getOffset());

        ObjectSerializer.writeObject(dataBlock.getData(), bw);
    }
}
