/*
 * Decodes a ContextStyle record whose body is one integer read by IntReader through a BinaryReader
 * over the stream; the ContextStyle built from message_data[0] replaces the original entry and the
 * method returns true.
 */
package com.belvovio.signature.internal.c.a.s.internal.ole;

import com.belvovio.signature.internal.c.a.s.internal.bitmapio.IntReader;
import com.belvovio.signature.internal.c.a.s.internal.emf2.StreamFilter;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.records.ContextStyle;
import com.belvovio.signature.internal.c.a.s.internal.records7.RecordBase;

public class ContextFilter extends StreamFilter {
    @Override
    public boolean apply(RecordBase[] message_data, Stream2 stream) {
        ContextStyle elem = new ContextStyle(message_data[0]);
        elem.setValue(IntReader.readInt(new BinaryReader(stream)));
        message_data[0] = elem;
        return true;
    }
}
