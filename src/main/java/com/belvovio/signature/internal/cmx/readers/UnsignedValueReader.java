/*
 * Reads an unsigned count into a Ref2<Long> holder. finish does nothing, so the caller takes the
 * value from the holder.
 */
package com.belvovio.signature.internal.cmx.readers;

import com.belvovio.signature.internal.engine.core.imaging.internal.cmxreading.CmxReaderContext;
import com.belvovio.signature.internal.core.drawing.imaging.internal.cmxreading.CmxElementReader;
import com.belvovio.signature.internal.support.io.Ref2;

public class UnsignedValueReader implements CmxElementReader<Ref2<Long>> {
    @Override
    public final void finish(CmxReaderContext cmxReaderContext, Ref2<Long> ref2, int i) {
    }

    @Override
    public final void read(CmxReaderContext cmxReaderContext, Ref2<Long> ref2) {
        // The untagged form reads 16 bits, masked to 0..65535.
        ref2.set(Long.valueOf(cmxReaderContext.getReader().readUInt16() & 65535));
    }

    @Override
    public final void readTag(CmxReaderContext cmxReaderContext, Ref2<Long> ref2, byte b, int i) {
        if (b == 1) {
            // Tag 1 reads a 64-bit value but keeps only its low 32 bits, so 0x100000005 becomes 5.
            ref2.set(Long.valueOf(cmxReaderContext.getReader().readInt64() & 4294967295L));
        }
    }
}
