/*
 * Reads a two-byte flags record into a LineCapJoin and stores it in the shared line-cap map under
 * a 16-bit key. Both forms use readFillFlags. 16-bit mode calls it directly, and 32-bit mode calls
 * it only for tag 1, so any other tag stores the object with its flags unread.
 */
package com.belvovio.signature.internal.engine.core.imaging.internal.cmxreaders;

import com.belvovio.signature.internal.engine.core.imaging.internal.cmxreading.CmxReaderContext;
import com.belvovio.signature.internal.engine.core.imaging.internal.cmxrecords.CmxRecordHandler;
import com.belvovio.signature.internal.engine.core.imaging.internal.cmxrecords.CmxRecordReader;
import com.belvovio.signature.internal.c.a.i.internal.objectstyles.LineCapJoin;

public class FillFlagsReader extends CmxRecordReader implements CmxRecordHandler<LineCapJoin> {

    @Override
    public final void readRecord(CmxReaderContext context, LineCapJoin pLineCapJoin) {
        readFillFlags(context, pLineCapJoin);
    }

    @Override
    public final void readTaggedRecord(CmxReaderContext context, LineCapJoin pLineCapJoin, byte recordType, int dataSize16) {
        if (recordType == 0x01) {
            readFillFlags(context, pLineCapJoin);
        }
    }

    @Override
    public final void storeRecord(CmxReaderContext context, LineCapJoin pLineCapJoin, int defaultKey) {
        // Masking keeps the low 16 bits, so keys that differ only above bit 15 share one entry.
        context.getState().getLineCaps().put(defaultKey & 0xFFFF, pLineCapJoin);
    }

    // Two flag bytes: the spec byte, then the cap and join byte
    private static void readFillFlags(CmxReaderContext context, LineCapJoin pLinePenRef) {
        // The order matters: swapping these two reads would put the cap and join byte into the
        // spec.
        pLinePenRef.setSpec(context.getReader().readByte());
        pLinePenRef.setCapAndJoin(context.getReader().readByte());
    }
}
