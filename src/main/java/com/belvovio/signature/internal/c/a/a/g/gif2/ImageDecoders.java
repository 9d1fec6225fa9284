/*
 * Picks a block reader for a byte source by asking each registered reader whether it can read the
 * data. Five GIF block readers are registered once in a static list. detectDecoder wraps the
 * source in a StreamSlice and probes the readers from the last registered to the first. It returns
 * the first reader that accepts, or null if none does.
 */
package com.belvovio.signature.internal.c.a.a.g.gif2;

import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.shaded.imaging.core.engine.readers.GifApplicationExtensionReader;
import com.belvovio.signature.internal.shaded.imaging.core.engine.readers.GifCommentReader;
import com.belvovio.signature.internal.shaded.imaging.core.engine.readers.GifGraphicControlReader;
import com.belvovio.signature.internal.shaded.imaging.core.engine.readers.GifImageDescriptorReader;
import com.belvovio.signature.internal.shaded.imaging.core.engine.readers.GifPlainTextReader;
import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.io2.ColorSpace2;

public final class ImageDecoders {

    private final static ItemList2<BlockReader> decoders = new ItemList2<BlockReader>();

    static {
        decoders.addItem(new GifImageDescriptorReader());
        decoders.addItem(new GifApplicationExtensionReader());
        decoders.addItem(new GifCommentReader());
        decoders.addItem(new GifGraphicControlReader());
        decoders.addItem(new GifPlainTextReader());
    }

    public static BlockReader detectDecoder(ColorSpace2 colorSpace) {

        BlockReader decoder = null;

        StreamSlice scanStream = new StreamSlice(colorSpace.toInputStream());

        try {
            // Readers are tried in reverse registration order, so GifPlainTextReader is probed
            // first and GifImageDescriptorReader last.
            for (int i = decoders.size() - 1; i >= 0; i--) {
                BlockReader loader = decoders.get_Item(i);

                // Each probe starts from the beginning, since canRead may move the slice's
                // position.
                scanStream.seekBegin();

                if (loader.canRead(scanStream)) {
                    decoder = loader;
                    break;
                }
            }

            scanStream.seekBegin();

            return decoder;
        }
        finally {
            scanStream.close();
        }
    }




}
