/*
 * Fills a paragraph style from the tagged form and, on finish, makes it the context state's
 * current paragraph style, from which TextBlockSpecReader copies it. The untagged read throws
 * NotSupportedException, and tags other than 4 and 5 read nothing.
 */
package com.belvovio.signature.internal.cmx.readers;

import com.belvovio.signature.internal.core.drawing.imaging.fileformats.cmx.objectmodel.styles.CmxParagraphStyle;
import com.belvovio.signature.internal.core.drawing.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.cmx.codec.PrecisionReader;
import com.belvovio.signature.internal.engine.core.imaging.internal.cmxreading.CmxReaderContext;
import com.belvovio.signature.internal.core.drawing.imaging.internal.cmxreading.CmxElementReader;

public class ParagraphStyleReader implements CmxElementReader<CmxParagraphStyle> {
    @Override
    public final void read(CmxReaderContext cmxReaderContext, CmxParagraphStyle cmxParagraphStyle) {
        throw new NotSupportedException();
    }

    @Override
    public final void readTag(CmxReaderContext cmxReaderContext, CmxParagraphStyle cmxParagraphStyle, byte b,
            int i) {
        PrecisionReader reader = cmxReaderContext.getReader();
        if (b == 4) {
            // Tag 4 holds one byte, masked so that a value such as -1 reads as 255 rather than a
            // negative number.
            cmxParagraphStyle.setHorizontalAlignment(reader.readByte() & 0xff);
        } else if (b == 5) {
            // spacing values are stored as unsigned 32-bit numbers scaled by 10000
            cmxParagraphStyle.setCharacterSpacing((reader.readInt32() & 4294967295L) / 10000.0f);
            // Each mask with 4294967295L widens the int to long without sign extension. A raw
            // 15000 gives 1.5f, and a raw -1 gives 4294967295 / 10000, about 429496.73f. The four
            // values must be read in this fixed order.
            cmxParagraphStyle.setLanguageSpacing((reader.readInt32() & 4294967295L) / 10000.0f);
            cmxParagraphStyle.setWordSpacing((reader.readInt32() & 4294967295L) / 10000.0f);
            cmxParagraphStyle.setLineSpacing((reader.readInt32() & 4294967295L) / 10000.0f);
        }
    }

    @Override
    public final void finish(CmxReaderContext cmxReaderContext, CmxParagraphStyle cmxParagraphStyle, int i) {
        cmxReaderContext.getState().setParagraphStyle(cmxParagraphStyle);
    }
}
