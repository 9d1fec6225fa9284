/*
 * Holds one GIF comment string, which starts as a single space. writeTo emits it as the extension
 * introducer and label, followed by its ASCII bytes passed to the mode-0 block writer. setComment
 * rejects null and empty text and flags a modification only when the text actually changes, while
 * the one-argument constructor stores its argument without checks.
 */
package com.belvovio.signature.internal.c.a.pd.internal.gif;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding2.Encoding2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blocks.EncodingMode;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imageformat.ImageBase;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;

/**
 * Class that describes Comment extensions
 */
public class CommentExtension extends ImageBase {

    /**
     * Written as the label byte; as a signed byte, -2 goes onto the stream as 0xFE.
     */
    public static final byte COMMENT_LABEL = -2;
    public static final int COMMENT_SIZE = 2;

    /**
     * Starts as one space so that a default instance meets the at-least-one-character rule that
     * setComment enforces.
     */
    private String comment = " ";

    public String getComment() {
        return this.comment;
    }

    public void setComment(String value) {
        if (value == null) {
            throw new ArgumentNullException("value");
        }

        if (value.length() == 0) {
            throw new ArgumentOutOfRangeException("value", "Comment should contain at least one symbol.");
        }

        // Compared through StringUtils.equals; an equal value leaves both the field and the
        // modified flag untouched.
        if (!StringUtils.equals(value, this.comment)) {
            this.comment = value;
            setModified(true);
        }
    }

    @Override
    public void writeTo(BaseStream stream) {
        if (stream == null) {
            throw new ArgumentNullException("stream");
        }

        // ext label
        stream.writeByte((byte) 0x21);
        stream.writeByte(COMMENT_LABEL);

        // The text is encoded with the ASCII encoding from Encoding2 before it is split into
        // blocks.
        byte[] bytes = Encoding2.getASCII().getBytes(this.comment);

        EncodingMode.create(0).writeBlocks(bytes, stream);
    }

    public CommentExtension() {
    }

    public CommentExtension(String value) {
        // Skips the checks in setComment, so null or empty text can be stored this way.
        this.comment = value;
    }
}
