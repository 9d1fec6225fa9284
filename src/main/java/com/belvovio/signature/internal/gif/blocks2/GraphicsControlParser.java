/*
 * Recognizes and decodes a GIF graphic control extension into a GraphicControlExtension. matches
 * tests the two lead bytes. parse reads the whole fixed 8-byte block from the introducer, so it
 * needs the stream at the block start. This block's terminator lies within those 8 bytes, so parse
 * reads no variable-length data.
 */
package com.belvovio.signature.internal.gif.blocks2;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.internal.gif3.GifBlock;
import com.belvovio.signature.internal.c.a.s.internal.gif3.PaletteStreams;
import com.belvovio.signature.internal.c.a.s.internal.errors4.CommentParseException;
import com.belvovio.signature.internal.c.a.s.internal.gif2.GraphicControlExtension;
import com.belvovio.signature.internal.imaging.SubStream;
import com.belvovio.signature.internal.c.a.s.internal.streams3.IndexMap;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.common.imaging.shared.ms.System.ByteConverter;

/**
 * Parses graphics control extension blocks.
 */

public class GraphicsControlParser extends GifBlockParser {

    @Override
    public boolean matches(SubStream streamContainer) {
        if (streamContainer == null) {
            throw new ArgumentNullException("streamContainer");
        }

        // Stays false on a short read of fewer than two bytes.
        boolean result = false;
        byte[] bytes = new byte[2];

        // Extension introducer 0x21 followed by graphic control label 0xF9.
        if (streamContainer.read(bytes) == bytes.length) {
            result = TypeHelper.castToInt(Byte.valueOf(bytes[0]), 6) == 33
                    && TypeHelper.castToInt(Byte.valueOf(bytes[1]), 6) == 249;
        }

        return result;
    }

    @Override
    public GifBlock parse(SubStream streamContainer, IndexMap globalPalette) {
        // Layout: introducer at 0, label at 1, block size at 2, packed fields at 3, delay at 4 and
        // 5, transparency index at 6, terminator at 7.
        final byte[] header = PaletteStreams.readBytes(streamContainer, 8);
        if (TypeHelper.castToInt(Byte.valueOf(header[0]), 6) != TypeHelper.castToInt(Byte.valueOf((byte) 33), 6)) {
            throw new CommentParseException("Extension introducer is unexpected for graphics control block.");
        }

        if (TypeHelper.castToInt(Byte.valueOf(header[1]), 6) != TypeHelper.castToInt(Byte.valueOf((byte) -7), 6)) {
            throw new CommentParseException("Extension label is unexpected for graphics control block.");
        }

        // The size byte must be 4, which covers exactly indices 3 to 6 between it and the
        // terminator.
        if (TypeHelper.castToInt(Byte.valueOf(header[2]), 6) != TypeHelper.castToInt(Byte.valueOf((byte) 4), 6)) {
            throw new CommentParseException("Extension block size is unexpected for graphics control block.");
        }

        // A nonzero byte at index 7 means the block does not end where the fixed layout expects.
        if (TypeHelper.castToInt(Byte.valueOf(header[7]), 6) != 0) {
            throw new CommentParseException("Extension block terminator value is unexpected for graphics control block.");
        }

        final byte packedFields = header[3];
        // The delay is an unsigned 16-bit value built from bytes 4 and 5 by ByteConverter.
        final int delay = ByteConverter.readUInt16(header, 4);
        final byte transparencyIndex = header[6];
        return new GraphicControlExtension(packedFields, delay, transparencyIndex);
    }
}
