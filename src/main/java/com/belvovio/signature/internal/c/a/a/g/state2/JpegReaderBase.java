/*
 * Reads a GIF-structured stream into a GifImage2: the logical screen descriptor, an optional
 * global color table, then a sequence of blocks until the data runs out or an unrecognized byte
 * appears. Each block is first offered to a factory chosen by DecoderRegistry. If none applies,
 * the block must start with the 0x21 extension introducer, and its sub-blocks are kept as an
 * ApplicationExtension2. The very last byte of the stream is read separately and marks the image
 * complete only when it is the 0x3B trailer.
 */
package com.belvovio.signature.internal.c.a.a.g.state2;

import com.belvovio.signature.internal.collections.sorted.ItemList2;
import com.belvovio.signature.internal.c.a.a.g.imaging.ColorScheme;
import com.belvovio.signature.internal.c.a.a.g.imaging.ImageBase;
import com.belvovio.signature.internal.c.a.a.g.imaging.SubStream;
import com.belvovio.signature.internal.c.a.a.g.gif.Block;
import com.belvovio.signature.internal.c.a.a.g.gif.BlockFactory;
import com.belvovio.signature.internal.c.a.a.g.gif.GifImage2;
import com.belvovio.signature.internal.c.a.a.g.gif.GifIo;
import com.belvovio.signature.internal.c.a.a.g.gif.DecoderRegistry;
import com.belvovio.signature.internal.c.a.a.g.gif.GifLogicalScreen;
import com.belvovio.signature.internal.c.a.a.g.extensions.ApplicationExtension2;
import com.belvovio.signature.internal.c.a.a.g.extensions.GifFrame;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.codec.PixelSource;

public class JpegReaderBase {
    public ImageBase readImage(SubStream stream, ColorScheme opts) {
        GifLogicalScreen screen = GifLogicalScreen.read(stream, false);
        PixelSource palette = null;
        // The global palette is read only when the screen descriptor flags one, and it is passed
        // to every block decoder; otherwise it stays null.
        if (screen.hasGlobalColorTable()) {
            palette = GifIo.readPalette(stream, screen.getColorTableSize());
        }

        ItemList2<Block> blocks = new ItemList2<Block>();
        boolean isComplete = false;
        GifFrame firstFrame = null;

        while (stream.getPosition() < stream.getLength()) {
            // the last byte is the trailer
            if (stream.getPosition() == stream.getLength() - 1) {
                // Checking the position before trying any decoder keeps the trailer byte from
                // being parsed as a block; after it is read, the loop condition ends the loop.
                byte trailer = (byte) stream.readByte();
                isComplete = (trailer == 0x3b);
                continue;
            }

            BlockFactory decoder = DecoderRegistry.findDecoder(stream.getBaseStream());
            if (decoder != null) {
                Block block = decoder.readBlock(stream, palette);
                if (TypeUtils.isInstance(block, GifFrame.class)) {
                    // Only the first frame block is remembered, even when later frames follow.
                    if (firstFrame == null) {
                        firstFrame = TypeUtils.cast(block, GifFrame.class);
                    }
                }
                blocks.addItem(block);
                continue;
            }

            // otherwise only an extension block (introducer 0x21) is accepted
            byte[] introducer = new byte[2];
            // A short read or a first byte other than 0x21 stops reading, and the blocks gathered
            // so far still form the image, with isComplete left false.
            if (stream.readFully(introducer) != 2 || TypeUtils.convert(Byte.valueOf(introducer[0]), 6)
                    != TypeUtils.convert(Byte.valueOf((byte) 0x21), 6)) {
                break;
            }

            byte[] data = GifIo.readSubBlocks(stream);
            // The second introducer byte is kept as the extension label alongside the sub-block
            // data.
            blocks.addItem(new ApplicationExtension2(introducer[1], data));
        }

        return new GifImage2(screen, (Block[]) blocks.toArray(new Block[0]),
                palette, isComplete, firstFrame);
    }
}
