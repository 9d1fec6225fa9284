/*
 * Decodes an ObjectStyle record whose body is one rectangle read by RecordReader.readRect and
 * stored through setFont; the ObjectStyle built from message_data[0] replaces the original record
 * and the method returns true.
 */
package com.belvovio.signature.internal.c.a.s.internal.ole;

import com.belvovio.signature.internal.c.a.s.internal.bitmapio.RecordReader;
import com.belvovio.signature.internal.c.a.s.internal.emf2.StreamFilter;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.records7.ObjectStyle;
import com.belvovio.signature.internal.c.a.s.internal.records7.RecordBase;

public class ObjectStyleFilter extends StreamFilter {
    @Override
    public boolean apply(RecordBase[] message_data, Stream2 stream) {
        ObjectStyle elem = new ObjectStyle(message_data[0]);
        elem.setFont(RecordReader.readRect(new BinaryReader(stream)));
        message_data[0] = elem;
        return true;
    }
}
