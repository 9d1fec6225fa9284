/*
 * Reads a counted list of unsigned 16-bit fill specifiers into a FillStyle and stores its toArray
 * form in the shared patterns map. 16-bit mode reads the list directly, and 32-bit mode reads it
 * only from tag 1.
 */
package com.belvovio.signature.internal.engine.core.imaging.internal.cmxreaders;

import com.belvovio.signature.internal.cmx.codec.PrecisionReader;
import com.belvovio.signature.internal.engine.core.imaging.internal.cmxreading.CmxReaderContext;
import com.belvovio.signature.internal.engine.core.imaging.internal.cmxrecords.CmxRecordHandler;
import com.belvovio.signature.internal.engine.core.imaging.internal.cmxrecords.CmxRecordReader;
import com.belvovio.signature.internal.engine.core.imaging.internal.collections.FillStyle;

public class ListReader extends CmxRecordReader implements CmxRecordHandler<FillStyle> {

    @Override
    public final void readRecord(CmxReaderContext context, FillStyle pPatternSpec) {
        readList(context, pPatternSpec);
    }

    @Override
    public final void readTaggedRecord(CmxReaderContext context, FillStyle pPatternSpec, byte recordType, int dataSize16) {
        if (recordType == 1) {
            readList(context, pPatternSpec);
        }
    }

    @Override
    public final void storeRecord(CmxReaderContext context, FillStyle pPatternSpec, int defaultKey) {
        // The map receives the array form, not the FillStyle itself.
        context.getState().getPatterns().put(defaultKey & 0xFFFF, pPatternSpec.toArray());
    }

    private void readList(CmxReaderContext context, FillStyle pPatternSpec) {
        PrecisionReader reader = context.getReader();
        // The count is held in a one-element array so clampCount can lower it in place.
        int[] count = new int[]{reader.readUInt16()};

        // Each entry is 2 bytes, so the count is capped at the remaining bytes divided by 2. With
        // 7 bytes left, a count of 10 drops to 3.
        clampCount(context, count, 2);

        // Both sides are masked to 16 bits, matching the unsigned count. A count of 0 adds
        // nothing.
        for (int i = 0; (i & 0xFFFF) < (count[0] & 0xFFFF); i++) {
            int fillSpecifier = reader.readUInt16() & 0xFFFF;
            pPatternSpec.add(fillSpecifier);
        }
    }
}
