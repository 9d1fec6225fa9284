/*
 * Wraps the header in records[0] in a new StyledElement and puts it back without reading anything
 * from the stream, so the call always succeeds.
 */
package com.belvovio.signature.internal.c.a.s.internal.loaders;

import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.metafile.StyledElement;
import com.belvovio.signature.internal.io4.Stream2;

public class AxisContext {
    public static boolean read(RecordHeader[] records, Stream2 stream) {
        records[0] = new StyledElement(records[0]);
        return true;
    }
}
