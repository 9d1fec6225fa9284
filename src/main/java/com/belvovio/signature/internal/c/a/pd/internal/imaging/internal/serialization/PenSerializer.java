/*
 * Reads and writes a pen record in a fixed sequence: a brush header through StreamWriter2, an
 * ignored int, the index, a common block, the size, and a final ignored int. Write puts zeros in
 * both ignored slots, so the layout stays aligned with read.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.serialization;

import com.belvovio.signature.internal.c.a.pd.internal.data.IntRecord;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;

public final class PenSerializer {

    private PenSerializer() {
    }

    public static IntRecord read(DataReader reader) {
        IntRecord pen = new IntRecord();

        pen.setBrush(StreamWriter2.read(reader));

        reader.readInt(); // skipped value
        pen.setIndex(reader.readInt());
        pen.setCommon(ImageCommonBlock.read(reader));
        // The size comes after the common block, so ImageCommonBlock.read must consume exactly its
        // own bytes for this int to line up.
        pen.setSize(reader.readInt());

        // skipped value
        reader.readInt();
        return pen;
    }


    public static void write(IntRecord pen, DataWriter writer) {
        StreamWriter2.write(pen.getBrush(), writer);

        writer.writeInt(0); // placeholder for the skipped value
        writer.writeInt(pen.getIndex());
        ImageCommonBlock.write(pen.getCommon(), writer);
        writer.writeInt(pen.getSize());
        writer.writeInt(0); // placeholder for the skipped value
    }
}
