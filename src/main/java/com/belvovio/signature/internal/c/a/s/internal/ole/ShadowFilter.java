/*
 * Decodes a ShadowStyle record: an int32 distance, an int32 size used as an element count, then
 * that many quads or rectangles depending on isBlurred(). The array is wrapped with
 * SystemArray.wrap and stored through setColor, and the typed record replaces message_data[0].
 */
package com.belvovio.signature.internal.c.a.s.internal.ole;

import com.belvovio.signature.internal.c.a.s.internal.bitmapio.QuadReader;
import com.belvovio.signature.internal.c.a.s.internal.bitmapio.RectangleReader;
import com.belvovio.signature.internal.c.a.s.internal.emf2.StreamFilter;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.records7.RecordBase;
import com.belvovio.signature.internal.c.a.s.internal.records7.ShadowStyle;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

public class ShadowFilter extends StreamFilter {
    @Override
    public boolean apply(RecordBase[] message_data, Stream2 stream) {
        ShadowStyle elem = new ShadowStyle(message_data[0]);
        BinaryReader bin = new BinaryReader(stream);

        elem.setDistance(bin.readInt32());
        elem.setSize(bin.readInt32());
        // The size is checked before any array is read: a negative size or one above the original
        // record's getOffset() throws IllegalArgumentException, for example size 6 with
        // getOffset() 5.
        checkCount(elem.getSize(), message_data[0]);

        if (elem.isBlurred())
            elem.setColor(SystemArray.wrap((Object) QuadReader.readQuadArray(elem.getSize(), bin)));
        else
            elem.setColor(SystemArray.wrap((Object) RectangleReader.readRectangleArray(elem.getSize(), bin)));

        message_data[0] = elem;
        return true;
    }

    private static int checkCount(int count, RecordBase record) {
        if (count < 0 || count > record.getOffset())
            throw new IllegalArgumentException("Invalid element count: " + count);
        return count;
    }
}
