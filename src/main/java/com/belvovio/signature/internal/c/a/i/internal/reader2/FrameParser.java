/*
 * Decodes a GIF stream into a GifImage2. It reads the logical screen descriptor, then the global
 * palette if the header declares one. It then reads blocks until the stream ends, through a parser
 * chosen by GifBlockFactory or as a raw extension. The last byte is kept back as the trailer
 * check, and the first image frame is remembered.
 */
package com.belvovio.signature.internal.c.a.i.internal.reader2;

import com.belvovio.signature.internal.bundled.vendor.imaging.internal.gifextensions.GenericExtension;
import com.belvovio.signature.internal.bundled.vendor.imaging.internal.gifextensions.GifFrame;
import com.belvovio.signature.internal.imaging.cache.BoundedStream;
import com.belvovio.signature.internal.imaging.cache.DecodeOptions;
import com.belvovio.signature.internal.imaging.cache.RasterLayer;
import com.belvovio.signature.internal.c.a.i.internal.decoding.ImageDecoder;
import com.belvovio.signature.internal.c.a.i.internal.decoding.Palette;
import com.belvovio.signature.internal.c.a.i.internal.gif2.GifBlock;
import com.belvovio.signature.internal.c.a.i.internal.gif2.GifBlockFactory;
import com.belvovio.signature.internal.c.a.i.internal.gif2.GifBlockParser;
import com.belvovio.signature.internal.gif2.GifImage2;
import com.belvovio.signature.internal.gif2.GifStreamHelper;
import com.belvovio.signature.internal.gif2.LogicalScreenDescriptor;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

public class FrameParser implements ImageDecoder {
    @Override
    public RasterLayer parse(BoundedStream stream, DecodeOptions settings) {
        LogicalScreenDescriptor header = LogicalScreenDescriptor.readFrom(stream, false);
        Palette palette = null;
        // Without a global table the palette stays null, and that null is what each block parser
        // receives.
        if (header.hasGlobalColorTable()) {
            palette = GifStreamHelper.readPalette(stream, header.getColorTableSize());
        }

        List<GifBlock> blocks = new List<>();
        boolean hasTrailer = false;
        GifFrame firstFrame = null;
        while (stream.getPosition() < stream.getLength()) {
            // The final byte is never handed to a block parser. It only sets hasTrailer, which is
            // true when that byte is 0x3B, the GIF trailer.
            if (stream.getPosition() == stream.getLength() - 1) {
                hasTrailer = stream.readByte() == 0x3B;
            } else {
                GifBlockParser parser = GifBlockFactory.createParser(stream.getBaseStream());
                if (parser != null) {
                    GifBlock block = parser.readBlock(stream, palette);
                    // Only the first GifFrame is kept, but later frames still go into the block
                    // list.
                    if (TypeHelper.isInstanceOf(block, GifFrame.class) && firstFrame == null) {
                        firstFrame = TypeHelper.asType(block, GifFrame.class);
                    }
                    blocks.addItem(block);
                } else {
                    // No parser matched, so the block is read raw: the first byte must be the 0x21
                    // extension introducer and the second is kept as the label.
                    byte[] data = new byte[2];
                    // Unknown block: only extension blocks (0x21) can be skipped
                    if (stream.readBytes(data) != 2 ||
                        TypeHelper.toInt(data[0], 6) != TypeHelper.toInt((byte) 0x21, 6)) {
                        // A short read or any other introducer ends parsing. Blocks read so far
                        // are kept, the rest of the stream is left unread, and hasTrailer stays
                        // false.
                        break;
                    }

                    // The label and the data sub-blocks are stored as a GenericExtension, so
                    // extensions that no parser knows still appear in the block list.
                    byte[] extensionData = GifStreamHelper.readSubBlocks(stream);
                    blocks.addItem(new GenericExtension(data[1], extensionData));
                }
            }
        }

        // The blocks keep the order in which they were read.
        return new GifImage2(header, blocks.toArray(new GifBlock[0]), palette, hasTrailer, firstFrame);
    }
}
