/*
 * Writes a GIF comment extension: the introducer byte 0x21, the comment label 0xFE, then the
 * comment text encoded as ASCII and passed to the block from BlockFactory.createBlock(0), which
 * writes it to the stream.
 */
package com.belvovio.signature.internal.gif.block;

import com.belvovio.signature.internal.lib.engine.core.io.streams.Stream;
import com.belvovio.signature.internal.lib.engine.core.runtime.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.a.g.gif2.AbstractFlagHolder;
import com.belvovio.signature.internal.c.a.a.g.gif2.BlockFactory;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;

/**
 *  Represents a Comment Extension block of a GIF file.
 */
public class CommentExtension extends AbstractFlagHolder {
    private String comment;

    public CommentExtension() {
        // The default comment is one space, so the encoded text is a single byte.
        this.comment = " ";
    }

    public CommentExtension(String comment) {
        this.comment = comment;
    }

    @Override
    public void writeTo(Stream stream) {
        // A null stream is rejected before any byte is written.
        if (stream == null)
            throw new ArgumentNullException2("stream");

        stream.writeByte((byte)0x21);//Write extension introducer
        stream.writeByte((byte)0xFE);

        byte[] bytes = AsciiEncoding.getAscii().getBytes(comment);
        BlockFactory.createBlock(0).writeTo(bytes, stream);
    }


}
