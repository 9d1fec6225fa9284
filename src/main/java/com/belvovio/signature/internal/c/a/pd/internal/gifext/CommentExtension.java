package com.belvovio.signature.internal.c.a.pd.internal.gifext;

import com.belvovio.signature.internal.c.a.pd.internal.gif3.GifBlockBase;
import com.belvovio.signature.internal.c.a.pd.internal.gif3.ImageStreamHelper;
import com.belvovio.signature.internal.c.a.pd.internal.text5.EncodingHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * An comment extension.
 */
public class CommentExtension extends GifBlockBase
{
    /// <summary>
    /// Extension label.
    /// </summary>
    public static final byte COMMENT_LABEL = (byte) 0xFE;

    public static final int MIN_COMMENT_LENGTH = 2;

    /// <summary>
    /// Comment extension data.
    /// </summary>
    private String comment = " ";

    /// <summary>
    /// Gets or sets comment text.
    /// </summary>
    public String getComment()
    {
        return comment;
    }

    /**
     * Rejects null and empty text; the check counts characters, not encoded bytes.
     */
    public void setComment(String value)
    {
        if (value == null)
        {
            throw new ArgumentNullException("value");
        }

        if (value.length() == 0)
        {
            throw new ArgumentOutOfRangeException("value", "Comment should contain at least one symbol.");
        }

        // Setting equal text leaves the changed flag alone.
        if (!StringHelper.areEqual(value, comment))
        {
            comment = value;
            this.markChanged(true);
        }
    }

    /// <summary>
    /// Initializes a new instance of the <see cref="CommentExtension"/> class.
    /// </summary>
    public CommentExtension()
    {
    }

    /// <summary>
    /// Initializes a new instance of the <see cref="CommentExtension"/> class.
    /// </summary>
    /// <param name="comment">Comment extension data.</param>
    public CommentExtension(String comment)
    {
        // Assigned directly, so the setter's null and length checks and markChanged are not
        // applied.
        this.comment = comment;
    }

    /// <summary>
    /// Writes comment to given stream.
    /// </summary>
    /// <param name="stream">Stream to write to instance data to.</param>
    @Override
    public void write(Stream stream)
    {
        if (stream == null)
        {
            throw new ArgumentNullException("stream");
        }

        // 0x21 introducer and then the 0xFE comment label. No block-size byte follows; the text
        // goes straight into sub-blocks.
        stream.writeByte((byte) 33);
        stream.writeByte(COMMENT_LABEL);
        // The comment is turned into bytes with the shared encoding helper before being split into
        // sub-blocks.
        ImageStreamHelper.writeSubBlocks(EncodingHelper.getEncoding().getBytes(comment), stream);
    }
}
