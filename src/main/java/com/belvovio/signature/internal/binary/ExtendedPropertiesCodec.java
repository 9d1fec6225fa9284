/*
 * Reads and writes a Style whose fields are each present only when their bit is set in a mask
 * passed by the caller. Bits 1 through 4096 are tested in ascending order and each maps to one
 * field. The writer must receive the same mask as the reader, because nothing in the stream
 * records which fields were written.
 */
package com.belvovio.signature.internal.binary;

import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.a.g.records4.Style;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

public final class ExtendedPropertiesCodec {
    /**
     * A mask of 18 (2 + 16) reads just the left indent and then the spacing, leaving every other
     * Style field at its default. A mask of 0 reads no bytes at all.
     */
    public static Style readStyle(int i, DataReader dataReader) {
        Style Style = new Style();
        if ((i & 1) > 0) {
            Style.setFont(RectCodec.readRect(dataReader));
        }
        if ((i & 2) > 0) {
            Style.setLeftIndent(dataReader.readInt());
        }
        if ((i & 4) > 0) {
            Style.setTopIndent(dataReader.readInt());
        }
        if ((i & 8) > 0) {
            Style.setRightIndent(dataReader.readInt());
        }
        if ((i & 16) > 0) {
            // Spacing travels as a 4-byte int. The reader widens it to float, and the writer turns
            // it back through TypeUtils.toInt.
            Style.setSpacing((float) dataReader.readInt());
        }
        if ((i & 32) > 0) {
            Style.setFirstLine(dataReader.readInt());
        }
        if ((i & 64) > 0) {
            Style.setLineCount(dataReader.readInt());
        }
        if ((i & 128) > 0) {
            Style.setRatio(dataReader.readFloat());
        }
        if ((i & 256) > 0) {
            Style.setBackground(ByteArrayIo.readByteArray(dataReader));
        }
        if ((i & 512) > 0) {
            Style.setRank(dataReader.readInt());
        }
        if ((i & 1024) > 0) {
            Style.setCoords(ArrayIo.readArray(dataReader));
        }
        if ((i & 2048) > 0) {
            Style.setBorder(ObjectPayloadIo.readObjectPayload(dataReader));
        }
        if ((i & 4096) > 0) {
            Style.setBrush(NestedObjectIo.readNestedObject(dataReader));
        }
        return Style;
    }

    public static void writeStyle(Style Style, int i, BinaryWriter binaryWriter) {
        if ((i & 1) > 0) {
            RectCodec.writeRect(Style.getFont(), binaryWriter);
        }
        if ((i & 2) > 0) {
            binaryWriter.writeInt(Style.getLeftIndent());
        }
        if ((i & 4) > 0) {
            binaryWriter.writeInt(Style.getTopIndent());
        }
        if ((i & 8) > 0) {
            binaryWriter.writeInt(Style.getRightIndent());
        }
        if ((i & 16) > 0) {
            binaryWriter.writeInt(TypeUtils.toInt(Style.getSpacing()));
        }
        if ((i & 32) > 0) {
            binaryWriter.writeInt(Style.getFirstLine());
        }
        if ((i & 64) > 0) {
            binaryWriter.writeInt(Style.getLineCount());
        }
        if ((i & 128) > 0) {
            binaryWriter.writeFloat(Style.getRatio());
        }
        if ((i & 256) > 0) {
            ByteArrayIo.writeByteArray(Style.getBackground(), binaryWriter);
        }
        if ((i & 512) > 0) {
            binaryWriter.writeInt(Style.getRank());
        }
        if ((i & 1024) > 0) {
            ArrayIo.writeArray(Style.getCoords(), binaryWriter);
        }
        if ((i & 2048) > 0) {
            ObjectPayloadIo.writeObjectPayload(Style.getBorder(), binaryWriter);
        }
        if ((i & 4096) > 0) {
            NestedObjectIo.writeNestedObject(Style.getBrush(), binaryWriter);
        }
    }
}
