/*
 * Reads a GIF comment extension (introducer 0x21, label 0xFE) and returns its text as a
 * CommentExtension. accepts reads the two lead bytes and readBlock reads and checks them again, so
 * the stream has to be back at the introducer before readBlock.
 */
package com.belvovio.signature.internal.gif.blocks;

import com.belvovio.signature.internal.codec.PixelSource;
import com.belvovio.signature.internal.vendor.libs.core.graphics.encoding.EncoderStateException;
import com.belvovio.signature.internal.core.graphics.raster.image.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.a.g.extensions.CommentExtension;
import com.belvovio.signature.internal.c.a.a.g.gif.Block;
import com.belvovio.signature.internal.c.a.a.g.gif.GifIo;
import com.belvovio.signature.internal.c.a.a.g.imaging.SubStream;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;

/**
 * Reads comment extension block of gif file
 */
public class GifCommentExtensionReader extends GifBlockReader {
    @Override
    public boolean accepts(SubStream streamContainer) {
        if (streamContainer == null)
            throw new ArgumentNullException2("streamContainer");
        boolean result = false;
        byte[] intro = new byte[2];
        if (streamContainer.readFully(intro) == intro.length) {
            // -2 is the signed byte form of the 0xFE comment label; fewer than two readable bytes
            // means the block is not accepted.
            result = intro[0] == 0x21 && intro[1] == -2;
        }
        return result;
    }

    @Override
    public Block readBlock(SubStream streamContainer, PixelSource defaultPalette) {
        byte[] data;

        data = GifIo.readBytes(streamContainer, 2);

        if (data[0] != 0x21)
            throw new EncoderStateException("Extension introducer is unexpected for gif comment block.");
        if (data[1] != -2)
            throw new EncoderStateException("Extension label is unexpected for gif comment block.");

        String comment;
        // The sub-block payload comes back as one array and is decoded as ASCII over its whole
        // length.
        data = GifIo.readSubBlocks(streamContainer);
        comment = AsciiEncoding.getInstance().getString(data, 0, data.length);
        return new CommentExtension(comment);
    }
}
