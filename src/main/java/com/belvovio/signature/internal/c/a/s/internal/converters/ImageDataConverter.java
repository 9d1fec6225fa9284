/*
 * Turns a ComponentRecord into a GraphicsPath2 built from its point data and one type byte per
 * item, closing the figure when flag bit 0x800 is set. BrushConverter, PathConverter and
 * PenConverter all build their paths through here.
 */
package com.belvovio.signature.internal.c.a.s.internal.converters;

import com.belvovio.signature.internal.geometry5.PointArrays;
import com.belvovio.signature.internal.c.a.s.internal.records3.AbstractRecord;
import com.belvovio.signature.internal.c.a.s.internal.records3.ComponentRecord;
import com.belvovio.signature.internal.c.a.s.internal.records3.IntValueNode;
import com.belvovio.signature.internal.c.a.s.internal.records3.PackedIndex;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

/**
 * Helper for converting data from {@link ComponentRecord} to {@link GraphicsPath2}
 */
public class ImageDataConverter {

    /**
     * Helper for converting data from {@link ComponentRecord} to {@link GraphicsPath2}
     *
     * @param record {@link ComponentRecord} to convert
     * @return {@link GraphicsPath2}
     */
    public static GraphicsPath2 convertImageData(ComponentRecord record) {
        byte[] types = extractBytes(record.getItems());
        SystemArray points = record.getDataRef();
        // For example, flags 0x0801 give closed true and flags 0x0001 give false.
        boolean closed = (record.getFlags() & 0x800) > 0;
        return new GraphicsPath2(PointArrays.toPoints(points, closed, false), types);
    }

    private static byte[] extractBytes(AbstractRecord[] items) {
        byte[] types = new byte[items.length];
        int i = 0;
        // The counter i follows the loop element, so items[i] is that same record. Any record
        // other than PackedIndex is cast to IntValueNode, and only the low eight bits are kept, so
        // 0x183 becomes 0x83.
        for (AbstractRecord abstractRecord : items) {
            if (abstractRecord instanceof PackedIndex) {
                types[i] = (byte) (((PackedIndex) items[i]).getPackedValue() & 0xFF);
            } else {
                types[i] = (byte) (((IntValueNode) items[i]).getValue() & 0xFF);
            }
            i++;
        }
        return types;
    }

}
