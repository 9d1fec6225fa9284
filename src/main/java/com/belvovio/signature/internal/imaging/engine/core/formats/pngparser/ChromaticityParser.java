/*
 * Reads eight 32-bit integers in the order white point, red, green and blue, each as an x then y
 * pair, into Point2 values; the chunk length is not checked.
 */
package com.belvovio.signature.internal.imaging.engine.core.formats.pngparser;

import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.c.a.a.g.png.chunk.PngChromaticityChunk;
import com.belvovio.signature.internal.c.a.a.g.png.chunk.PngChunk;
import com.belvovio.signature.internal.c.a.a.g.png.image.PngDataStream;

/**
 * Image chromaticity parser.
 */
class ChromaticityParser extends ChunkParser {
    @Override
    public int getType() {
        return 1665684045;
    }

    @Override
    protected PngChunk parse(PngDataStream r, int length) {
        PngChromaticityChunk chunk = new PngChromaticityChunk();
        // Java evaluates arguments left to right, so the first value read becomes x and the second
        // y.
        chunk.setWhitePoint(new Point2(r.readInt32(), r.readInt32()));
        chunk.setRed(new Point2(r.readInt32(), r.readInt32()));
        chunk.setGreen(new Point2(r.readInt32(), r.readInt32()));
        chunk.setBlue(new Point2(r.readInt32(), r.readInt32()));
        return chunk;
    }
}
