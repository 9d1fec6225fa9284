/*
 * Chooses the parser for a GIF block by letting each registered parser test the stream. A static
 * initializer fills one shared registry, and findReader probes it through a SubStream, rewinding
 * before each probe so every parser sees the same bytes.
 */
package com.belvovio.signature.internal.c.a.s.internal.gif3;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.imaging.SubStream;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.gif.blocks2.ImageDescriptorParser;
import com.belvovio.signature.internal.gif.blocks2.ApplicationExtensionParser;
import com.belvovio.signature.internal.gif.blocks2.CommentExtensionParser;
import com.belvovio.signature.internal.gif.blocks2.GraphicsControlParser;
import com.belvovio.signature.internal.gif.blocks2.PlainTextBlockParser;

public class GifBlockReaders {

    /**
     * Shared registry filled once by the static block; since lookup runs backwards, the plain text
     * parser added last is probed first and the image descriptor parser last.
     */
    private static final List<ImageDecoderFactory> readers = new List<ImageDecoderFactory>();

    /**
     * Returns the first parser that accepts the data, or null when none does; the SubStream
     * wrapper is disposed even if a probe throws.
     */
    public static ImageDecoderFactory findReader(Stream2 stream) {
        ImageDecoderFactory factory = null;
        SubStream u = new SubStream(stream);
        try {
            // the most recently registered reader is tried first
            for (int i = readers.size() - 1; i >= 0; i--) {
                ImageDecoderFactory reader = readers.get_Item(i);
                u.rewind();
                if (reader.matches(u)) {
                    factory = reader;
                    break;
                }

            }

            u.rewind();
        } finally {
            if (u != null) {
                u.dispose();
            }

        }

        return factory;
    }

    static {
        readers.addItem(new ImageDescriptorParser());
        readers.addItem(new ApplicationExtensionParser());
        readers.addItem(new CommentExtensionParser());
        readers.addItem(new GraphicsControlParser());
        readers.addItem(new PlainTextBlockParser());
    }
}
