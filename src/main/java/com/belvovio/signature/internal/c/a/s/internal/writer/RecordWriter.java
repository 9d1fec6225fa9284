/*
 * Writes a component record in this order: header id, count as a long, flags, tag, point data, one
 * byte per item, and then any padding. Flag 0x800 selects 32-bit int point pairs, 0x4000 selects
 * 16-bit pairs, and otherwise float pairs are written. Flag 0x1000 chooses how each item is
 * reduced to a byte.
 */
package com.belvovio.signature.internal.c.a.s.internal.writer;

import com.belvovio.signature.internal.c.a.s.internal.records3.ComponentRecord;
import com.belvovio.signature.internal.c.a.s.internal.records3.IntValueNode;
import com.belvovio.signature.internal.c.a.s.internal.records3.PackedIndex;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;
import com.belvovio.signature.internal.imaging.Point2;
import com.belvovio.signature.internal.c.a.s.internal.imaging.FloatPoint;
import com.belvovio.signature.internal.io4.BinaryWriter;

public class RecordWriter {
    public static void writeRecord(ComponentRecord record, BinaryWriter writer) {
        ElementWriter.writeIdPair(record.getHeaderValue(), writer);
        writer.writeLong(record.getCount());
        writer.writeInt((int)record.getFlags());
        writer.writeInt((int)record.getTag());
        // The 0x800 test comes first, so flags 0x4800 write int pairs. Int and short forms expect
        // Point2 elements and the float form expects FloatPoint, or the cast throws.
        if ((record.getFlags() & 0x00000800) > 0) {
            writeIntPairs(record.getDataRef(), writer);            
        } else if ((record.getFlags() & 0x00004000) > 0) {
            writeShortPairs(record.getDataRef(), writer);
        } else {
            writeFloatPairs(record.getDataRef(), writer);
        }
        // With flag 0x1000 the items must be IntValueNode; otherwise they must be PackedIndex.
        // Either value is cut to its low 8 bits, so 300 is written as 44.
        if ((record.getFlags() & 0x00001000) > 0) {
            for (int i = 0; i < record.getItems().length; i++) {
                writer.writeByte((byte) ((IntValueNode)record.getItems()[i]).getValue());
            }
        } else {
            for (int i = 0; i < record.getItems().length; i++) {
                writer.writeByte((byte) ((PackedIndex)record.getItems()[i]).getPackedValue());
            }
        		
        }
        // Null or empty padding writes nothing.
        if(record.getPadding() != null && record.getPadding().length > 0) {
        		writer.writeBytes(record.getPadding());	
        }
    }
    
    private static void writeIntPairs (SystemArray data, BinaryWriter writer) {
        for (int i = 0; i < data.getLength(); i++) {
            Point2 point = (Point2)data.get_Item(i);
            writer.writeInt32(point.getX());
            writer.writeInt32(point.getY());
        }
    }
    
    private static void writeShortPairs (SystemArray data, BinaryWriter writer) {
        for (int i = 0; i < data.getLength(); i++) {
            Point2 point = (Point2)data.get_Item(i);
            // Coordinates outside -32768 to 32767 wrap when narrowed, so 40000 is written as
            // -25536.
            writer.writeShort((short)point.getX());
            writer.writeShort((short)point.getY());
        }
    }
    
    private static void writeFloatPairs (SystemArray data, BinaryWriter writer) {
        for (int i = 0; i < data.getLength(); i++) {
            FloatPoint point = (FloatPoint)data.get_Item(i);
            writer.writeFloat(point.getX());
            writer.writeFloat(point.getY());
        }
    }
}
