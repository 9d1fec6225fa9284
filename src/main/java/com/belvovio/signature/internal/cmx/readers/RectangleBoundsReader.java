/*
 * Reads a rectangle into a Ref2 holder, either untagged or on tag 1. On finish it hands the holder
 * through Ref2.valueOf to the context's objects with addBounds.
 */
package com.belvovio.signature.internal.cmx.readers;

import com.belvovio.signature.internal.c.a.i.RectangleF;
import com.belvovio.signature.internal.engine.core.imaging.internal.cmxreading.CmxReaderContext;
import com.belvovio.signature.internal.core.drawing.imaging.internal.cmxreading.CmxElementReader;
import com.belvovio.signature.internal.support.io.Ref2;

public class RectangleBoundsReader implements CmxElementReader<Ref2<RectangleF>> {
    @Override
    public final void read(CmxReaderContext cmxReaderContext, Ref2<RectangleF> ref2) {
        ref2.set(cmxReaderContext.getReader().readRectangle());
        // Ten bytes after the rectangle are skipped without being read; tags other than 1 leave
        // the holder unchanged.
        cmxReaderContext.getStream().seek(10, 1);
    }

    @Override
    public final void readTag(CmxReaderContext cmxReaderContext, Ref2<RectangleF> ref2, byte b, int i) {
        if (b == 1) {
            ref2.set(cmxReaderContext.getReader().readRectangle());
            cmxReaderContext.getStream().seek(10, 1);
        }
    }

    @Override
    public final void finish(CmxReaderContext cmxReaderContext, Ref2<RectangleF> ref2, int i) {
        cmxReaderContext.getObjects().addBounds(Ref2.valueOf(ref2));
    }
}
