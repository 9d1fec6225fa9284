/*
 * Decodes charstring bytes at the cursor's current index. getArgumentKind sorts the current byte
 * into operand or operator, readNumber and readFixed decode operands, and getOperatorName maps
 * operator bytes, including the two-byte escape form, to their names. The readers advance index
 * with pre-increment as they consume extra bytes, so after a call index rests on the last byte
 * used, not the one after it. The charstring type given at construction changes only how the byte
 * value 255 is classed.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.util2.TypeHelper;

class CharStringParser extends FontCursor {

    /**
     * Only the value 2 is tested; any other value makes a leading 255 count as an integer operand.
     */
    private int charStringType;

    public CharStringParser(ByteSegmentStack segments, int charStringType) {
        super(segments);
        this.charStringType = charStringType;
    }

    /**
     * Returns 1 for an integer operand, 2 for a fixed-point operand and 0 for an operator byte;
     * for example, 28 or 100 give 1, and 21 gives 0.
     */
    public final int getArgumentKind() {
        byte b = source.byteAt(index);
        if (TypeHelper.convert(Byte.valueOf(b), 6) == 28 || (TypeHelper.convert(Byte.valueOf(b), 6) >= 32 && TypeHelper.convert(Byte.valueOf(b), 6) < 255)) {
            return 1;
        } else if (TypeHelper.convert(Byte.valueOf(b), 6) == 255) {
            if (charStringType == 2) {
                return 2;
            }

            return 1;
        }

        return 0;
    }

    public final int peekByte() {
        return TypeHelper.convert(Byte.valueOf(source.byteAt(index)), 6);
    }

    /**
     * Decodes one integer operand that starts at index; if too few bytes remain for the chosen
     * form, it returns 0 and leaves index unchanged.
     */
    public final int readNumber() {
        int result = 0;
        byte b = source.byteAt(index);
        if (TypeHelper.convert(Byte.valueOf(b), 6) == 28) {
            if (index + 2 < source.currentLength()) {
                // Java evaluates the operands from left to right, so the first ++index reads the
                // high byte and the second the low byte; the short cast sign-extends, so bytes
                // 0xFF 0xFE give -2.
                result = (short) ((TypeHelper.convert(Byte.valueOf(source.byteAt(++index)), 6) << 8) | TypeHelper.convert(Byte.valueOf(source.byteAt(++index)), 6));
            }
        } else if (TypeHelper.convert(Byte.valueOf(b), 6) <= 246) {
            result = TypeHelper.convert(Byte.valueOf(b), 6) - 139;
        } else if (TypeHelper.convert(Byte.valueOf(b), 6) <= 250) {
            if (index + 1 < source.currentLength()) {
                int nextByte = TypeHelper.convert(Byte.valueOf(source.byteAt(++index)), 6);
                // Two-byte positive form: a lead of 247 with next byte 0 gives 108, and a lead of
                // 250 with next byte 255 gives 3*256+255+108 = 1131.
                result = nextByte + (((TypeHelper.convert(Byte.valueOf(b), 6) - 247) * 256)) + 108;
            }
        } else if (TypeHelper.convert(Byte.valueOf(b), 6) <= 254) {
            if (index + 1 < source.currentLength()) {
                int nextByte = TypeHelper.convert(Byte.valueOf(source.byteAt(++index)), 6);
                // Two-byte negative form, the mirror of the branch above: a lead of 251 with next
                // byte 0 gives -108.
                result = -nextByte - (((TypeHelper.convert(Byte.valueOf(b), 6) - 251) * 256)) - 108;
            }
        } else if (TypeHelper.convert(Byte.valueOf(b), 6) == 255) {
            // Five-byte form: four following bytes are put together, high byte first, as a 32-bit
            // signed integer.
            if (index + 4 < source.currentLength()) {
                result = (TypeHelper.convert(Byte.valueOf(source.byteAt(++index)), 6) << 24) | (TypeHelper.convert(Byte.valueOf(source.byteAt(++index)), 6) << 16) | (TypeHelper.convert(Byte.valueOf(source.byteAt(++index)), 6) << 8) | TypeHelper.convert(Byte.valueOf(source.byteAt(++index)), 6);
            }
        }

        return result;
    }

    /**
     * Decodes a 16.16 fixed-point operand led by 255; any other lead byte, or too few remaining
     * bytes, gives 0.
     */
    public final double readFixed() {
        double result = 0d;
        byte b = source.byteAt(index);
        if (TypeHelper.convert(Byte.valueOf(b), 6) == 255) {
            if (index + 4 < source.currentLength()) {
                // The first two bytes form the signed integer part and the last two the fraction
                // over 65536; for example, bytes 0x00 0x01 0x80 0x00 give 1 + 32768/65536 = 1.5.
                result = (short) ((TypeHelper.convert(Byte.valueOf(source.byteAt(++index)), 6) << 8) | TypeHelper.convert(Byte.valueOf(source.byteAt(++index)), 6)) + (((TypeHelper.convert(Byte.valueOf(source.byteAt(++index)), 6) << 8) | TypeHelper.convert(Byte.valueOf(source.byteAt(++index)), 6)) / 65536d);
            }
        }
        return result;
    }

    /**
     * Names of unmapped codes stay "N/A"; a value of 12 escapes to a second byte, which this
     * method consumes by advancing index.
     */
    public final String getOperatorName() {
        String result = "N/A";
        byte b = source.byteAt(index);
        // Operand bytes are rejected here, so the switch below only sees values 0 through 31, for
        // which the raw signed byte and the converted value are equal.
        if (TypeHelper.convert(Byte.valueOf(b), 6) > 31) {
            throw new FontFormatException4("Unexpected PS object type in PS program.");
        }

        switch (b) {
            case 1:
                result = "hstem";
                break;
            case 3:
                result = "vstem";
                break;
            case 4:
                result = "vmoveto";
                break;
            case 5:
                result = "rlineto";
                break;
            case 6:
                result = "hlineto";
                break;
            case 7:
                result = "vlineto";
                break;
            case 8:
                result = "rrcurveto";
                break;
            case 10:
                result = "callsubr";
                break;
            case 11:
                result = "return";
                break;
            case 12:
                // The escape byte is read only if another byte remains; otherwise the result stays
                // "N/A" and index does not move.
                if (index + 1 < source.currentLength()) {
                    switch (TypeHelper.convert(Byte.valueOf(source.byteAt(++index)), 6)) {
                        case 3:
                            result = "and";
                            break;
                        case 4:
                            result = "or";
                            break;
                        case 5:
                            result = "not";
                            break;
                        case 9:
                            result = "abs";
                            break;
                        case 10:
                            result = "add";
                            break;
                        case 11:
                            result = "sub";
                            break;
                        case 12:
                            result = "div";
                            break;
                        case 14:
                            result = "neg";
                            break;
                        case 15:
                            result = "eq";
                            break;
                        case 18:
                            result = "drop";
                            break;
                        case 20:
                            result = "put";
                            break;
                        case 21:
                            result = "get";
                            break;
                        case 22:
                            result = "ifelse";
                            break;
                        case 23:
                            result = "random";
                            break;
                        case 24:
                            result = "mul";
                            break;
                        case 26:
                            result = "sqrt";
                            break;
                        case 27:
                            result = "dup";
                            break;
                        case 28:
                            result = "exch";
                            break;
                        case 29:
                            result = "index";
                            break;
                        case 30:
                            result = "roll";
                            break;
                        case 34:
                            result = "hflex";
                            break;
                        case 35:
                            result = "flex";
                            break;
                        case 36:
                            result = "hflex1";
                            break;
                        case 37:
                            result = "flex1";
                            break;
                    }
                }
                break;
            case 14:
                result = "endchar";
                break;
            case 18:
                result = "hstemhm";
                break;
            case 19:
                result = "hintmask";
                break;
            case 20:
                result = "cntrmask";
                break;
            case 21:
                result = "rmoveto";
                break;
            case 22:
                result = "hmoveto";
                break;
            case 23:
                result = "vstemhm";
                break;
            case 24:
                result = "rcurveline";
                break;
            case 25:
                result = "rlinecurve";
                break;
            case 26:
                result = "vvcurveto";
                break;
            case 27:
                result = "hhcurveto";
                break;
            case 29:
                result = "callgsubr";
                break;
            case 30:
                result = "vhcurveto";
                break;
            case 31:
                result = "hvcurveto";
                break;
            default:
                break;
        }
        return result;
    }
}
