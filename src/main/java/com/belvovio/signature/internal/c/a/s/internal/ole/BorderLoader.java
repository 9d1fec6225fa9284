/*
 * Wraps the first record in a HighByteAccessor and puts it back in slot 0, reading nothing from
 * the data stream, so the stream position is unchanged and the filter always reports success.
 */
package com.belvovio.signature.internal.c.a.s.internal.ole;

import com.belvovio.signature.internal.c.a.s.internal.emf2.StreamFilter;
import com.belvovio.signature.internal.c.a.s.internal.records7.HighByteAccessor;
import com.belvovio.signature.internal.c.a.s.internal.objects.RecordBase;
import com.belvovio.signature.internal.io4.Stream2;

public class BorderLoader extends StreamFilter {

    @Override
    public boolean filter(RecordBase[] records, Stream2 dataStream) {
        records[0] = new HighByteAccessor(records[0]);
        return true;
    }
}
