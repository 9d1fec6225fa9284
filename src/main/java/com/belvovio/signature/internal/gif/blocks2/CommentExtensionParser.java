/*
 * Recognizes and decodes a GIF comment extension into a CommentExtension holding its text. matches
 * checks the two lead bytes. parse reads those same bytes again as its header, so it needs the
 * stream positioned at the introducer before it validates them and decodes the sub-block payload.
 */
package com.belvovio.signature.internal.gif.blocks2;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.internal.gif3.GifBlock;
import com.belvovio.signature.internal.c.a.s.internal.gif3.PaletteStreams;
import com.belvovio.signature.internal.c.a.s.internal.errors4.CommentParseException;
import com.belvovio.signature.internal.c.a.s.internal.gif2.CommentExtension;
import com.belvovio.signature.internal.imaging.SubStream;
import com.belvovio.signature.internal.c.a.s.internal.streams3.IndexMap;
import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.util2.TypeHelper;

/**
 * Parses comment extension blocks.
 */

public class CommentExtensionParser extends GifBlockParser {

    @Override
    public boolean matches(SubStream streamContainer) {
        if (streamContainer == null) {
            throw new ArgumentNullException("streamContainer");
        }

        // Stays false when fewer than two bytes can be read, so a truncated stream is simply not
        // matched.
        boolean result = false;
        byte[] bytes = new byte[2];

        // Extension introducer 0x21 followed by comment label 0xFE.
        if (streamContainer.read(bytes) == bytes.length) {
            result = TypeHelper.castToInt(Byte.valueOf(bytes[0]), 6) ==
                    TypeHelper.castToInt(Byte.valueOf((byte) 33), 6)
                    && TypeHelper.castToInt(Byte.valueOf(bytes[1]), 6) == TypeHelper.castToInt(Byte.valueOf((byte) -2), 6);
        }

        return result;
    }

    @Override
    public GifBlock parse(SubStream streamContainer, IndexMap globalPalette) {
        // Only the introducer and label form the header here, because a comment has no fixed
        // fields before its sub-blocks.
        final byte[] header = PaletteStreams.readBytes(streamContainer, 2);
        if (TypeHelper.castToInt(Byte.valueOf(header[0]), 6) != TypeHelper.castToInt(Byte.valueOf((byte) 33), 6)) {
            throw new CommentParseException("Extension introducer is unexpected for gif comment block.");
        }

        if (TypeHelper.castToInt(Byte.valueOf(header[1]), 6) != TypeHelper.castToInt(Byte.valueOf((byte) -2), 6)) {
            throw new CommentParseException("Extension label is unexpected for gif comment block.");
        }

        final byte[] dataBlocks = PaletteStreams.readDataBlocks(streamContainer);
        // The whole payload returned by readDataBlocks is decoded with Encoding2, starting at
        // offset 0.
        final String commentText = Encoding2.getInstance().getString(dataBlocks, 0, dataBlocks.length);
        return new CommentExtension(commentText);
    }
}
