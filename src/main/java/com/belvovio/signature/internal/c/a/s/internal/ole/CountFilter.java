/*
 * Decodes a CountStyle record whose body is a single int32 read from the stream; the CountStyle
 * built from message_data[0] takes the original's place in the array and the method returns true.
 */
package com.belvovio.signature.internal.c.a.s.internal.ole;

import com.belvovio.signature.internal.c.a.s.internal.emf2.StreamFilter;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.records.CountStyle;
import com.belvovio.signature.internal.c.a.s.internal.records7.RecordBase;

public class CountFilter extends StreamFilter {
    @Override
    public boolean apply(RecordBase[] message_data, Stream2 stream) {
        CountStyle elem = new CountStyle(message_data[0]);
        elem.setCount((new BinaryReader(stream)).readInt32());
        message_data[0] = elem;
        return true;
    }
}
