/*
 * Converts message_data[0] into a MarkerStyle without calling any read on the stream, so the
 * stream position is unchanged; the new record replaces the original.
 */
package com.belvovio.signature.internal.c.a.s.internal.ole;

import com.belvovio.signature.internal.c.a.s.internal.emf2.StreamFilter;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.records.MarkerStyle;
import com.belvovio.signature.internal.c.a.s.internal.records7.RecordBase;

public class MarkerStyleFilter extends StreamFilter {
    @Override
    public boolean apply(RecordBase[] message_data, Stream2 stream) {
        message_data[0] = new MarkerStyle(message_data[0]);
        return true;
    }
}
