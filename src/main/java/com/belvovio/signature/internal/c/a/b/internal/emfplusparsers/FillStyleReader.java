/*
 * Reads a 32-bit type code into the block's padding and uses it to choose how the content that
 * follows is parsed. Codes 1 through 5 read a point pair whose mode is the code minus one. One of
 * the two high codes wraps a color palette in a ContainerRef, and the other reads a chunk. Any
 * other code reads nothing further and leaves the content null.
 */
package com.belvovio.signature.internal.c.a.b.internal.emfplusparsers;

import com.belvovio.signature.internal.engine.imaging.render.internal.io.BinaryReader;
import com.belvovio.signature.internal.c.a.b.internal.layout2.ContainerRef;
import com.belvovio.signature.internal.c.a.b.internal.layout2.ContentBlock;
import com.belvovio.signature.internal.c.a.b.internal.layout2.Node2;

class FillStyleReader {
    public static ContentBlock readFillStyle(BinaryReader reader) {
        ContentBlock result = new ContentBlock();

        result.setPadding(reader.readInt32());
        Node2 value = null;

        // The mode passed to PointPairReader is always the code minus one; for example, code 3
        // builds PointPairReader(2).
        switch (result.getPadding()) {
            case 1: {
                value = (new PointPairReader(0)).read(reader);

                break;
            }
            case 2: {
                value = (new PointPairReader(1)).read(reader);

                break;
            }
            case 3: {
                value = (new PointPairReader(2)).read(reader);

                break;
            }
            case 4: {
                value = (new PointPairReader(3)).read(reader);

                break;
            }
            case 5: {
                value = (new PointPairReader(4)).read(reader);

                break;
            }
            // The palette is read and wrapped, so the content is a ContainerRef holding it rather
            // than the palette itself.
            case 268435456: {
                ContainerRef reference = new ContainerRef();
                reference.setHolder(ColorPaletteReader.readColorPalette(reader));
                value = reference;

                break;
            }
            case 268435457: {
                value = ChunkReader.readChunk(reader);

                break;
            }
        }

        // The content is assigned even when no case matched, so callers must handle null for
        // unrecognised codes.
        result.setContent(value);
        return result;
    }
}
