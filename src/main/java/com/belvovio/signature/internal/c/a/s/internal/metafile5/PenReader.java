/*
 * Reads a SegmentList. It first reads a Header through DibReader, then reads as many items as that
 * header's count through ObjectArrayReaders.readItems.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile5;

import com.belvovio.signature.internal.c.a.s.internal.emfpen.EmfBrush;
import com.belvovio.signature.internal.c.a.s.internal.emfpen.Header;
import com.belvovio.signature.internal.c.a.s.internal.emfpen.SegmentList;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.readers.ObjectArrayReaders;

public class PenReader extends RecordReader {
    public EmfBrush read(BinaryReader reader) {
        SegmentList segmentList = new SegmentList();
        segmentList.setHeader((Header) new DibReader().read(reader));
        // The header must be set before this line, because the item count is taken from it.
        segmentList.setItems(ObjectArrayReaders.readItems(segmentList.getHeader().getCount(), reader));
        return segmentList;
    }
}
