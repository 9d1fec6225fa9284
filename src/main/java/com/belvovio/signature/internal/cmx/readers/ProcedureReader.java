/*
 * Reads the tagged form into a FontSpec2, taking attributes on tag 1 and a matrix on tag 2, and on
 * finish stores it as the context state's current transform. TextBlockSpecReader later reads that
 * transform's matrix, so this element must finish before a text block does. The untagged read
 * throws NotSupportedException.
 */
package com.belvovio.signature.internal.cmx.readers;

import com.belvovio.signature.internal.core.drawing.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.engine.core.imaging.internal.cmxreading.CmxReaderContext;
import com.belvovio.signature.internal.c.a.i.internal.objectstyles.FontSpec2;
import com.belvovio.signature.internal.core.drawing.imaging.internal.cmxreading.CmxElementReader;
import com.belvovio.signature.internal.core.drawing.imaging.internal.cmxspecs.SpecReaderBase;

public class ProcedureReader extends SpecReaderBase implements CmxElementReader<FontSpec2> {
    @Override
    public final void read(CmxReaderContext cmxReaderContext, FontSpec2 fontSpec2) {
        throw new NotSupportedException();
    }

    @Override
    public final void readTag(CmxReaderContext cmxReaderContext, FontSpec2 fontSpec2, byte b, int i) {
        if (b == 1) {
            // The value returned by readAttributes is discarded here; only its reading of the
            // stream matters.
            readAttributes(cmxReaderContext);
        } else if (b == 2) {
            fontSpec2.setMatrix(cmxReaderContext.getReader().readMatrix());
        }
    }

    @Override
    public final void finish(CmxReaderContext cmxReaderContext, FontSpec2 fontSpec2, int i) {
        cmxReaderContext.getState().setTransform(fontSpec2);
    }
}
