/*
 * Walks a command stream of one command byte, a 16-bit length and, for commands 0 to 3, that many
 * data bytes, handing each command to PixelImage.decodeBlock and summing the values it returns.
 * Command 5 is passed on as 6, and any command above 5 or a decodeBlock result of -1 ends the
 * walk.
 */
package com.belvovio.signature.internal.c.a.a.g.rowcodec;

import com.belvovio.signature.internal.c.a.a.g.arrayutil.DefaultBinaryWriter;
import com.belvovio.signature.internal.c.a.a.g.bitmap.PixelImage;
import com.belvovio.signature.internal.c.a.a.g.datautil.LittleEndianReader;
import com.belvovio.signature.internal.io2.MemoryStream2;

public class PackedStreamDecoder {
    public static int decodePackedData(PixelImage image, byte[] b, int length, DefaultBinaryWriter writer,
                                       boolean newPage) {
        // Fewer than 3 bytes can't hold a command and its length, so nothing is decoded.
        if (b.length < 3)
            return 0;
        if (length > b.length)
            length = b.length;

        int index = 0;
        int decompIndex = 0;
        LittleEndianReader reader = new LittleEndianReader(new MemoryStream2(b));

        // each command byte is followed by a 16-bit length; commands 0-3 also carry that many data bytes
        while (decompIndex < length) {
            // At least two more bytes must remain before a command is read.
            if (decompIndex + 1 >= length)
                break;

            int c = reader.readSByte() & 0xff;

            // Commands 4 and 5 need their full three-byte header in range.
            if (c > 3 && decompIndex + 3 > length) {
                break;
            }

            if (c > 5) {
                break;
            }
            decompIndex++;

            if (c == 5)
                c = 6;
            int packageLength = reader.readInt16() & 0xffff;

            decompIndex += 2;

            // Data lengths running past the end are clamped: with 10 usable bytes and data
            // starting at 6, a declared 8 becomes 4.
            if (c < 4 && decompIndex + packageLength > length) {
                packageLength = (int) (length - decompIndex);
            }
            // Data starts at decompIndex in b itself, just after the length; commands 4 and 6 pass
            // the length with no data following it.
            int result = image.decodeBlock(b, decompIndex, packageLength, c, newPage);
            if (result == -1) break;
            index += result;

            // Only data-carrying commands advance both the position and the reader past their
            // data, so the next command follows directly.
            if (c < 4) {
                decompIndex += packageLength;
                reader.readBytes(packageLength);
            }
        }
        return index;
    }
}
