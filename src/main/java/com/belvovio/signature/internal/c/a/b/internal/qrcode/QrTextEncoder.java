package com.belvovio.signature.internal.c.a.b.internal.qrcode;

import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.c.a.b.internal.ms.System.Text.Encoding;

public class QrTextEncoder {

    //region Encoding
    public static GenericList<Byte> encodeByEci(int eciValue, String text) {

        GenericList<Byte> retVal = null;
        switch (eciValue) {
            // IBM Code Page 437       Western Latin         MS-DOS Latin US
            case 0: // MS-DOS Latin US            -     IBM Code Page 437
            {
                retVal = encodeWithCharset(437, "IBM437 ", text);
                break;
            }
            // ISO 8859-1 Part 1       Western Latin
            case 1: // ISO 8859-1 Part 1            -    iso-8859-1
            {
                retVal = encodeWithCharset(28591, "iso-8859-1", text);
                break;
            }
            // Value 2 uses the same code page as value 0.
            case 2: {
                retVal = encodeWithCharset(437, "IBM437 ", text);
                break;
            }
            case 3: {
                // ISO 8859-1 Part 1       Western Latin         ISO Latin 1               1
                retVal = encodeWithCharset(28591, "iso-8859-1", text);
                break;
            }
            case 4: {
                // ISO 8859-2 Part 2       Central Europian      ISO Latin 2               2
                retVal = encodeWithCharset(28592, "iso-8859-2", text);
                break;
            }
            case 5: {
                // ISO 8859-3 Part 3       South Europian        ISO Latin 3               3
                retVal = encodeWithCharset(28593, "iso-8859-3", text);
                break;
            }
            case 6: {
                // ISO 8859-4 Part 4       North Europian        ISO Latin 4               4
                retVal = encodeWithCharset(28594, "iso-8859-4", text);
                break;
            }
            case 7: {
                // ISO 8859-5 Part 5       Cyrillic              ISO Latin Cyrrilic        5
                retVal = encodeWithCharset(28595, "iso-8859-5", text);
                break;
            }
            case 8: {
                // ISO 8859-6 Part 6       Aribic                ISO Latin Arabic          6
                retVal = encodeWithCharset(28596, "iso-8859-6", text);
                break;
            }
            case 9: {
                // ISO 8859-7 Part 7       Greek                 ISO Latin Greek           7
                retVal = encodeWithCharset(28597, "iso-8859-7", text);
                break;
            }
            case 10: {
                // ISO 8859-8 Part 8       Hebrew                ISO Latin Hebrew          8
                retVal = encodeWithCharset(28598, "iso-8859-8", text);
                break;
            }
            case 11: {
                // ISO 8859-9 Part 9       Turkish               ISO Latin 5               9
                retVal = encodeWithCharset(28599, "iso-8859-9", text);
                break;
            }
            // Value 12 reuses iso-8859-4, as case 6 does.
            case 12: {
                retVal = encodeWithCharset(28594, "iso-8859-4", text);
                break;
            }
            case 13: {
                // ISO 8859-11 Part 11      Thai                  ISO Latin/Thai            11
                retVal = encodeWithCharset(28601, "iso-8859-11", text);
                break;
            }
            case 15: {
                // ISO 8859-13 Part 13      Estonian, Latvian, ISO Latin 7                  13
                retVal = encodeWithCharset(28603, "iso-8859-13", text);
                break;
            }
            // Value 16 reuses iso-8859-1, as cases 1 and 3 do.
            case 16: {
                retVal = encodeWithCharset(28591, "iso-8859-1", text);
                break;
            }
            case 17: {
                // ISO 8859-15 Part 15      Modernised Latin 9    ISO Latin 9               15
                retVal = encodeWithCharset(28605, "iso-8859-15", text);
                break;
            }
            // Value 18 reuses iso-8859-3, as case 5 does.
            case 18: {
                retVal = encodeWithCharset(28593, "iso-8859-3", text);
                break;
            }
            case 20: {
                // Shift-JIS Japanese      Japanese              Shift-JIS                 17
                retVal = encodeWithCharset(932, "shift_jis", text);
                break;
            }
            case 21: {
                // MS-US Windows Latin2  windows-1250
                retVal = encodeWithCharset(1250, "windows-1250", text);
                break;
            }
            case 22: {
                // MS Cyrillic   windows-1251
                retVal = encodeWithCharset(1251, "windows-1251", text);
                break;
            }
            case 23: {
                // Windows-1252             Windows 8-bit Latin 1     windows-1252              xxx
                retVal = encodeWithCharset(1252, "windows-1252", text);
                break;
            }
            case 24: {
                // Windows-1256 (Arabic)            Windows Arabic            xxx
                retVal = encodeWithCharset(1256, "windows-1256", text);
                break;
            }
            case 25: {
                // UTF-16BE                 Unicode in 16-bit     Unicode                   25
                retVal = encodeUtf16Be(text);
                break;
            }
            case 26: {

                // UTF-8                    Unicode in 8-bit      Unicode                   26
                retVal = encodeUtf8(text);
                break;
            }
            // Values 27 and 170 share US-ASCII.
            case 27:
            case 170: {
                // ISO/IEC 646                      ISO International Reference Version
                retVal = encodeWithCharset(20127, "us-ascii", text);
                break;
            }
            case 28: {
                // Big5 Traditional Chinese
                retVal = encodeWithCharset(950, "big5", text);
                break;
            }
            case 29: {
                // GB Simplified Chinese
                retVal = encodeWithCharset(54936, "GB18030", text);
                break;
            }
            case 30: {
                // EUC-KR Korean                    Korean Hangul
                retVal = encodeWithCharset(51949, "euc-kr", text);
                break;
            }
            // Unlisted values are not rejected; they get the Latin-1 style bytes below.
            default:
                retVal = encodeLatin1(text);
                break;
        }

        return retVal;
    }

    /**
     * Characters up to 0xFF give one byte each. Above that they give two bytes, low byte first, so
     * U+20AC gives 0xAC, 0x20. The output can therefore be longer than the text.
     */
    protected static GenericList<Byte> encodeLatin1(String text) {
        GenericList<Byte> retVal = new GenericList<Byte>();

        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c <= 0xFF) {
                retVal.append((byte) c);
            } else {
                retVal.append((byte) c);
                retVal.append((byte) (c >> 8));
            }
        }

        return retVal;
    }

    /**
     * The encoding is looked up by code page number alone, and the bytes are appended in the order
     * it returns them.
     */
    protected static GenericList<Byte> encodeWithCharset(int page, String name, String text) {
        GenericList<Byte> retVal = new GenericList<Byte>();

        Encoding encoding = Encoding.getEncoding(page);
        byte[] data = encoding.getBytes(text);
        for (byte datum : data) retVal.append(datum);

        return retVal;
    }

    protected static GenericList<Byte> encodeUtf16Be(String text) {
        GenericList<Byte> retVal = new GenericList<Byte>();

        byte[] data = Encoding.getBigEndianUnicode().getBytes(text);
        for (byte datum : data) retVal.append(datum);

        return retVal;
    }

    protected static GenericList<Byte> encodeUtf8(String text) {
        GenericList<Byte> retVal = new GenericList<Byte>();

        byte[] data = Encoding.getUTF8().getBytes(text);
        for (byte datum : data) retVal.append(datum);

        return retVal;
    }

    //endregion
}
