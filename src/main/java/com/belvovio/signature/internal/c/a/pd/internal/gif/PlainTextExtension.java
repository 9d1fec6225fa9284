/*
 * Describes a GIF plain text extension: a grid position and size, cell dimensions, foreground and
 * background bytes, and the text bytes. Each setter assigns only when the value differs and then
 * calls setModified(true); setText also rejects null or empty arrays. writeTo emits the
 * introducer, label and header size, then the four positions through IntWriter, then the four
 * single-byte fields, and finally the text through the mode-0 block writer. The full constructor
 * assigns the fields directly, bypassing those checks and the flag.
 */
package com.belvovio.signature.internal.c.a.pd.internal.gif;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.blocks.EncodingMode;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.writers.IntWriter;
import com.belvovio.signature.internal.c.a.pd.internal.imageformat.ImageBase;
import com.belvovio.signature.internal.pd.internal.io.BaseStream;

/**
 * Class that describes Plain text extensions
 */

public class PlainTextExtension extends ImageBase {
    /**
     * Written as the label byte right after the introducer.
     */
    public static final byte SUBBLOCK_ID = 1;
    /**
     * Written as the header size byte before the position fields.
     */
    public static final byte HEADER_SIZE = 12;
    public static final byte BLOCK_TERMINATOR = 15;

    private byte cellWidth;
    private byte cellHeight;
    private int left;
    private int top;
    private int width;
    private int height;
    private byte foreground;
    private byte background;
    /**
     * Defaults to one space byte so that an instance created without text still meets the one-byte
     * minimum of setText.
     */
    private byte[] text = new byte[]{' '};

    public byte getCellWidth() {
        return this.cellWidth;
    }

    public void setCellWidth(byte value) {
        // Masking both sides with 0xFF compares unsigned values, which gives the same answer as
        // comparing the two bytes directly; an unchanged value leaves the modified flag alone.
        if ((this.cellWidth & 0xFF) != (value & 0xFF)) {
            this.cellWidth = value;
            setModified(true);
        }
    }

    public byte getCellHeight() {
        return this.cellHeight;
    }

    public void setCellHeight(byte value) {
        if ((this.cellHeight & 0xFF) != (value & 0xFF)) {
            this.cellHeight = value;
            setModified(true);
        }
    }

    public byte getForeground() {
        return this.foreground;
    }

    public void setForeground(byte value) {
        if ((this.foreground & 0xFF) != (value & 0xFF)) {
            this.foreground = value;
            setModified(true);
        }
    }

    public byte getBackground() {
        return this.background;
    }

    public void setBackground(byte value) {
        if ((this.background & 0xFF) != (value & 0xFF)) {
            this.background = value;
            setModified(true);
        }
    }

    public int getLeft() {
        return this.left;
    }

    public void setLeft(int value) {
        // The int fields have no range checks; any int is accepted here and passed to IntWriter on
        // write.
        if (this.left != value) {
            this.left = value;
            setModified(true);
        }
    }

    public int getTop() {
        return this.top;
    }

    public void setTop(int value) {
        if (this.top != value) {
            this.top = value;
            setModified(true);
        }
    }

    public int getWidth() {
        return this.width;
    }

    public void setWidth(int value) {
        if (this.width != value) {
            this.width = value;
            setModified(true);
        }
    }

    public int getHeight() {
        return this.height;
    }

    public void setHeight(int value) {
        if (this.height != value) {
            this.height = value;
            setModified(true);
        }
    }

    public byte[] getText() {
        // Returns the stored array itself, so edits through it change the written text without
        // flagging a modification.
        return this.text;
    }

    public void setText(byte[] value) {
        if (value == null) {
            throw new ArgumentNullException("value");
        }

        // An empty array is rejected because at least one data byte is required.
        if (value.length < 1) {
            throw new ArgumentOutOfRangeException("value", "At least 1 data byte is required.");
        }

        // Compares references: handing back the same array after editing it does not flag a
        // change.
        if (value != this.text) {
            this.text = value;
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
        stream.writeByte(SUBBLOCK_ID);

        // header
        stream.writeByte(HEADER_SIZE);

        // The positions go out in left, top, width, height order, each through the same IntWriter
        // on this stream.
        IntWriter int16Writer = new IntWriter(stream);
        int16Writer.writeInt(this.left);
        int16Writer.writeInt(this.top);
        int16Writer.writeInt(this.width);
        int16Writer.writeInt(this.height);

        // The four single bytes follow in the order foreground, background, cell width, cell
        // height, and a reader must consume them in that order.
        stream.writeByte(this.foreground);
        stream.writeByte(this.background);
        stream.writeByte(this.cellWidth);
        stream.writeByte(this.cellHeight);

        // block(s)
        EncodingMode mode = EncodingMode.create(0);
        // The text goes to the same mode-0 block writer that the comment extension uses.
        mode.writeBlocks(this.text, stream);
    }

    public PlainTextExtension() {
    }

    public PlainTextExtension(int left, int top, int width, int height, byte foreground, byte background, byte cellWidth,
                              byte cellHeight, byte[] data) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        this.foreground = foreground;
        this.background = background;
        this.cellWidth = cellWidth;
        this.cellHeight = cellHeight;

        // Stored without the null and empty checks of setText, so null data can reach writeTo
        // through this constructor.
        this.text = data;
    }
}
