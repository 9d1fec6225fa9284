/*
 * Reads a DocumentState field by field, in stream order.
 */
package com.belvovio.signature.internal.c.a.s.internal.bitmapio;

import com.belvovio.signature.internal.c.a.s.internal.records3.DocumentState;
import com.belvovio.signature.internal.io4.BinaryReader;

/*internal*/class FrameReader {
    public static DocumentState readFrame(BinaryReader reader) {
        DocumentState fs = new DocumentState();
        {
            fs.setPageNumber(reader.readInt32());

            fs.setRightMargin(reader.readInt32());

            // The whole BitmapReader2 record is consumed from the stream, but only its grid is
            // kept.
            fs.setGrid(BitmapReader2.read(reader).getGrid());

            fs.setCursor(IntReader.readInt(reader));
            fs.setPageSize(IntReader.readInt(reader));
            fs.setTopMargin(reader.readInt32());

            fs.setLeftMargin(reader.readInt32());
            // The page number read at the start is reused here to configure the effect reader.
            BrushEffectReader effectReader = new BrushEffectReader(fs.getPageNumber());
            fs.setEffect(effectReader.read(reader));
        }

        return fs;
    }
}
