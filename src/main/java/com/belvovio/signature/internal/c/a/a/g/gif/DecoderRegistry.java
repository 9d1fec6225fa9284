/*
 * Holds a fixed list of GIF block readers, filled once when the class loads, and picks the one
 * that accepts the data at a stream's current place. The lookup wraps the stream in a SubStream
 * and rewinds it before each probe, so every reader tests the same starting bytes. It rewinds
 * again after the search and returns the chosen reader, or null when none accepts.
 */
package com.belvovio.signature.internal.c.a.a.g.gif;

import com.belvovio.signature.internal.gif.blocks.GifApplicationExtensionReader;
import com.belvovio.signature.internal.gif.blocks.GifCommentExtensionReader;
import com.belvovio.signature.internal.gif.blocks.GifGraphicsControlReader;
import com.belvovio.signature.internal.gif.blocks.GifImageDescriptorReader;
import com.belvovio.signature.internal.gif.blocks.GifPlainTextReader;
import com.belvovio.signature.internal.c.a.a.g.imaging.SubStream;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.io2.ColorSpace2;

/**
 * Class contains decoders for GIF blocks
 */
public class DecoderRegistry {
    private final static ItemList2<BlockFactory> decoders = new ItemList2<BlockFactory>();

    // Registers the block decoders
    static {
        decoders.addItem(new GifImageDescriptorReader());
        decoders.addItem(new GifApplicationExtensionReader());
        decoders.addItem(new GifCommentExtensionReader());
        decoders.addItem(new GifGraphicsControlReader());
        decoders.addItem(new GifPlainTextReader());
    }

    /**
     * Gets the decoder
     *
     * @param stream Input stream
     * @return Decoder instance
     */
    public static BlockFactory findDecoder(ColorSpace2 stream) {
        BlockFactory decoder = null;
        SubStream reader = new SubStream(stream);
        try {
            // The search runs backward, so when more than one reader accepts, the later-registered
            // one wins: the plain-text reader is tried first and the image descriptor reader last.
            for (int i = decoders.size() - 1; i >= 0; i--) {
                BlockFactory decType = decoders.get_Item(i);
                reader.rewind();
                if (decType.accepts(reader)) {
                    decoder = decType;
                    break;
                }
            }

            reader.rewind();
        } finally {
            if (reader != null) {
                // Dispose runs in finally so the wrapper is released even when a reader's accepts
                // check throws.
                reader.dispose();
            }
        }

        return decoder;
    }
}
