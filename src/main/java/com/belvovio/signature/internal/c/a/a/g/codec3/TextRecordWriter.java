/*
 * Appends length-prefixed ASCII strings to a bit buffer that the writer owns. flush then appends a
 * one- or two-word value taken from the buffer position. After flush, writeString throws. flush
 * itself does not check the flag, so each further call appends another value whenever the buffer
 * has data.
 */
package com.belvovio.signature.internal.c.a.a.g.codec3;

import com.belvovio.signature.internal.cad.engine.core.graphics.PathRecorder;
import com.belvovio.signature.internal.c.a.a.g.encoding.Int16Writer;
import com.belvovio.signature.internal.c.a.a.g.encoding.ShortCountOperand;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

@SuppressWarnings("all")
public class TextRecordWriter {

    private final ItemList2<String> buffer = new ItemList2<String>();
    /**
     * Never assigned in this class, so readBytes always gets 0 here.
     */
    private long offset;
    private BitBuffer stream;
    private boolean flushed;

    public TextRecordWriter() {
        setStream(new BitBuffer());
        setFlushed(false);
    }

    public final BitBuffer getStream() {
        return stream;
    }

    private void setStream(BitBuffer value) {
        stream = value;
    }

    public final boolean isFlushed() {
        return flushed;
    }

    private void setFlushed(boolean value) {
        flushed = value;
    }

    public final void writeString(String value) {
        if (isFlushed()) throw new PathRecorder("This instance already flushed.");

        // A null string is written the same way as an empty one.
        if (value == null) value = "";

        byte[] bytesvalue = AsciiEncoding.getInstance().getBytes(value);
        byte[] bytes = ByteUtils.readBytes(new BitArray2(bytesvalue), offset, bytesvalue.length);
        // The count written is the byte count.
        writeLength(bytes.length);
        getStream().appendBitsCopy(new BitArray2(bytes));
    }

    public final void flush() {
        if (getStream().hasData()) {
            // A value up to 0x7FFF fits one word with the high bit clear. A larger value sets the
            // high bit of the first word, which keeps the low 15 bits, and the rest goes in a
            // second word. Example: position 40000 gives 40001, so the first word is 0x8000 |
            // 0x1C41 = 0x9C41 and the second is 40001 >> 15 = 1.
            long value = getStream().getPosition() + 1;

            // Check if value is between 0 and 15 bits
            if (value <= 0x7FFF) {
                new Int16Writer(getStream()).writeInt16((short) value);
            } else {
                int result1 = (int) (0x8000 | value & 0x7FFF);
                int result2 = (int) (value >> 15);

                new Int16Writer(getStream()).writeInt16((short) result1);
                new Int16Writer(getStream()).writeInt16((short) result2);
            }
        }

        // Set even when nothing was written, so an empty writer also refuses any later strings.
        setFlushed(true);
    }

    private void writeLength(int length) {
        new ShortCountOperand(getStream()).writeCount((short) length);
    }
}
