package com.belvovio.signature.internal.c.a.a.g.encoding;

import com.belvovio.signature.internal.c.a.a.g.codec3.BitArray2;
import com.belvovio.signature.internal.c.a.a.g.codec3.ByteUtils;
import com.belvovio.signature.internal.engine.core.common.io.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.drawing.text.CodePage;
import com.belvovio.signature.internal.drawing.text.CodePageUtils;

/**
 * Writer for 16bit prefix length of the string to write
 */
public class StringOperand extends AbstractBitWriter {
    /// <summary>
    /// Code page of the text encoding
    /// </summary>
    private CodePage codePage;
    /**
     * Ctor
     *
     * @param data   Buffer
     * @param offset Offset in buffer
     */
    public StringOperand(BitArray2 data, long offset, CodePage codePage) {
        super(data, offset);
        this.codePage = codePage;
    }

    /**
     * Ctor
     */
        public StringOperand() {
            // Writes into a fresh 255-bit array at offset 0 using the default code page.
            this(new BitArray2(255L), 0L, CodePage.Default);
        }

    /**
     * Ctor
     */
    public StringOperand(BitBuffer data) {
            super(data);
        }

    /**
     *
     *
    @param data
    @param encoding
    */
    public StringOperand(BitBuffer data, Document2 encoding) {
        super(data);
        this.encoding = encoding;
    }

    /**
     * Encoding
     */
    private Document2 encoding;

    /**
     * Writes string
     *
     * @param data Value to write
     */
    public final void writeString(String data) {
        // Null is written as an empty string: the count is 0, so only prefix 10 goes out.
        data = (data == null) ? "" : data;

        // encoding is set only by the Document2 constructor. The other constructors leave it null.
        byte[] bdata = ByteUtils.encodeString(data, encoding.getProperties());
        // readBytes takes all bdata.length bytes, so buff holds the whole encoded string after the
        // count.
        BitArray2 buff = new BitArray2(ByteUtils.readBytes(new BitArray2(bdata), 0L, bdata.length));
        (new ShortCountOperand(target)).writeCount((short) bdata.length);
        target.appendBitsCopy(buff);
        flush();
    }

    /**
     * Writes a string using specified code page
     *
     * @param data     Data to write
     * @param addTerm  Can be {@code true} to append terminal 0 value
     * @param codePage Code page used to convert string into byte array.
     */
    public final void writeStringWithCodePage(String data, boolean addTerm, CodePage codePage) {
        AsciiEncoding encoding;
        try {
            // A failed code page lookup is rethrown with a hint, keeping the original as cause.
            encoding = AsciiEncoding.forCodePage(CodePageUtils.getCodePageId(codePage));
        } catch (ArgumentException2 exc) {
            throw new ArgumentException2("Code page not found, try registering CodePagesEncodingProvider.Instance", exc);
        }

        byte[] bdata = encoding.getBytes(data);
        // With addTerm the text is encoded again into an array one byte longer. Java zero-fills
        // it, so the last byte is 0 and the count includes it. A 3-byte encoding becomes 4 bytes.
        if (addTerm) {
            byte[] bytes = encoding.getBytes(data);
            bdata = new byte[bytes.length + 1];
            System.arraycopy(bytes, 0, bdata, 0, bytes.length);
        }
        BitArray2 buff = new BitArray2(ByteUtils.readBytes(new BitArray2(bdata), 0L, bdata.length));
        (new ShortCountOperand(target)).writeCount((short) bdata.length);
        // The bytes follow the count written just before.
        target.appendBitsCopy(buff);
        flush();
    }

    /**
     * Writes a string using specified code page, with the length written by an Int16Writer
     *
     * @param data     Data to write
     * @param addTerm  Can be {@code true} to append terminal 0 value
     * @param codePage Code page used to convert string into byte array.
     */
    public final void writeLongString(String data, boolean addTerm, CodePage codePage) {
        // Same as writeStringWithCodePage, except the length goes through Int16Writer instead of
        // the 2-bit-prefixed count.
        AsciiEncoding encoding;
        try {
            encoding = AsciiEncoding.forCodePage(CodePageUtils.getCodePageId(codePage));
        } catch (ArgumentException2 exc) {
            throw new ArgumentException2("Code page not found, try registering CodePagesEncodingProvider.Instance", exc);
        }

        byte[] bdata = encoding.getBytes(data);
        // The terminator works as in writeStringWithCodePage: one trailing zero byte, counted in
        // the length.
        if (addTerm) {
            byte[] bytes = encoding.getBytes(data);
            bdata = new byte[bytes.length + 1];
            System.arraycopy(bytes, 0, bdata, 0, bytes.length);
        }
        BitArray2 buff = new BitArray2(ByteUtils.readBytes(new BitArray2(bdata), 0L, bdata.length));
        (new Int16Writer(target)).writeInt16((short) bdata.length);
        target.appendBitsCopy(buff);
        flush();
    }

    /**
     * Writes Unicode string
     *
     * @param data    Data
     * @param addTerm {@code true} to count a terminator for an empty string
     */
    public final void writeUnicodeString(String data, boolean addTerm) {
        byte[] bdata;
        // Null becomes two zero bytes and is then treated as an empty string by the length rules
        // below.
        if (data == null) {
            bdata = new byte[]{0, 0};
            data = "";
        } else {
            // A non-null string always gets two zero bytes appended after its encoded form.
            byte[] bytes = AsciiEncoding.getDefault().getBytes(data);
            bdata = new byte[bytes.length + 2];
            System.arraycopy(bytes, 0, bdata, 0, bytes.length);
        }

        BitArray2 buff = new BitArray2(ByteUtils.readBytes(new BitArray2(bdata), 0L, bdata.length));
        Int16Writer writer = new Int16Writer(target);

        // The length is half the byte count, terminator included. For example, 6 encoded bytes
        // plus 2 give 4.
        short length = (short) (bdata.length / 2);
        // An empty or null string reports 0, or 1 when addTerm is set, yet its two zero bytes are
        // still written.
        if (data.length() == 0) {
            length = 0;
        }
        if (addTerm && data.length() == 0) {
            length++;
        }

        writer.writeInt16(length);
        target.appendBitsCopy(buff);
        flush();
    }

    /**
     * Writes Unicode string
     *
     * @param data Data
     */
    public final void writeShortUnicode(String data) {
        // data must be non-null here: unlike writeUnicodeString, there is no null branch.
        byte[] bdata = AsciiEncoding.getDefault().getBytes(data);
        BitArray2 buff = new BitArray2(ByteUtils.readBytes(new BitArray2(bdata), 0L, bdata.length));

        (new ShortCountOperand(target)).writeCount((short) data.length());
        // The count written just before is data.length() in characters, not bdata.length.
        target.appendBitsCopy(buff);
        flush();
    }
}
