/*
 * Recovers text whose characters are really raw bytes. A string made only of characters up to 0xFF
 * is turned back into bytes, one per character, and checked for a UTF-16 or UTF-8 byte order mark.
 * It is then decoded with the matching encoding. With no mark, it is decoded as UTF-8 only when
 * isValidUtf8 accepts the bytes. In every other case, and whenever decoding throws, the input
 * comes back unchanged.
 */
package com.belvovio.signature.internal.qrcode;

import com.belvovio.signature.internal.arrayutil.EnumBase;
import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.c.a.b.internal.ms.System.Text.Encoding;

class EncodingDetector {

	protected final static byte[] utf16LeBom = {(byte) 0xFF, (byte) 0xFE};
	protected final static byte[] utf16BeBom = {(byte) 0xFE, (byte) 0xFF};
	protected final static byte[] utf8Bom = {(byte) 0xEF, (byte) 0xBB, (byte) 0xBF};
	/**
	 * Integer codes that detectBom returns and decodeBomText switches on; the static block
	 * registers each code with a display name so EnumBase can map between them.
	 */
	protected static final class ByteOrderMark extends EnumBase {
		public final static int none = 0;
		public final static int utf8 = 1;
		public final static int utf16Le = 2;
		public final static int utf16Be = 3;
        static {
                com.belvovio.signature.internal.arrayutil.EnumBase.register(new com.belvovio.signature.internal.arrayutil.EnumBase.ValueEnumInfo(ByteOrderMark.class, Integer.class) {
                    {
						addValue("None", 0L);
						addValue("UTF8_BOM", 1L);
						addValue("UTF16_LE_BOM", 2L);
						addValue("UTF16_BE_BOM", 3L);
                    }
                }
                );
        }
        private ByteOrderMark() {} }

    public static String decodeBomText(String text) {
        // An empty string has no bytes to inspect, so it is returned at once.
        if ("".equals(text)) return text;

        // A character above 0xFF cannot come from a single byte, so such text is taken as already
        // decoded.
        if (!isLatin1(text)) return text;

        byte[] arr = toBytes(text);

        try {
            // Starts as the input, so every branch that decodes nothing returns the text as given.
            String r = text;
            final int bom = detectBom(arr);

            switch (bom) {
                case ByteOrderMark.none:
                    if (isValidUtf8(arr)) {
                        r = Encoding.getUTF8().getString(arr, 0, arr.length);
                    }

                    break;
                case ByteOrderMark.utf8:

                    // Skip the decoded byte order mark character
                    String codedText = Encoding.getUTF8().getString(arr, 0, arr.length);
                    r = StringHelper.substring(codedText, 1, codedText.length() - 1);
                    break;
                case ByteOrderMark.utf16Le:
                    // UTF-16 needs whole two-byte units, so an odd byte count leaves the text
                    // undecoded.
                    if (0 != text.length() % 2) {
                        break;
                    }
                    codedText = Encoding.getUnicode().getString(arr, 0, arr.length);
                    r = StringHelper.substring(codedText, 1, codedText.length() - 1);
                    break;
                case ByteOrderMark.utf16Be:
                    if (0 != text.length() % 2) {
                        break;
                    }
                    codedText = Encoding.getBigEndianUnicode().getString(arr, 0, arr.length);
                    r = StringHelper.substring(codedText, 1, codedText.length() - 1);
                    break;
            }

            return r;
        } catch (RuntimeException ignored) {
            return text;
        }
    }
	protected static boolean isLatin1(String text) {
		for (int i = 0; i < text.length(); i++) {
			if ((((char) ((0xff))) < text.charAt(i))) return false;
		}
		return true;
	}
	protected static byte[] toBytes(String text) {
		byte[] arr = new byte[text.length()];

		for (int i = 0; i < text.length(); i++) {
			// The cast keeps the low eight bits, which is the whole character because isLatin1 has
			// already limited every character to 0xFF.
			arr[i] = (byte) text.charAt(i);
		}
		return arr;
	}
	protected static int detectBom(byte[] arr) {
		// The UTF-16 marks are tested first; their first bytes (FF and FE) differ from the UTF-8
		// mark's EF, so this order never hides a match.
		if (arr.length >= 2) {
			if (((arr[0] & 0xff)) == ((utf16LeBom[0] & 0xff)) && ((arr[1] & 0xff)) == ((utf16LeBom[1] & 0xff))) {
				return ByteOrderMark.utf16Le;
			}
			if (((arr[0] & 0xff)) == ((utf16BeBom[0] & 0xff)) && ((arr[1] & 0xff)) == ((utf16BeBom[1] & 0xff))) {
				return ByteOrderMark.utf16Be;
			}
		}
		if (arr.length >= 3) {
			if (((arr[0] & 0xff)) == ((utf8Bom[0] & 0xff)) && ((arr[1] & 0xff)) == ((utf8Bom[1] & 0xff)) && ((arr[2] & 0xff)) == ((utf8Bom[2] & 0xff))) {
				return ByteOrderMark.utf8;
			}
		}
		return ByteOrderMark.none;

	}
	// True only if the bytes form valid UTF-8 containing at least one multi-byte sequence
	protected static boolean isValidUtf8(byte[] arr) {
		int z = 1;
		// ti is the read position; each lead byte sets b, the number of continuation bytes
		// expected after it.
		for (long ti = 0; TypeHelper.clampToInt(ti, 10) < arr.length; ) {
			int b = 0;
			long tmp2 = ti;
			ti++;

			if (((arr[(int) tmp2] & 0xff)) <= 0x7f) {
				b = 0;
			} else if (((arr[(int) tmp2] & 0xff)) >= (0x80 + 0x42) && (((arr[(int) tmp2] & 0xff)) <= (0x80 + 0x5f))) {
				b = 1;
			} else if (((arr[(int) tmp2] & 0xff)) >= (0x80 + 0x60) && (((arr[(int) tmp2] & 0xff)) <= (0x80 + 0x6f))) {
				b = 2;
			} else if (((arr[(int) tmp2] & 0xff)) >= (0x80 + 0x70) && (((arr[(int) tmp2] & 0xff)) <= (0x80 + 0x74))) {
				b = 3;
			} else {
				return false;
			}
			for (; b > 0; b--) {
				// A continuation byte must lie between 80 and BF, and reading one clears z to
				// record that a multi-byte sequence was seen; the bound check stops reads past the
				// array end.
				if (TypeHelper.clampToInt(ti, 10) < arr.length) {
					z = 0;
					int curr = 0;

					long tmp3 = ti;
					ti++;
					curr = arr[(int) tmp3] & 0xff;
					if (curr < 0x80 || curr > 0xBF) {
						return false;
					}
				}
			}
		}

		// If z is still set, every byte was ASCII, so the bytes are reported as not needing UTF-8
		// decoding.
		if (z != 0) {
			return false;
		}

		return true;
	}
}
