/*
 * Builds a font spec from the tagged form only and, on finish, stores it in the shared context
 * state as the current font, where TextBlockSpecReader picks it up. The untagged read throws
 * NotSupportedException, and tags other than 2 read nothing.
 */
package com.belvovio.signature.internal.cmx.readers;

import com.belvovio.signature.internal.core.drawing.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.engine.core.imaging.internal.cmxreading.CmxReaderContext;
import com.belvovio.signature.internal.c.a.i.internal.objectstyles.FontSpec;
import com.belvovio.signature.internal.core.drawing.imaging.internal.cmxreading.CmxElementReader;

public class PaletteEntryReader implements CmxElementReader<FontSpec> {
    @Override
    public final void read(CmxReaderContext cmxReaderContext, FontSpec fontSpec) {
        throw new NotSupportedException();
    }

    @Override
    public final void readTag(CmxReaderContext cmxReaderContext, FontSpec fontSpec, byte b, int i) {
        if (b == 2) {
            // The 16-bit value is masked to 0..65535 and used as an index into the state's font
            // list, which must already hold that entry when this tag is read.
            int readUInt16 = cmxReaderContext.getReader().readUInt16();
            // copy the referenced font and take the size from the stream
            FontSpec fontSpec2 = (FontSpec) cmxReaderContext.getState().getFonts().get(readUInt16 & 65535);
            fontSpec.setName(fontSpec2.getName());
            fontSpec.setBold(fontSpec2.isBold());
            fontSpec.setWeight(fontSpec2.getWeight());
            fontSpec.setSize(cmxReaderContext.getReader().readCoordinate());
        }
    }

    @Override
    public final void finish(CmxReaderContext cmxReaderContext, FontSpec fontSpec, int i) {
        cmxReaderContext.getState().setFont(fontSpec);
    }
}
