/*
 * Replaces the header in r[0] with a DefaultModeElement built from it, reads nothing from the
 * stream, and always returns true.
 */
package com.belvovio.signature.internal.c.a.s.internal.loaders;

import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.DefaultModeElement;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;

public class NullRecordReader {
    public static boolean readRecord(RecordHeader[] r, Stream2 record) {
        r[0] = new DefaultModeElement(r[0]);
        return true;
    }
}
