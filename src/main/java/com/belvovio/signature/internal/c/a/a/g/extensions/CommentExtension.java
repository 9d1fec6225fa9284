/*
 * Writes a text string as a GIF comment extension: the 0x21 0xFE header, then the ASCII bytes of
 * the text split into sub-blocks by GifIo.
 */
package com.belvovio.signature.internal.c.a.a.g.extensions;

import com.belvovio.signature.internal.libs.bundle.core.graphics.errors.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.a.g.gif.AbstractGifBlock;
import com.belvovio.signature.internal.c.a.a.g.gif.GifIo;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;
import com.belvovio.signature.internal.io2.ColorSpace2;

public class CommentExtension extends AbstractGifBlock {
    /**
     * A single space by default, so an instance made without text still writes one byte of comment
     * data.
     */
    private String text = " ";

    public CommentExtension() {
    }

    public CommentExtension(String comment) {
        this.text = comment;
    }

    /**
     * Called when saving GIF raw data to specified output stream.
     *
     * @param stream The output stream.
     */
    @Override
    public void write(ColorSpace2 stream) {
        if (stream == null) {
            throw new ArgumentNullException2("stream");
        }
        stream.writeByte((byte) 0x21);
        stream.writeByte((byte) 0xFE);
        GifIo.writeSubBlocks(AsciiEncoding.getInstance().getBytes(this.text), stream);
    }
}
