/*
 * Reads a text block's text from the tagged form. On finish it joins the text with the paragraph
 * style, transform matrix and font that other readers left in the shared context state, then adds
 * the block to the context's objects. The untagged read throws NotSupportedException.
 */
package com.belvovio.signature.internal.cmx.readers;

import com.belvovio.signature.internal.c.a.i.PointF;
import com.belvovio.signature.internal.core.api.imaging.fileformats.cmx.objectmodel.specs.CmxTextBlockSpec;
import com.belvovio.signature.internal.core.drawing.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.cmx.codec.PrecisionReader;
import com.belvovio.signature.internal.engine.core.imaging.internal.cmxreading.CmxReaderContext;
import com.belvovio.signature.internal.c.a.i.internal.objectstyles.ObjectStyle;
import com.belvovio.signature.internal.core.drawing.imaging.internal.cmxreading.CmxElementReader;
import com.belvovio.signature.internal.encoding.Encoding2;

public class TextBlockSpecReader implements CmxElementReader<CmxTextBlockSpec> {
    @Override
    public final void read(CmxReaderContext cmxReaderContext, CmxTextBlockSpec cmxTextBlockSpec) {
        throw new NotSupportedException();
    }

    @Override
    public final void readTag(CmxReaderContext cmxReaderContext, CmxTextBlockSpec cmxTextBlockSpec, byte b, int i) {
        PrecisionReader reader = cmxReaderContext.getReader();
        Encoding2 encoding = Encoding2.getUnicode();
        if (b == 1) {
            // two bytes per character, followed by one location per character
            int readUInt16 = reader.readUInt16() & 65535;
            // For a count of 3, six bytes of text are decoded, then three pairs of coordinates
            // fill the location array.
            cmxTextBlockSpec.setText(encoding.getString(reader.readBytes(readUInt16 * 2)));
            PointF[] pointFArr = new PointF[readUInt16];
            cmxTextBlockSpec.setCharLocations(pointFArr);
            for (int i2 = 0; i2 < readUInt16; i2++) {
                float readCoordinate = reader.readCoordinate();
                float readCoordinate2 = reader.readCoordinate();
                pointFArr[i2] = new PointF(readCoordinate, readCoordinate2);
            }
        } else if (b == 2) {
            // Tag 2 gives text only. A 64-bit count is cast to int and doubled to get the byte
            // length, so a count of 4 reads 8 bytes, and no character locations are set.
            cmxTextBlockSpec.setText(encoding.getString(reader.readBytes(((int) reader.readInt64()) * 2)));
        }
    }

    @Override
    public final void finish(CmxReaderContext cmxReaderContext, CmxTextBlockSpec cmxTextBlockSpec, int i) {
        // The style, matrix and font are whatever ParagraphStyleReader, ProcedureReader and
        // PaletteEntryReader last stored, so those elements must finish before this one.
        ObjectStyle state = cmxReaderContext.getState();
        cmxTextBlockSpec.setParagraphStyle(state.getParagraphStyle());
        cmxTextBlockSpec.setMatrix(state.getTransform().getMatrix());
        cmxTextBlockSpec.setFont(state.getFont().toFont());
        cmxReaderContext.getObjects().add(cmxTextBlockSpec);
    }
}
