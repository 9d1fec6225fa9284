/*
 * Decodes an OpacityStyle record: an int32 index and two single-precision floats come first, then
 * the bounds, whose encoding depends on isVisible(). The typed record replaces message_data[0].
 */
package com.belvovio.signature.internal.c.a.s.internal.ole;

import com.belvovio.signature.internal.c.a.s.internal.bitmapio.QuadReader;
import com.belvovio.signature.internal.c.a.s.internal.bitmapio.RectangleReader;
import com.belvovio.signature.internal.c.a.s.internal.emf2.StreamFilter;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.records7.OpacityStyle;
import com.belvovio.signature.internal.c.a.s.internal.records7.RecordBase;

public class ConditionalValueFilter extends StreamFilter {
    @Override
    public boolean apply(RecordBase[] message_data, Stream2 stream) {
        OpacityStyle elem = new OpacityStyle(message_data[0]);
        BinaryReader bin = new BinaryReader(stream);

        elem.setIndex(bin.readInt32());
        elem.setX(bin.readSingle());
        elem.setY(bin.readSingle());

        // isVisible is evaluated after index, X and Y are set; visible records carry a quad read
        // by QuadReader, others a rectangle read by RectangleReader, and in both cases only
        // getBounds() is kept.
        if (elem.isVisible())
            elem.setBounds(QuadReader.readQuad(bin).getBounds());
        else
            elem.setBounds(RectangleReader.readRectangle(bin).getBounds());

        message_data[0] = elem;
        return true;
    }
}
