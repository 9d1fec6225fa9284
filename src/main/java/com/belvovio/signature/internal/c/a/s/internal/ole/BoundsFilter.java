/*
 * Decodes a record body holding one rectangle: the generic record in message_data[0] is wrapped in
 * a BoundsStyle, RecordReader.readRect reads the rectangle from the stream, and the typed record
 * replaces the original in the same array slot.
 */
package com.belvovio.signature.internal.c.a.s.internal.ole;

import com.belvovio.signature.internal.c.a.s.internal.bitmapio.RecordReader;
import com.belvovio.signature.internal.c.a.s.internal.emf2.StreamFilter;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.records.BoundsStyle;
import com.belvovio.signature.internal.c.a.s.internal.records7.RecordBase;

public class BoundsFilter extends StreamFilter {
    @Override
    public boolean apply(RecordBase[] message_data, Stream2 stream) {
        BoundsStyle record = new BoundsStyle(message_data[0]);
        BinaryReader bin = new BinaryReader(stream);
        record.setBounds(RecordReader.readRect(bin));
        message_data[0] = record;
        return true;
    }
}
