/*
 * Parses a GIF stream into a GifImage2: it reads the logical screen descriptor and, when the
 * descriptor says one is present, the global color table, then walks the remaining blocks in
 * stream order. Each block a registered opener recognizes is decoded with the global palette and
 * kept, and the first decoded frame is also remembered on its own. Unrecognized extension blocks
 * are kept as raw data, and any other unrecognized byte stops the walk. The descriptor, block
 * array, palette, trailer flag and first frame are then passed together to the GifImage2
 * constructor.
 */
package com.belvovio.signature.internal.c.a.b.internal.imagecodec2;

import com.belvovio.signature.internal.callbacks.IndexedPalette;
import com.belvovio.signature.internal.callbacks.ResourceFactory;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.gif.GifImage2;
import com.belvovio.signature.internal.gif.Handler;
import com.belvovio.signature.internal.gif.ImageOpener;
import com.belvovio.signature.internal.gif.ImageStreamUtils;
import com.belvovio.signature.internal.gif.LogicalScreenDescriptor;
import com.belvovio.signature.internal.gif.OpenerRegistry;
import com.belvovio.signature.internal.gif.extensions.GenericExtension;
import com.belvovio.signature.internal.gif.extensions.GifFrame;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.ImageData2;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.OffsetStream;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.RasterImage2;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

public class GifImageLoader implements ResourceFactory {
    public RasterImage2 create(OffsetStream baseStream, ImageData2 imageData) {
        LogicalScreenDescriptor screenDescriptor = LogicalScreenDescriptor.read(baseStream, false);
        // Stays null when the descriptor reports no global color table, and openers are then given
        // null.
        IndexedPalette globalPalette = null;
        if (screenDescriptor.hasGlobalColorTable()) {
            globalPalette = ImageStreamUtils.readPalette(baseStream, screenDescriptor.getGlobalColorTableSize());
        }
        GenericList<Handler> blocks = new GenericList<Handler>();
        boolean hasTrailer = false;
        GifFrame firstFrame = null;
        while (baseStream.getPosition() < baseStream.getLength()) {
            // When exactly one byte is left it is consumed and tested; the position then equals
            // the length, so the loop ends and no opener ever sees that byte.
            if (baseStream.getPosition() == baseStream.getLength() - 1) {
                // The last byte should be the GIF trailer (';')
                hasTrailer = baseStream.readByte() == 0x3B;
                continue;
            }

            ImageOpener opener = OpenerRegistry.findOpener(baseStream.getBaseStream());
            if (opener != null) {
                Handler block = opener.open(baseStream, globalPalette);
                // Later frames are only appended to the list; just the first is passed separately.
                if (TypeHelper.isInstance(block, GifFrame.class) && firstFrame == null) {
                    firstFrame = TypeHelper.cast(block, GifFrame.class);
                }
                blocks.append(block);
                continue;
            }

            // Unknown block: only extension blocks (introducer 0x21) are kept
            byte[] firstTwoBytes = new byte[2];
            // Reads the introducer and the label; a short read or any other introducer ends the
            // walk early, leaving the rest of the stream unread and hasTrailer false.
            if (baseStream.readBytes(firstTwoBytes) != 2 || TypeHelper.toUnsigned(firstTwoBytes[0], 6) != TypeHelper.toUnsigned((byte) 0x21, 6)) {
                break;
            }

            byte[] data = ImageStreamUtils.readBlocksFromStream(baseStream);
            blocks.append(new GenericExtension(firstTwoBytes[1], data));
        }

        return new GifImage2(screenDescriptor, blocks.toArray(new Handler[0]), globalPalette, hasTrailer, firstFrame);
    }
}
