/*
 * Decodes top-dictionary tokens from a ByteSource at the inherited index. It uses the same operand
 * rules as PrivateDictReader but a top-dictionary operator table. operandKind picks the token
 * kind, after which the caller reads it with readInteger, readReal or readOperatorName; each moves
 * index only over the extra bytes it consumes. encodeInt writes the fixed five-byte integer form
 * that readInteger's byte 29 branch reads back.
 */
package com.belvovio.signature.internal.c.a.a.g.cff;

import com.belvovio.signature.internal.c.a.a.g.arrays2.DoubleChecks;
import com.belvovio.signature.internal.engine.core.shared.graphics.bytes.ByteSource;
import com.belvovio.signature.internal.c.a.a.g.gd.FontProgramException;
import com.belvovio.signature.internal.calendars.Culture;
import com.belvovio.signature.internal.c.a.a.g.gc.OperandCursor;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;

public class TopDictReader extends OperandCursor {
    public TopDictReader(ByteSource stream) {
        super(stream);
    }

    /**
     * Returns 1 for the integer leads 28, 29 and 32 to 254, and 2 for the real lead 30. It returns
     * 0 for the rest, which readOperatorName accepts only up to 31.
     */
    public final int operandKind() {
        byte op = stream.byteAt(index);
        if (((op & 0xff) >= 28) && ((op & 0xff) <= 29) || ((op & 0xff) >= 32) && ((op & 0xff) <= 254)) {
            return 1;
        }
        if ((op & 0xff) == 30) {
            return 2;
        }
        return 0;
    }

    /**
     * Returns 0 and leaves index unchanged when the extra bytes are missing. It also returns 0 for
     * lead byte 255.
     */
    public final int readInteger() {
        byte op = stream.byteAt(index);
        if ((op & 0xff) == 28) {
            if (index + 2 < stream.length()) {
                // Byte 28: two big-endian bytes as a signed 16-bit value, so 28, 0x80, 0x00 gives
                // -32768 and 28, 0x7F, 0xFF gives 32767.
                return (short) (((stream.byteAt(++index) & 0xff) << 8) | ((stream.byteAt(++index) & 0xff)));
            }
        } else if ((op & 0xff) == 29) {
            if (index + 4 < stream.length()) {
                // Byte 29: four big-endian bytes, high byte first because the ++index reads run
                // left to right. This is the form encodeInt produces.
                return (((stream.byteAt(++index) & 0xff)) << 24) | (((stream.byteAt(++index) & 0xff)) << 16) | (((stream.byteAt(++index) & 0xff)) << 8) | ((stream.byteAt(++index) & 0xff));
            }
        } else {
            if ((op & 0xff) <= 246) {
                // For example, 139 gives 0, 32 gives -107 and 246 gives 107.
                return (int) (op & 0xff) - 139;
            } else if ((op & 0xff) <= 250) {
                if (index + 1 < stream.length()){
                    // For example, 248 followed by 10 gives 256 + 10 + 108 = 374.
                    return ((op & 0xff) - 247) * 256 + (stream.byteAt(++index) & 0xff) + 108;
                }
            } else if ((op & 0xff) <= 254) {
                if (index + 1 < stream.length()){
                // For example, 252 followed by 10 gives -256 - 10 - 108 = -374.
                return -((op & 0xff) - 251) * 256 - (stream.byteAt(++index) & 0xff) - 108;
            }
        }
        }
        return 0;
    }

    // Real operand: packed nibbles, two per byte, nibble 0xf ends the number.
    public final double readReal() {
        // Steps past the byte 30 prefix. Digit, exponent and sign nibbles are appended in stream
        // order, high nibble first, until nibble 0xf.
        byte b0 = stream.byteAt(++index);
        boolean nibble = true;
        boolean end = false;
        CharBuffer buf = new CharBuffer();
        while (!end) {
            byte v;
            if (nibble) {
                v = (byte) ((b0 & 0xff) >> 4);
            } else {
                v = (byte) ((b0 & 0xff) & 0x0f);
            }
            if ((v & 0xff) >= 0 && (v & 0xff) <= 9){
                buf.appendByte(v);
            }else {
                switch (v) {
                    case 10:
                        // The culture's decimal separator matches the culture DoubleChecks.parse
                        // uses below. So the nibble sequence 2, a, 5, f reads as digit 2,
                        // separator, digit 5.
                        buf.appendString(Culture.getCurrentCulture().getNumberFormat().getNumberDecimalSeparator());
                        break;
                    case 11:
                        buf.appendString("E");
                        break;
                    case 12:
                        // Nibble 12 writes both the exponent mark and its minus sign.
                        buf.appendString("E-");
                        break;
                    case 14:
                        buf.appendString("-");
                        break;
                    case 15:
                        end = true;
                        break;
                    default:
                        break;
                }
            }
            if(end){
                break;
            }

            nibble = !nibble;
            if(nibble){
                // Fetched only once both nibbles of the current byte are used; index finishes on
                // the byte that held 0xf.
                b0 = stream.byteAt(++index);
            }
        }
        return DoubleChecks.parse(buf.toString(), Culture.getCurrentCulture());
    }

    public final String readOperatorName() {
        byte op = stream.byteAt(index);
        // Operator codes must be at most 31; larger bytes throw FontProgramException.
        if ((op & 0xff) <= 31) {
            // Codes 6 to 11 and 19 to 21 belong to the private dictionary and, like other unmapped
            // codes, give "N/A" here.
            switch (op){
                case 0:
                    return "version";
                case 1:
                    return "Notice";
                case 2:
                    return "FullName";
                case 3:
                    return "FamilyName";
                case 4:
                    return "Weight";
                case 5:
                    return "FontBBox";
                case 13:
                    return "UniqueID";
                case 14:
                    return "XUID";
                case 15:
                    return "charset";
                case 16:
                    return "Encoding";
                case 17:
                    return "CharStrings";
                case 18:
                    return "Private";
                case 12: {
                    // escaped operator: the next byte holds the operator code
                    if (index + 1 < stream.length()) {
                        // The escape consumes the next byte; for example, 12 then 30 gives ROS,
                        // and 12 then 7 gives FontMatrix.
                        index++;
                        switch (stream.byteAt(index) & 0xff) {
                            case 0:
                                return "Copyright";
                            case 1:
                                return "isFixedPitch";
                            case 2:
                                return "ItalicAngle";
                            case 3:
                                return "UnderlinePosition";
                            case 4:
                                return "UnderlineThickness";
                            case 5:
                                return "PaintType";
                            case 6:
                                return "CharstringType";
                            case 7:
                                return "FontMatrix";
                            case 8:
                                return "StrokeWidth";
                            case 20:
                                return "SyntheticBase";
                            case 21:
                                return "PostScript";
                            case 22:
                                return "BaseFontName";
                            case 23:
                                return "BaseFontBlend";
                            case 30:
                                return "ROS";
                            case 31:
                                return "CIDFontVersion";
                            case 32:
                                return "CIDFontRevision";
                            case 33:
                                return "CIDFontType";
                            case 34:
                                return "CIDCount";
                            case 35:
                                return "UIDBase";
                            case 36:
                                return "FDArray";
                            case 37:
                                return "FDSelect";
                            case 38:
                                return "FontName";
                            default: {
                                return "N/A";
                            }
                        }
                    }
                    // A 12 at the very end of the stream has no second byte and yields "N/A"
                    // without moving index.
                    return "N/A";
                }
                default: {
                    return "N/A";
                }
            }
        } else {
            throw new FontProgramException("Unexpected PS object type in PS program.");
        }
    }

    /**
     * Always emits the five-byte form whatever the magnitude, so the encoded length never varies.
     * For example, 1000 gives 29, 0x00, 0x00, 0x03, 0xE8, and -1 gives 29 followed by four 0xFF
     * bytes.
     */
    public static byte[] encodeInt(int value) {
        byte[] result = new byte[5];
        result[0] = 29;
        result[1] = (byte) (value >> 24);
        result[2] = (byte) (value >> 16);
        result[3] = (byte) (value >> 8);
        result[4] = (byte) value;
        return result;
    }
}
