/*
 * Reads one 32-bit field, widened to an unsigned long, into a LayoutModeElement's layout mode. The
 * element replaces the header in the caller's one-element array, and the method always returns
 * true.
 */
package com.belvovio.signature.internal.c.a.s.internal.loaders;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.c.a.s.internal.metafile.LayoutModeElement;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;

public class EmfSetMapperFlagsRecordReader {
    public static boolean parse(RecordHeader[] recordOuter, Stream2 stream) {
        LayoutModeElement metaFile = new LayoutModeElement(recordOuter[0]);
        BinaryReader binaryReader = new BinaryReader(stream);

        metaFile.setLayoutMode(binaryReader.readUInt32() & 0xFFFFFFFFL);

        recordOuter[0] = metaFile;
        return true;
    }
}
