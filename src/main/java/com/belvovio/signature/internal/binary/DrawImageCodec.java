/*
 * Reads and writes a fixed sequence of fields: flags, image id, bounds, source width and height,
 * two unused ints, and then optional items. The flags read first decide which optional items
 * follow.
 */
package com.belvovio.signature.internal.binary;

import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.a.g.records4.DrawPathRecord;

public final class DrawImageCodec {
    public static DrawPathRecord readDrawImage(DataReader dataReader) {
        DrawPathRecord DrawPathRecord = new DrawPathRecord();
        DrawPathRecord.setFlags(dataReader.readInt());
        DrawPathRecord.setImageId(dataReader.readInt());
        DrawPathRecord.setBounds(RectCodec2.readRect(dataReader));
        DrawPathRecord.setSourceWidth(IntArrays.readInt(dataReader));
        DrawPathRecord.setSourceHeight(IntArrays.readInt(dataReader));
        // These two ints are read and thrown away, and the writer emits zeros in their place, so
        // their values are lost on a round trip.
        dataReader.readInt();
        dataReader.readInt();
        DrawPathRecord.setImage(OptionalItemsCodec.readOptionalItems(DrawPathRecord.getFlags(), dataReader));
        return DrawPathRecord;
    }

    public static void writeDrawImage(DrawPathRecord DrawPathRecord, BinaryWriter biWriter) {
        biWriter.writeInt(DrawPathRecord.getFlags());
        biWriter.writeInt(DrawPathRecord.getImageId());
        RectCodec2.writeRect(DrawPathRecord.getBounds(), biWriter);
        IntArrays.writeInt(DrawPathRecord.getSourceWidth(), biWriter);
        IntArrays.writeInt(DrawPathRecord.getSourceHeight(), biWriter);
        // These zeros fill the two slots the reader skips.
        biWriter.writeInt(0);
        biWriter.writeInt(0);
        OptionalItemsCodec.writeOptionalItems(DrawPathRecord.getImage(), DrawPathRecord.getFlags(), biWriter);
    }
}
