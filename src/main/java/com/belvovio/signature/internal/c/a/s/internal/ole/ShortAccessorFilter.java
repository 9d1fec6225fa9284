/*
 * Converts the record in message_data[0] into a ShortAccessor and stores it back in the same slot,
 * calling no read method on the stream, and returns true.
 */
package com.belvovio.signature.internal.c.a.s.internal.ole;

import com.belvovio.signature.internal.c.a.s.internal.emf2.StreamFilter;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.records7.RecordBase;
import com.belvovio.signature.internal.c.a.s.internal.records7.ShortAccessor;

public class ShortAccessorFilter extends StreamFilter {
    @Override
    public boolean apply(RecordBase[] message_data, Stream2 stream) {
        ShortAccessor elem = new ShortAccessor(message_data[0]);
        new BinaryReader(stream);

        message_data[0] = elem;

        return true;
    }
}
