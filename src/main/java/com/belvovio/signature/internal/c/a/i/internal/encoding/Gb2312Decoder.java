/*
 * Decodes bytes into chars using the GB2312 table, holding a pending lead byte in fields so a pair
 * split across calls still decodes. In decodeWithFlush, any byte 0x81..0xFE starts a pair that the
 * next byte completes through a table lookup. Other bytes are mapped alone, and a flush writes '?'
 * for a lead byte with no partner. getCharCountWithFlush repeats the decode into a scratch array
 * and then restores the lead-byte fields.
 */
package com.belvovio.signature.internal.c.a.i.internal.encoding;

import com.belvovio.signature.internal.common.library.core.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.common.library.core.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.encoding.Encoder;

class Gb2312Decoder extends Encoder {
    /**
     * Held across calls; meaningful only while hasLeadByte is true.
     */
    byte leadByte;
    boolean hasLeadByte = false;
    private CodePageTables table = CodePageTables.GB2312;

    @Override
    public int getCharCount(byte[] bytes, int index, int count) {
        // Passes flush false. Counting runs the real decode, and getCharCountWithFlush restores
        // any pending lead byte afterwards.
        return getCharCountWithFlush(bytes, index, count, false);
    }

    @Override
    public int getCharCountWithFlush(byte[] bytes, int index, int count, boolean flush) {
        if (bytes == null) {
            throw new ArgumentNullException("bytes");
        }
        if ((index < 0) || (index > bytes.length)) {
            throw new ArgumentOutOfRangeException("index");
        }
        if ((count < 0) || (count > (bytes.length - index))) {
            throw new ArgumentOutOfRangeException("count");
        }

        // The scratch array is discarded; only the returned count is used. The pending lead byte
        // is restored so that counting leaves the state as it was.
        boolean savedHasLead = hasLeadByte;
        byte savedLead = leadByte;
        // The scratch array holds count + 1 chars: at most one char per byte, plus a possible '?'
        // on flush. Example: B0 A1 41 gives 2 chars in a 4-slot array.
        int result = decodeWithFlush(bytes, index, count, new char[count + 1], 0, flush);
        hasLeadByte = savedHasLead;
        leadByte = savedLead;
        return result;
    }

    @Override
    public int decodeInto(byte[] bytes, int index, int count, char[] chars, int charIndex) {
        return decodeWithFlush(bytes, index, count, chars, charIndex, false /*noFlush*/);
    }

    @Override
    public int decodeWithFlush(byte[] bytes, int index, int count, char[] chars, int charIndex, boolean flush) {
        if (bytes == null) {
            throw new ArgumentNullException("bytes");
        }
        if (chars == null) {
            throw new ArgumentNullException("chars");
        }
        if ((index < 0) || (index > bytes.length)) {
            throw new ArgumentOutOfRangeException("byteIndex");
        }
        if ((count < 0) || (index + count) > bytes.length) {
            throw new ArgumentOutOfRangeException("byteCount");
        }
        if ((charIndex < 0) || (charIndex > chars.length)) {
            throw new ArgumentOutOfRangeException("charIndex");
        }
        // Lets the method return how many chars this call added, whatever charIndex was on entry.
        int original = charIndex;

        while (count-- > 0) {
            // Every test masks with 0xFF because Java bytes are signed; 0xC4 would otherwise read
            // as -60.
            byte b = bytes[index++];
            // The byte after a lead is always taken as its trail, even a byte below 0x80.
            if (hasLeadByte) {
                chars[charIndex++] = decodeDoubleByte(leadByte, b);
                hasLeadByte = false;
            } else if (((b & 0xFF) > 0x80) && ((b & 0xFF) < 0xFF)) {
                // remember this lead byte and use it for next call
                hasLeadByte = true;
                leadByte = b;
            } else {
                // Only 0x00..0x80 and 0xFF reach here, since 0x81..0xFE always start a pair. No
                // room check is made on chars.
                chars[charIndex++] = decodeSingleByte(b);
            }
        }

        if (flush) {
            // A lead byte still pending at flush becomes '?'; callers need one spare slot for it.
            if (hasLeadByte) {
                chars[charIndex++] = '?';
            }

            reset();
        }

        return (charIndex - original);
    }

    @Override
    public void reset() {
        // Clears the pending pair so the next decode starts afresh; leadByte is not read again
        // until a new lead sets it.
        super.reset();

        hasLeadByte = false;
    }

    private char decodeSingleByte(byte b) {
        if ((b & 0xFF) < 0x80) {
            return (char) (b & 0xFF);
        } else if ((b & 0xFF) == 0x80) {
            return '\u20AC';
        } else if ((b & 0xFF) == 0xFF) {
            return '\uF8F5';
        } else {
            return '?';
        }
    }

    private char decodeDoubleByte(byte firstByte, byte nextByte) {
        // Example: lead 0xC4 with trail 0xE3 reads entry 0xC4E3 = 50403, cast to char.
        return (char) table.bytesToUnicode[(firstByte & 0xFF) << 8 | nextByte & 0xFF];
    }
}
