/*
 * Reads a fixed sequence of integer fields into a TransformState, then passes its offset X to
 * PenDispatcher as the flag word that selects the optional trailing blocks.
 */
package com.belvovio.signature.internal.c.a.b.internal.emfplusparsers;

import com.belvovio.signature.internal.engine.imaging.render.internal.io.BinaryReader;
import com.belvovio.signature.internal.c.a.b.internal.layout2.TransformState;

class FillReader {
    public static TransformState readFill(BinaryReader reader) {
        TransformState result = new TransformState();

        result.setOffsetX(reader.readInt32());
        result.setSkewY(reader.readInt32());
        // After this line offset X holds the palette's count, and that count is the value handed
        // to PenDispatcher below.
        result.setOffsetX(ColorPaletteReader.readColorPalette(reader).getCount());
        result.setSkewX(ReaderUtils.readInt(reader));
        result.setOffsetY(ReaderUtils.readInt(reader));
        result.setScaleX(reader.readInt32());
        result.setScaleY(reader.readInt32());

        // The dispatcher's flag bits decide how many more bytes this call consumes.
        result.setBounds((new PenDispatcher(result.getOffsetX())).readPenData(reader));
        return result;
    }
}
