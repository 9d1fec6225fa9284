/*
 * Decodes a PairStyle record: two rectangles read one after another by RectangleReader, keeping
 * each one's getBounds() as start and end, then an int32 count. The reads are sequential, so their
 * order fixes which bytes land in which field; the result replaces message_data[0].
 */
package com.belvovio.signature.internal.c.a.s.internal.ole;

import com.belvovio.signature.internal.c.a.s.internal.bitmapio.RectangleReader;
import com.belvovio.signature.internal.c.a.s.internal.emf2.StreamFilter;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.records7.PairStyle;
import com.belvovio.signature.internal.c.a.s.internal.records7.RecordBase;

public class PairFilter extends StreamFilter {
    @Override
    public boolean apply(RecordBase[] message_data, Stream2 stream) {
        PairStyle elem = new PairStyle(message_data[0]);
        BinaryReader bin = new BinaryReader(stream);

        elem.setStart(RectangleReader.readRectangle(bin).getBounds());
        elem.setEnd(RectangleReader.readRectangle(bin).getBounds());
        elem.setCount(bin.readInt32());

        message_data[0] = elem;
        return true;
    }
}
