/*
 * Parses a whole GIF stream into a GifImage2: the header, then the global palette when the header
 * declares one, then block after block until the stream ends. Each block is read by a reader
 * picked from the base stream, the first frame block is remembered separately, and unrecognized
 * extensions are kept as raw data. The final byte is tested as the trailer, and the load context's
 * tag is copied onto the result.
 */
package com.belvovio.signature.internal.tiff4;

import com.belvovio.signature.internal.drawing.text.Palette;
import com.belvovio.signature.internal.drawing.text.StreamSlice;
import com.belvovio.signature.internal.allocation.OptionsHolder;
import com.belvovio.signature.internal.c.a.a.g.gif2.Block;
import com.belvovio.signature.internal.c.a.a.g.gif2.BlockFactory;
import com.belvovio.signature.internal.c.a.a.g.gif2.BlockReader;
import com.belvovio.signature.internal.c.a.a.g.gif2.GifHeader;
import com.belvovio.signature.internal.c.a.a.g.gif2.GifHelper;
import com.belvovio.signature.internal.c.a.a.g.gif2.GifImage2;
import com.belvovio.signature.internal.c.a.a.g.gif2.ImageDecoders;
import com.belvovio.signature.internal.gif.block.GifFrameBlock2;
import com.belvovio.signature.internal.gif.block.GifGenericExtension;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.Factory;
import com.belvovio.signature.internal.c.a.a.g.imaging2.Image2;
import com.belvovio.signature.internal.imagelib.engine.core.impl.imaging2.LoadContext;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

public class GifLoader extends OptionsHolder implements Factory {
    @Override
    public Image2 create(StreamSlice stream, LoadContext context) {
        GifHeader header = GifHeader.read(stream, false);
        Palette palette = null;
        if (header.hasGlobalColorTable()) {
            palette = GifHelper.readPalette(stream, header.getGlobalColorTableSize());
        }
        ItemList2<Block> blockList = new ItemList2<Block>();
        boolean containsTrailer = false;
        GifFrameBlock2 firstFrame = null;
        while (stream.getPosition() < stream.getLength()) {
            // Only the very last byte is tested as the ';' trailer; the same byte met earlier goes
            // to block detection like any other.
            if (stream.getPosition() == stream.getLength() - 1) {
                containsTrailer = stream.readByte() == (byte) ';';
            } else {
                BlockReader creator = ImageDecoders.detectDecoder(stream.getBaseStream());
                if (creator != null) {
                    Block block = creator.readBlock(stream, palette);
                    // Later frame blocks still go into the list; only the first is passed to
                    // GifImage2.create as the first frame.
                    if (TypeUtils.isInstance(block, GifFrameBlock2.class) && firstFrame == null) {
                        firstFrame = TypeUtils.<GifFrameBlock2>cast(block, GifFrameBlock2.class);
                    }
                    blockList.addItem(block);
                } else {
                    // unknown block
                    byte[] buffer = new byte[2];
                    int read = stream.read(buffer);
                    // Two bytes are read, the 0x21 extension introducer and its label; a short
                    // read or any other introducer ends parsing, keeping the blocks read so far
                    // and leaving no trailer recorded.
                    if (read != 2 || buffer[0] != 0x21)
                        break; // parsing failed
                    // The extension body is read as sub-blocks and stored with its label as a
                    // generic extension.
                    byte[] data = BlockFactory.createBlock(0).readSubBlocksFromStream(stream);
                    blockList.addItem(new GifGenericExtension(buffer[1], data));
                }
            }
        }
        GifImage2 result = GifImage2.create(header, blockList.toArray(new Block[0]), palette, containsTrailer, firstFrame);
        if (context != null) {
            if (context.getTag() != null)
                result.setTag(context.getTag());
        }
        return result;
    }
}
