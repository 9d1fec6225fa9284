/*
 * Holds an optional string as a typed property record and writes it as a four-byte type tag, a
 * four-byte ASCII byte count, then the ASCII bytes. getDataSize adds four bytes for the count and
 * the ASCII byte length to the base getTotalSize, so both size and output follow the current text.
 */
package com.belvovio.signature.internal.c.a.i.internal.propertyrecords;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.curves.ClassId;
import com.belvovio.signature.internal.c.a.i.internal.curves.ImageResourceBlock;
import com.belvovio.signature.internal.c.a.i.internal.encoding.CodePageEncodings;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;
import com.belvovio.signature.internal.psd.PsdStreamUtils;

/**
 * ASCII string item.
 */
public final class AsciiStringItem extends ImageResourceBlock {
    /**
     * Type identifier.
     */
    public static final int TYPE_ID = 0x616c6973; // 'alis'

    /**
     * May stay null; getByteLength then reports 0 instead of failing.
     */
    private String text;

    /**
     * Initializes a new instance of the {@link AsciiStringItem} class.
     *
     * @param key The key.
     */
    public AsciiStringItem(ClassId key) {
        super(key);
    }

    @Override
    public int getSignature() {
        return TYPE_ID;
    }

    /**
     * Length of the text in ASCII bytes.
     */
    public int getByteLength() {
        int length = 0;
        if (this.text != null) {
            // Counts bytes under the us-ascii encoding, for example "abc" gives 3.
            length = CodePageEncodings.getEncoding("us-ascii").getByteCount(this.text);
        }
        return length;
    }

    /**
     * Gets the text.
     */
    public String getText() {
        return text;
    }

    /**
     * Sets the text.
     */
    public void setText(String value) {
        this.text = value;
    }

    @Override
    public int getDataSize() {
        // For text "abc" this is getTotalSize() + 4 + 3; a null text adds only the 4-byte count.
        return getTotalSize() + 4 + getByteLength();
    }

    @Override
    protected void writeData(StreamContainer container) {
        byte[] data;
        container.write(BitConverter2.intToBytes(TYPE_ID));
        // The count prefix comes before the bytes and is derived from the same text encoded on the
        // next line.
        container.write(BitConverter2.intToBytes(getByteLength()));
        data = PsdStreamUtils.encodeAscii(text);
        container.write(data);
    }
}
