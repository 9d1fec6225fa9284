/*
 * Decodes a record holding only a rectangle: RectangleReader reads it from the stream, its
 * getBounds() result is stored on a RectStyle wrapping message_data[0], and that RectStyle
 * replaces the original record in the array.
 */
package com.belvovio.signature.internal.c.a.s.internal.ole;

import com.belvovio.signature.internal.c.a.s.internal.bitmapio.RectangleReader;
import com.belvovio.signature.internal.c.a.s.internal.emf2.StreamFilter;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.records7.RecordBase;
import com.belvovio.signature.internal.c.a.s.internal.records.RectStyle;

public class ChainedValueFilter extends StreamFilter {
    @Override
    public boolean apply(RecordBase[] message_data, Stream2 stream) {
        RectStyle elem = new RectStyle(message_data[0]);
        elem.setBounds(RectangleReader.readRectangle(new BinaryReader(stream)).getBounds());
        message_data[0] = elem;
        return true;
    }
}
