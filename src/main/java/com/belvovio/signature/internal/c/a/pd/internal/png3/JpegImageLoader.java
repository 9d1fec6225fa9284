/*
 * Parses a GIF-layout stream into a GifImage2. The header is read first, then a global palette if
 * the header flags one, and then the rest of the stream is consumed block by block until its end
 * or an unrecognised byte pair. At each position a detected ImageOpener turns the bytes into a
 * block using the shared palette; if no opener is found, two bytes are taken as an extension
 * header followed by sub-blocks. The first frame found is kept apart, and the final byte sets the
 * trailer flag.
 */
package com.belvovio.signature.internal.c.a.pd.internal.png3;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.gif3.GifBlock;
import com.belvovio.signature.internal.c.a.pd.internal.gif3.GifHeader;
import com.belvovio.signature.internal.c.a.pd.internal.gif3.GifImage2;
import com.belvovio.signature.internal.c.a.pd.internal.gif3.ImageOpener;
import com.belvovio.signature.internal.c.a.pd.internal.gif3.ImageOpeners;
import com.belvovio.signature.internal.c.a.pd.internal.gif3.ImageStreamHelper;
import com.belvovio.signature.internal.c.a.pd.internal.gifext.GifExtension;
import com.belvovio.signature.internal.c.a.pd.internal.gifext.GifFrame;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.BoundedStream;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.DecodeOptions;
import com.belvovio.signature.internal.c.a.pd.internal.imaging4.RasterImage2;
import com.belvovio.signature.internal.c.a.pd.internal.imageloading.ColorPalette2;
import com.belvovio.signature.internal.c.a.pd.internal.png3.ImageLoader;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class JpegImageLoader implements ImageLoader {
    @Override
    public RasterImage2 load(BoundedStream stream, DecodeOptions options) {
        GifHeader header = GifHeader.read(stream, false);
        // Stays null when the header has no global table; the same value is passed to every opener
        // and to the result.
        ColorPalette2 palette = null;
        if (header.hasGlobalColorTable()) {
            palette = ImageStreamHelper.readPalette(stream, header.getPaletteSize());
        }

        GenericList blocks = new GenericList();
        boolean hasTrailer = false;
        GifFrame firstFrame = null;

        while (stream.getPosition() < stream.getLength()) {
            // Reading this last byte moves the position to the end, so the loop stops right after
            // it.
            if (stream.getPosition() == stream.getLength() - 1L) {
                // the final byte is expected to be the 0x3B trailer
                hasTrailer = stream.readByte() == 59;
            } else {
                ImageOpener opener = ImageOpeners.detectOpener(stream.getBaseStream());
                if (opener != null) {
                    GifBlock block = opener.open(stream, palette);
                    // Later frames still go into blocks; only the first one is also kept apart.
                    if (TypeConverter.isInstance(block, GifFrame.class) && firstFrame == null) {
                        firstFrame = TypeConverter.cast(block, GifFrame.class);
                    }

                    blocks.addItem(block);
                } else {
                    byte[] extensionHeader = new byte[2];
                    // only the top two bits are compared with those of the 0x21 extension introducer
                    if (stream.readBytes(extensionHeader) != 2 || TypeConverter.shiftRight(extensionHeader[0], 6) != TypeConverter.shiftRight((byte) 33, 6)) {
                        break;
                    }

                    byte[] extensionData = ImageStreamHelper.readSubBlocks(stream);
                    blocks.addItem(new GifExtension(extensionHeader[1], extensionData));
                }
            }
        }

        return new GifImage2(header, (GifBlock[]) blocks.toArray(new GifBlock[0]), palette, hasTrailer, firstFrame);
    }
}
