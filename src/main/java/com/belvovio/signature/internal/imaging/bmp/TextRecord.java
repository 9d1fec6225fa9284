/*
 * Reads, sizes and writes a text record made of 16-bit fields: a reference point stored y first, a
 * byte count, flags, an optional short rectangle, the text bytes padded to an even length, and
 * optional short spacing values. The constructors encode a string with the given charset into
 * data. getSize and write follow the same layout as read, so the three must change together.
 */
package com.belvovio.signature.internal.imaging.bmp;

import com.belvovio.signature.internal.core.graphics.metafile.internal.flags.FlagConstants;
import com.belvovio.signature.internal.core.api.imaging.internal.exceptions.EmfException2;
import com.belvovio.signature.internal.core.api.imaging.internal.binary.BinaryAccessor;
import java.awt.Point;
import java.awt.Rectangle;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;

public final class TextRecord extends BaseRecord {

    public TextRecord() {
    }

    public TextRecord(final String text, final Charset charset, final Point location) {
        final ByteBuffer bytes = charset.encode(text);
        this.data = new byte[bytes.remaining()];
        bytes.get(this.data);
        this.location = location;
        this.text = text;
    }

    public TextRecord(final String text, final Charset charset, final Rectangle rectangle) {
        this(text, charset, rectangle, null);
    }

    public TextRecord(final String text, final Charset charset, final Rectangle rectangle, final int[] outputDx) {
        final ByteBuffer bytes = charset.encode(text);
        this.data = new byte[bytes.remaining()];
        bytes.get(this.data);
        this.location = rectangle.getLocation();
        this.bounds = rectangle;
        // Setting flag4 makes read, getSize and write include the bounds rectangle.
        this.flags = FlagConstants.flag4;
        this.text = text;
        // Spacing values are kept only when there is exactly one per char of text; otherwise extra
        // stays null and no spacing is written.
        if (outputDx != null && text.toCharArray().length == outputDx.length)
            this.extra = outputDx.clone();
    }

    /**
     * @return Returns the record size in bytes
     * @throws EmfException2
     */
    @Override
    public int read(final byte[] metafileData, int off, final int recordSize) throws EmfException2 {
        final int off0 = off;
        // The first short holds y and the second holds x.
        location = new Point(BinaryAccessor.readShort(metafileData, off + 2), BinaryAccessor.readShort(metafileData, off));
        off += 4;
        final short textLen = BinaryAccessor.readShort(metafileData, off);
        off += 2;
        flags = BinaryAccessor.readShort(metafileData, off);
        off += 2;
        if ((flags & (FlagConstants.flag4 | FlagConstants.flag2)) != 0) {
            bounds = BinaryAccessor.readRectangleShort(metafileData, off);
            off += 8;
        }
        data = readBytes(metafileData, off, textLen);
        // the text is padded to an even length
        off += (textLen + 1) / 2 * 2;
        // If at least two bytes are left after the text, they are read as spacing shorts, capped
        // at textLen. For example, recordSize 20 with 14 bytes used gives min(textLen, 3) values.
        if (off - off0 < recordSize - 1) {
            extra = new int[Math.min(textLen, (recordSize - (off - off0)) / 2)];
            for (int i = 0; i < extra.length; i++) {
                extra[i] = BinaryAccessor.readShort(metafileData, off);
                off += 2;
            }
        }
        return off - off0;
    }

    @Override
    public int getSize() {
        // For example, with flag4 set, 5 data bytes and 5 spacing values, the size is 8 + 8 +
        // align2(5) + 10 bytes.
        return 8 + (((flags & (FlagConstants.flag4 | FlagConstants.flag2)) != 0) ? 8 : 0) + BinaryAccessor.align2(data.length) + ((extra != null) ? 2 * extra.length : 0);
    }

    @Override
    public int write(final byte[] buf, int off) {
        final int startOffset = off;
        BinaryAccessor.writeShort(buf, off, (short) location.getY());
        off += 2;
        BinaryAccessor.writeShort(buf, off, (short) location.getX());
        off += 2;
        // The length field is the byte count of data, which for multi-byte charsets can differ
        // from the text's character count.
        BinaryAccessor.writeShort(buf, off, (short) data.length);
        off += 2;
        BinaryAccessor.writeShort(buf, off, (short) flags);
        off += 2;
        if ((flags & (FlagConstants.flag4 | FlagConstants.flag2)) != 0) {
            BinaryAccessor.writeRectangleShort(buf, off, bounds);
            off += 8;
        }
        System.arraycopy(data, 0, buf, off, data.length);
        // Advancing by align2 of the length leaves the padding byte unwritten, matching the
        // even-length skip in read.
        off += BinaryAccessor.align2(data.length);
        if (extra != null) {
            for (int i = 0; i < extra.length; i++) {
                BinaryAccessor.writeShort(buf, off, (short) extra[i]);
                off += 2;
            }
        }
        // Returns the end position in buf, not a size.
        return off;
    }

}
