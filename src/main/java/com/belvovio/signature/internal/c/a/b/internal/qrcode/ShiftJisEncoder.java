/*
 * Encodes text as Shift_JIS bytes, and classes a single character as Kanji when its Shift_JIS code
 * lies within either of two inclusive ranges from Code32Symbology.
 */
package com.belvovio.signature.internal.c.a.b.internal.qrcode;

import com.belvovio.signature.internal.c.a.b.internal.ms.System.Text.Encoding;

import java.util.ArrayList;
import java.util.List;

class ShiftJisEncoder implements ByteEncoder {
    @Override
    public List<Byte> encode(String str) {
        List<Byte> code = new ArrayList<Byte>();

        Encoding encoding = Encoding.getEncoding("shift_jis");
        byte[] data = encoding.getBytes(str);
        for (byte datum : data) code.add(datum);

        return code;
    }

    public static boolean isKanji(char c) {
        //  doesn't handle surrogate pairs
        int offset = getShiftJisCode(c);
        return Code32Symbology.KANJI_RANGE_1[0] <= offset && offset <= Code32Symbology.KANJI_RANGE_1[1] ||
                Code32Symbology.KANJI_RANGE_2[0] <= offset && offset <= Code32Symbology.KANJI_RANGE_2[1];
    }

    /**
     * A one-byte result is returned as 0..255. A two-byte result puts the first byte high and the
     * second byte low, so the bytes 0x88 and 0x9F give 0x889F.
     */
    public static int getShiftJisCode(char c) {
        Encoding encoding = Encoding.getEncoding("shift_jis");
        byte[] sjisBytes = encoding.getBytes(new char[]{c});
        if (sjisBytes.length == 1) {
            return sjisBytes[0] & 0xFF;
        }

        byte b1 = sjisBytes[0];
        byte b2 = sjisBytes[1];
        return ((b1 & 0xFF) << 8) + (b2 & 0xFF);
    }
}
