/*
 * Decodes CFF DICT tokens through the cursor inherited from FontCursor, reading and advancing its
 * source and index fields. A caller checks getOperandKind at the current byte, then calls
 * readInteger or readReal for an operand or readOperatorName for an operator. Each reader leaves
 * index on the last byte it consumed, not past it, so the caller must step forward before the next
 * token. encodeInteger builds the five-byte integer form that readInteger decodes.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.DoubleUtils;

class CffDictParser extends FontCursor {
    public CffDictParser(ByteSegmentStack byteSegmentStack) {
        super(byteSegmentStack);
    }

    /**
     * Classifies the byte at index without moving it: 1 for integer lead bytes 28, 29 and 32 to
     * 254, 2 for the real-number prefix 30, and 0 for the rest, which are 0 to 27, 31 and 255.
     */
    public final int getOperandKind() {
        byte b0 = source.byteAt(index);
        if ((TypeHelper.castToInt(b0, 6) >= 28 && TypeHelper.castToInt(b0, 6) <= 29) || (TypeHelper.castToInt(b0, 6) >= 32 && TypeHelper.castToInt(b0, 6) <= 254))// integer
            return 1;
        if (TypeHelper.castToInt(b0, 6) == 30) // real
            return 2;
        return 0;
    }

    /**
     * Decodes the integer whose lead byte is at index and moves index onto the last byte consumed;
     * a one-byte form leaves index unchanged. If too few bytes follow a multi-byte lead, the
     * result is 0 and index does not move.
     */
    public final int readInteger() {
        int rv = 0;
        byte b0 = source.byteAt(index);

        if (TypeHelper.castToInt(b0, 6) == 28) {
            if (index + 2 < source.currentLength()) {
                byte b1 = source.byteAt(++index);
                byte b2 = source.byteAt(++index);
                // The two bytes are joined big-endian and cast to short, so the value is
                // sign-extended: 0xFF 0xFE gives -2.
                rv = (short) ((TypeHelper.castToInt(b1, 6) << 8) | TypeHelper.castToInt(b2, 6));
            }
        } else if (TypeHelper.castToInt(b0, 6) == 29) {
            if (index + 4 < source.currentLength()) {
                byte b1 = source.byteAt(++index);
                byte b2 = source.byteAt(++index);
                byte b3 = source.byteAt(++index);
                byte b4 = source.byteAt(++index);
                // Four big-endian bytes form a full signed 32-bit int, the same layout
                // encodeInteger writes.
                rv = TypeHelper.castToInt(b1, 6) << 24 | TypeHelper.castToInt(b2, 6) << 16 | TypeHelper.castToInt(b3, 6) << 8 |
                        TypeHelper.castToInt(b4, 6);
            }

        } else if (TypeHelper.castToInt(b0, 6) <= 246) {
            // One-byte form: 32 to 246 maps to -107 to 107, so 139 gives 0.
            rv = TypeHelper.castToInt(b0, 6) - 139;
        } else if (TypeHelper.castToInt(b0, 6) <= 250) {
            if (index + 1 < source.currentLength()) {
                byte b2 = source.byteAt(++index);
                // Lead 247 to 250 plus the next byte covers 108 to 1131: 247 with 0 gives 108, and
                // 250 with 255 gives 768 + 255 + 108 = 1131.
                rv = ((TypeHelper.castToInt(b0, 6) - 247) * 256) + TypeHelper.castToInt(b2, 6) + 108;
            }
        } else if (TypeHelper.castToInt(b0, 6) <= 254) {
            if (index + 1 < source.currentLength()) {
                byte b2 = source.byteAt(++index);
                // Mirror of the positive form: 251 with 0 gives -108, and 254 with 255 gives
                // -1131.
                rv = -((TypeHelper.castToInt(b0, 6) - 251) * 256) - TypeHelper.castToInt(b2, 6) - 108;
            }
        }

        return rv;
    }

    // reads a real number operand stored as 4-bit nibbles
    public final double readReal() {
        // index must point at the 30 prefix, and the pre-increment moves it onto the first data
        // byte.
        byte b1 = source.byteAt(++index);
        TextBuilder2 sb2 = new TextBuilder2();
        boolean done = false;
        boolean hi = true;
        while (done == false) {
            byte v;
            if (hi)
                v = (byte) (TypeHelper.castToInt(b1, 6) >> 4);
            else
                v = (byte) (TypeHelper.castToInt(b1, 6) & 0xf);

            if (TypeHelper.castToInt(v, 6) >= 0 && TypeHelper.castToInt(v, 6) <= 9) {
                sb2.append(v);
            } else {
                // Nibble 0xa adds the invariant-culture decimal separator so the invariant parse
                // below reads it back, 0xd matches no case and adds nothing, and 0xf ends the
                // number.
                switch (v) {
                    case 0xa: {
                        sb2.append(CultureInfo2.getInvariantCulture().getNumberFormat().getNumberDecimalSeparator());
                    }
                    break;
                    case 0xb: {
                        sb2.append("E");
                    }
                    break;
                    case 0xc: {
                        sb2.append("E-");
                    }
                    break;
                    case 0xe: {
                        sb2.append("-");
                    }
                    break;
                    case 0xf: {
                        done = true;
                    }
                    break;
                }
            }

            // A new byte is loaded only after a low nibble, so index ends on the byte holding the
            // 0xf terminator. For example, 30 0x1A 0x5F yields 1, separator, 5, which parses to
            // 1.5.
            if (!done) {
                hi = !hi;
                if (hi == true)
                    b1 = source.byteAt(++index);
            } else
                break;

        }

        return DoubleUtils.parse(sb2.toString(), CultureInfo2.getInvariantCulture());
    }

    /**
     * Maps the operator byte at index to a DICT key name, and escape byte 12 moves index onto the
     * byte after it. An unlisted code, an unknown second byte or an escape with no byte after it
     * returns "N/A", and a first byte above 31 throws.
     */
    public final String readOperatorName() {
        byte b0 = source.byteAt(index);

        if (TypeHelper.castToInt(b0, 6) <= 31) {
            switch (b0) {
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
                case 12:
                    // two-byte operator
                    if (index + 1 < source.currentLength()) {
                        b0 = source.byteAt(++index);
                        switch (TypeHelper.castToInt(b0, 6)) {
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
                        }
                    }
                    break;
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
            }

        } else {
            throw new FontFormatException4("Unexpected PS object type in PS program.");
        }

        return "N/A";
    }

    // encodes a 32-bit integer as a CFF DICT style 32-bit integer operand
    public static byte[] encodeInteger(int value) {
        // The five-byte form is used even for small values, so 300 becomes 29, 0, 0, 1, 44.
        byte[] result = new byte[5];

        result[0] = 29; //32-bit int indicator
        result[1] = (byte) (value >> 24);
        result[2] = (byte) (value >> 16);
        result[3] = (byte) (value >> 8);
        result[4] = (byte) (value);

        return result;
    }
}
