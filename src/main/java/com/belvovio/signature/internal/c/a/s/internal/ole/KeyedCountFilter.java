/*
 * Decodes a PointStyle record from two single-precision floats read in order as X then Y; the
 * PointStyle built from message_data[0] replaces the original in the array and the method returns
 * true.
 */
package com.belvovio.signature.internal.c.a.s.internal.ole;

import com.belvovio.signature.internal.c.a.s.internal.emf2.StreamFilter;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.records7.PointStyle;
import com.belvovio.signature.internal.c.a.s.internal.records7.RecordBase;

public class KeyedCountFilter extends StreamFilter {
    @Override
    public boolean apply(RecordBase[] message_data, Stream2 stream) {
        PointStyle elem = new PointStyle(message_data[0]);
        BinaryReader bin = new BinaryReader(stream);

        elem.setX(bin.readSingle());
        elem.setY(bin.readSingle());

        message_data[0] = elem;
        return true;
    }
}
