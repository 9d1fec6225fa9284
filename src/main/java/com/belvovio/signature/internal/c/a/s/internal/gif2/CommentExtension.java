package com.belvovio.signature.internal.c.a.s.internal.gif2;

import com.belvovio.signature.internal.buffer3.Encoding2;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.internal.gif3.GifBlockBase;
import com.belvovio.signature.internal.c.a.s.internal.gif3.PaletteStreams;
import com.belvovio.signature.internal.io4.Stream2;

/**
 * Represents the comment extension.
 */
public class CommentExtension extends GifBlockBase
{
    /**
     * The default of one space gives writeTo text to encode when the no-argument constructor is
     * used.
     */
    private String comment = " ";

    /**
     * Initializes a new instance of the {@link CommentExtension} class.
     */
    public CommentExtension()
    {
    }

    /**
     * Initializes a new instance of the {@link CommentExtension} class.<br>
     * @param comment The string used for comment.<br>
     */
    public CommentExtension(String comment)
    {
        this.comment = comment;
    }

    /**
     * Writes the content of this block to a specified {@link Stream2}.<br>
     * @param stream The stream to which the content of this block is to be written.<br>
     * @exception ArgumentNullException if stream is {@code null}.
     */
    @Override
    public void writeTo(Stream2 stream)
    {
        if (stream == null)
        {
            throw new ArgumentNullException("stream");
        }

        // 0x21 is the extension introducer and 0xfe is the comment label.
        stream.writeByte((byte)0x21);
        stream.writeByte((byte)0xfe);
        // The comment is encoded with the default encoding and written as data sub-blocks.
        PaletteStreams.writeDataBlocks(Encoding2.getDefaultEncoding().getBytes(this.comment), stream);
    }
}
