/*
 * Decodes an OffsetStyle record whose whole body is one int32 read from the stream and stored
 * through setOffset; the OffsetStyle built from message_data[0] replaces the original and the
 * method returns true.
 */
package com.belvovio.signature.internal.c.a.s.internal.ole;

import com.belvovio.signature.internal.c.a.s.internal.emf2.StreamFilter;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.records.OffsetStyle;
import com.belvovio.signature.internal.c.a.s.internal.records7.RecordBase;

public class OffsetFilter extends StreamFilter {
    @Override
    public boolean apply(RecordBase[] message_data, Stream2 stream) {
        OffsetStyle elem = new OffsetStyle(message_data[0]);
        elem.setOffset((new BinaryReader(stream)).readInt32());
        message_data[0] = elem;
        return true;
    }
}
