/*
 * Turns a map of numbered control properties into binary output on a ByteSink. Callers pick a
 * property id and a byte width, and writeProperty converts the stored value through
 * getPropertyBytes and writes it aligned to that width. The string helpers build or write 32-bit
 * length prefixes whose high bit marks Unicode text. Record headers are patched after their body
 * is written, so the sink must support seeking. writeOleControl writes either a data reference or
 * font info for property 31220.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ArrayUtil;
import com.belvovio.signature.internal.document.layout.internal.ByteSink;
import com.belvovio.signature.internal.document.layout.internal.ClassId;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.model.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.TextEncoding;
import com.belvovio.signature.internal.document.layout.model.ref.RefInt;

import java.util.ArrayList;

final class OlePropertyWriter
{
    private ByteSink stream;
    /**
     * Stream offset when the writer was created; align measures padding from here, so padding is
     * relative to this writer's own start rather than to the absolute offset.
     */
    private int startPosition;
    private PropertyMap properties;
    /**
     * Four zero bytes; align never needs more than three of them.
     */
    private static byte[] padding;

    OlePropertyWriter(final ByteSink stream, final PropertyMap properties) throws Exception
    {
        this.startPosition = (int)stream.getPosition().getOffset();
        this.stream = stream;
        this.properties = properties;
    }

    // pads with zero bytes up to the alignment, counted from the start position
    final void align(final int n) throws Exception
    {
        if (n == 1) {
            return;
        }
        // Alignments above four are capped at four, so align(8) behaves like align(4); n must be
        // positive, because 0 would make the modulo below divide by zero.
        final int min = Math.min(4, n);
        final int i = (int)this.stream.getPosition().getOffset() - this.startPosition;
        // Example: 6 bytes written since the start with align(4) gives 6 % 4 = 2, so 2 zero bytes
        // are written to reach 8.
        final int n2 = i % min;
        if (n2 == 0) {
            return;
        }
        this.stream.write(OlePropertyWriter.padding, 0, min - n2);
    }

    /**
     * Pads to a four-byte boundary before the 32-bit value; writeInt writes the same bytes without
     * padding.
     */
    final void write(final int n) throws Exception
    {
        final byte[] bytes = ObjectUtil.toBytes(n);
        this.align(4);
        this.stream.write(bytes, 0, 4);
    }

    /**
     * n is the property id and n2 its byte width, which also serves as the alignment; when the
     * property yields no bytes, nothing is written and false is returned.
     */
    final boolean writeProperty(final int n, final int n2) throws Exception
    {
        final byte[] propertyBytes;
        if ((propertyBytes = this.getPropertyBytes(n, n2)) == null) {
            return false;
        }
        this.writeBytes(propertyBytes, n2);
        return true;
    }

    /**
     * Nothing, not even padding, is written when ArrayUtil.isNotEmpty rejects the array; an
     * alignment of 1 means no padding.
     */
    final boolean writeBytes(final byte[] array, final int n) throws Exception
    {
        if (!ArrayUtil.isNotEmpty(array)) {
            return false;
        }
        this.align(n);
        this.stream.writeBlock(array);
        return true;
    }

    /**
     * Blocks are written back to back with no padding, empty ones are skipped by writeBytes, and
     * false is returned only for a null or empty outer array.
     */
    final boolean writeBlocks(final byte[][] array) throws Exception
    {
        if (array == null || array.length == 0) {
            return false;
        }
        final byte[][] array2 = array;
        for (int length = array2.length, i = 0; i < length; ++i) {
            this.writeBytes(array2[i], 1);
        }
        return true;
    }

    /**
     * Encodes each string with stringToBytes and leaves the total encoded size in refInt, so a
     * caller can write the byte count before the blocks; for example, blocks of 8 and 12 bytes
     * leave 20, and an empty list leaves 0.
     */
    static byte[][] encodeStrings(final ArrayList<String> list, final RefInt refInt)
    {
        final byte[][] array = new byte[list.size()][];
        refInt.set(0);
        for (int i = 0; i < list.size(); ++i) {
            array[i] = stringToBytes(list.get(i));
            refInt.set(refInt.get() + array[i].length);
        }
        return array;
    }

    /**
     * Writes only the aligned length prefix and returns the text bytes for the caller to write
     * afterwards; an absent string writes nothing and returns null.
     */
    final byte[] writeStringValue(final String s) throws Exception
    {
        if (!StringUtil.isPresent(s)) {
            return null;
        }
        final TextEncoding textEncoding = StringUtil.isUnicode(s) ? TextEncoding.unicode() : TextEncoding.ansi();
        final byte[] bytes = textEncoding.getBytes(s);
        // length prefix: low bits hold the byte count, the high bit marks Unicode text
        final long n = (bytes.length & 0xFFFFFFFFL) & 0xFFFFFFFL;
        // The count keeps only its low 28 bits, and the high bit is set only for non-empty Unicode
        // text: 10 Unicode bytes give 0x8000000A, while 10 ANSI bytes give 0x0000000A.
        final long n2 = (textEncoding.equals(TextEncoding.unicode()) && (n & 0xFFFFFFFFL) > 0L) ? -2147483648 : 0;
        this.write((int)((((n2 & 0xFFFFFFFFL) != 0x0L) ? (n2 | (n & 0xFFFFFFFFL)) : (n & 0xFFFFFFFFL)) & 0xFFFFFFFFL));
        return bytes;
    }

    /**
     * Writes the control class id, the constant 29804 and the data length with no padding between
     * them, then the data; both integers go through writeInt, so they follow the class id
     * directly.
     */
    final void writeEmbedding(final byte[] array) throws Exception
    {
        ArrayUtil.isNotEmpty(array);
        this.writeBytes(Forms2OleControl.CLASS_ID.toByteArray(), 1);
        this.writeInt(29804);
        this.writeInt(array.length);
        this.writeBytes(array, 1);
    }

    final void writeOleControl() throws Exception
    {
        if (this.properties.containsKey(31220) && DataReference.isEmbedded(this.properties)) {}
        // When property 31220 is present and embedded, a class id followed by a data reference is
        // written instead of font info.
        if (this.properties.containsKey(31220) && DataReference.isEmbedded(this.properties)) {
            final ClassId classId = new ClassId("afc20920-da4e-11ce-b943-00aa006887b4");
            this.stream.writeBlock(classId.toByteArray());
            DataReference.writeReference(this.stream, this.properties);
            return;
        }
        // Otherwise a different class id is written, followed by the FontInfoRecord stored under
        // 31220; when no record is stored, only the class id is written.
        final ClassId classId2 = new ClassId("0be35203-8f91-11ce-9de3-00aa004bb851");
        this.stream.writeBlock(classId2.toByteArray());
        final FontInfoRecord fontInfoRecord = (FontInfoRecord)this.properties.get(31220);
        if (fontInfoRecord != null) {
            fontInfoRecord.write(this.stream);
        }
    }

    /**
     * Passes -1 as the third id, which writeRecordHeader treats as absent, so only the size and
     * one 32-bit id are filled in.
     */
    final void writeRecordStart(final int n, final int n2) throws Exception
    {
        this.writeRecordHeader(n, n2, -1);
    }

    // goes back to the record start, fills in its size and ids, then returns to the end
    final void writeRecordHeader(final int n, final int n2, final int n3) throws Exception
    {
        // n is the offset where the record began, and the size counts the bytes after the size
        // field. Example: start 100 with the stream at 140 gives n4 = 102 and size 140 - 2 - 102 =
        // 36, the bytes from 104 to 140. The cast to short limits the size to 32767.
        final int n4 = n + 2;
        final short n5 = (short)(this.stream.getPosition().getOffset() - 2L - n4);
        this.stream.seek(n4, 0);
        this.stream.writeInt16(n5);
        this.stream.writeInt32(n2);
        // A third id of -1 means no second id is written.
        if ((n3 & 0xFFFFFFFFL) != 0xFFFFFFFFL) {
            this.stream.writeInt32(n3);
        }
        this.stream.seek(0, 2);
    }

    /**
     * Returns null when the property is skipped. Ids other than 31220 must be in the map, while
     * 31220 is gated by needsOleControl, so it yields bytes even when absent. Ids not listed below
     * fall to the Integer conversion at the end.
     */
    private byte[] getPropertyBytes(final int n, final int n2)
    {
        if (n == 31220) {
            if (!this.needsOleControl()) {
                return null;
            }
        }
        else if (!this.properties.containsKey(n)) {
            return null;
        }
        switch (n) {
            case 31000:
            case 31005:
            case 31050: {
                return ObjectUtil.toBytes(((ArgbColor)this.properties.get(n)).toArgb());
            }
            case 31015:
            case 31030:
            case 31155: {
                // These strings get no length prefix or padding, unlike stringToBytes.
                final String s = (String)this.properties.get(n);
                final TextEncoding textEncoding = StringUtil.isUnicode(s) ? TextEncoding.unicode() : TextEncoding.ansi();
                return textEncoding.getBytes(s);
            }
            case 31020:
            case 31040:
            case 31045:
            case 31055:
            case 31080:
            case 31085:
            case 31125:
            case 31135:
            case 31160:
            case 31165:
            case 31170:
            case 31175:
            case 31180:
            case 31185:
            case 31195:
            case 31215:
            case 31225:
            case 31230:
            case 31235:
            case 31265:
            case 31270:
            case 31285:
            case 31290:
            case 31330:
            case 31335:
            case 31340:
            case 31360:
            case 31405:
            case 31625:
            case 31700:
            case 31725:
            case 31730:
            case 31735:
            case 31740: {
                // Each integer is cut to the requested width n2.
                return intToBytes((Integer)this.properties.get(n), n2);
            }
            case 31025:
            case 31255: {
                return ((BinaryPropertyValue)this.properties.get(n)).toBytes();
            }
            case 31026:
            case 31260: {
                return ((EncodedPropertyValue)this.properties.get(n)).toBytes();
            }
            case 31060:
            case 31070:
            case 31220: {
                // These ids always produce the 16-bit value -1, whatever the map holds.
                return ObjectUtil.toBytes((short)(-1));
            }
            case 31065: {
                // The Character is widened to its int code before it is cut to the width.
                return intToBytes((Character)this.properties.get(n), n2);
            }
        }
        return intToBytes((Integer)this.properties.get(n), n2);
    }

    /**
     * Keeps the first n2 of the four bytes from ObjectUtil.toBytes; n2 must be between 0 and 4,
     * since a larger width overruns the four-byte source in System.arraycopy.
     */
    private static byte[] intToBytes(final int n, final int n2)
    {
        final byte[] bytes = ObjectUtil.toBytes(n);
        if (n2 == 4) {
            return bytes;
        }
        final byte[] array = new byte[n2];
        System.arraycopy(bytes, 0, array, 0, n2);
        return array;
    }

    // length-prefixed string padded to a multiple of four bytes
    private static byte[] stringToBytes(final String s)
    {
        final TextEncoding textEncoding = StringUtil.isUnicode(s) ? TextEncoding.unicode() : TextEncoding.ansi();
        final byte[] bytes = textEncoding.getBytes(s);
        final long length = (bytes.length & 0xFFFFFFFFL) & 0xFFFFFFFL;
        final byte[] bytes2 = ObjectUtil.toBytes((int)((((textEncoding.equals(TextEncoding.unicode()) && length > 0L) ? -2147483648 : 0) & 0xFFFFFFFFL) | length));
        final int n;
        // Example: 5 bytes of ANSI text give n = 9 and n2 = 3, so the result is 12 bytes, and the
        // new array leaves the last three as zero.
        final int n2 = ((n = 4 + bytes.length) % 4 == 0) ? 0 : (4 - n % 4);
        final byte[] array = new byte[n + n2];
        System.arraycopy(bytes2, 0, array, 0, 4);
        System.arraycopy(bytes, 0, array, 4, bytes.length);
        return array;
    }

    /**
     * Writes the four bytes at the current position without aligning first.
     */
    private void writeInt(final int n) throws Exception
    {
        final byte[] bytes = ObjectUtil.toBytes(n);
        this.stream.write(bytes, 0, 4);
    }

    /**
     * False only when 31220 is present and embedded; an absent 31220 still returns true, so it is
     * written as -1 by getPropertyBytes.
     */
    private boolean needsOleControl()
    {
        if (this.properties.containsKey(31220)) {
            if (DataReference.isEmbedded(this.properties)) {
                return false;
            }
        }
        return true;
    }

    static {
        OlePropertyWriter.padding = new byte[4];
    }
}
