/*
 * Reads a raw byte block into a BytesStyle: the number of bytes is the getOffset() value of the
 * BytesStyle built from message_data[0], so a value of 16 reads 16 bytes, and the result replaces
 * the original record.
 */
package com.belvovio.signature.internal.c.a.s.internal.ole;

import com.belvovio.signature.internal.c.a.s.internal.emf2.StreamFilter;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.records.BytesStyle;
import com.belvovio.signature.internal.c.a.s.internal.records7.RecordBase;

public class PositionFilter extends StreamFilter {
    @Override
    public boolean apply(RecordBase[] message_data, Stream2 stream) {
        BytesStyle elem = new BytesStyle(message_data[0]);
        elem.setData((new BinaryReader(stream)).readBytes(elem.getOffset()));
        message_data[0] = elem;
        return true;
    }
}
