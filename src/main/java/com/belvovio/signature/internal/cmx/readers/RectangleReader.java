/*
 * Reads a rectangle into a Ref2 holder, untagged or on tag 1. On finish it adds the held rectangle
 * to the context's objects with add, not with addBounds as RectangleBoundsReader does.
 */
package com.belvovio.signature.internal.cmx.readers;

import com.belvovio.signature.internal.c.a.i.RectangleF;
import com.belvovio.signature.internal.engine.core.imaging.internal.cmxreading.CmxReaderContext;
import com.belvovio.signature.internal.core.drawing.imaging.internal.cmxreading.CmxElementReader;
import com.belvovio.signature.internal.support.io.Ref2;

public class RectangleReader implements CmxElementReader<Ref2<RectangleF>> {
    @Override
    public final void read(CmxReaderContext cmxReaderContext, Ref2<RectangleF> ref2) {
        // Four bytes before the rectangle are skipped, whereas RectangleBoundsReader skips ten
        // bytes after it.
        cmxReaderContext.getStream().seek(4, 1);
        ref2.set(cmxReaderContext.getReader().readRectangle());
    }

    @Override
    public final void readTag(CmxReaderContext cmxReaderContext, Ref2<RectangleF> ref2, byte b, int i) {
        if (b == 1) {
            cmxReaderContext.getStream().seek(4, 1);
            ref2.set(cmxReaderContext.getReader().readRectangle());
        }
    }

    @Override
    public final void finish(CmxReaderContext cmxReaderContext, Ref2<RectangleF> ref2, int i) {
        cmxReaderContext.getObjects().add(ref2.get());
    }
}
