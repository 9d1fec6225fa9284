/*
 * Reads Type 2 charstring tokens at the current index of a byte source. getType classifies the
 * byte there, and readNumber, readFixed and getOperatorName decode the matching form. Multi-byte
 * reads advance index onto the last byte they consume and leave the next step to the caller. When
 * too few bytes remain, they return 0 or "N/A" without advancing.
 */
package com.belvovio.signature.internal.c.a.a.g.cff;

import com.belvovio.signature.internal.c.a.a.g.gc.OperandCursor;
import com.belvovio.signature.internal.c.a.a.g.gd.FontProgramException;
import com.belvovio.signature.internal.engine.core.shared.graphics.bytes.ByteSource;

public class Type2Token extends OperandCursor {
    // Fields //


    private int version;

    // Constructors //

    public Type2Token(
            ByteSource stream,
            int version) {
        super(stream);
        this.version = version;
    }

    // Methods //

    public final int getType() {
        byte chunk = stream.byteAt(index);

        // Byte 28 and bytes 32 to 254 start integers, and 255 starts a fixed value. All other
        // bytes (0 to 27 and 29 to 31) are operators.
        if ((chunk & 0xFF) == 28 || (chunk & 0xFF) >= 32 && (chunk & 0xFF) < 255)
            return 1;

        if ((chunk & 0xFF) == 255) {
            // Only version 2 gives the fixed-point kind. Any other version sends 255 through
            // readNumber as a 32-bit integer.
            if (version == 2)
                return 2;

            return 1;
        }

        return 0;
    }

    public final int readByte() {
        // Unsigned value of the current byte. The index does not move.
        return stream.byteAt(index) & 0xff;
    }

    public final int readNumber() {
        byte c = stream.byteAt(index);

        if ((c & 0xFF) == 28) {
            if (index + 2 < stream.length()) {
                // Two big-endian bytes cast to short for the sign, so 28 FF FE gives -2.
                return (short) (((stream.byteAt(++index) & 0xFF) << 8) | (stream.byteAt(++index) & 0xFF));
            }
        } else if ((c & 0xFF) <= 246) {
            // One-byte form: 32 gives -107, 139 gives 0 and 246 gives 107.
            return (c & 0xFF) - 139;
        } else if ((c & 0xFF) <= 250) {
            if (index + 1 < stream.length()) {
                // 247 00 gives 108, and 250 FF gives 3*256 + 255 + 108 = 1131.
                return ((c & 0xFF) - 247) * 256 + (stream.byteAt(++index) & 0xFF) + 108;
            }
        } else if ((c & 0xFF) <= 254) {
            if (index + 1 < stream.length()) {
                // Mirror of the positive form: 251 00 gives -108, and 254 FF gives -1131.
                return -((c & 0xFF) - 251) * 256 - (stream.byteAt(++index) & 0xFF) - 108;
            }
        } else if ((c & 0xFF) == 255) {
            if (index + 4 < stream.length()) {
                // Four big-endian bytes form a signed 32-bit integer.
                return ((stream.byteAt(++index) & 0xFF) << 24 | (stream.byteAt(++index) & 0xFF) << 16 |
                        (stream.byteAt(++index) & 0xFF) << 8 | (stream.byteAt(++index) & 0xFF));
            }
        }

        // Also reached when a multi-byte form lacks its following bytes. In that case index is
        // left on the lead byte.
        return 0;
    }

    public final double readFixed() {
        if ((stream.byteAt(index) & 0xff) == 255) {
            if (index + 4 < stream.length()) {
                // The high word is a signed integer part and the low word an unsigned fraction. FF
                // 00 01 80 00 gives 1 + 32768/65536 = 1.5.
                return 0 +
                        (short) (((stream.byteAt(++index) & 0xFF) << 8) | (stream.byteAt(++index) & 0xFF)) +
                        (((stream.byteAt(++index) & 0xFF) << 8) | (stream.byteAt(++index) & 0xFF)) / 65536.0;
            }
        }

        return 0;
    }

    public final String getOperatorName() {
        byte c = stream.byteAt(index);

        // Built anew on each call. Codes without an operator stay null and come back as "N/A".
        String[] operatorMap = new String[33];
        operatorMap[0x1] = "hstem";
        operatorMap[0x3] = "vstem";
        operatorMap[0x4] = "vmoveto";
        operatorMap[0x5] = "rlineto";
        operatorMap[0x6] = "hlineto";
        operatorMap[0x7] = "vlineto";
        operatorMap[0x8] = "rrcurveto";
        operatorMap[0xA] = "callsubr";
        operatorMap[0xB] = "return";
        operatorMap[0xE] = "endchar";
        operatorMap[0x12] = "hstemhm";
        operatorMap[0x13] = "hintmask";
        operatorMap[0x14] = "cntrmask";
        operatorMap[0x15] = "rmoveto";
        operatorMap[0x16] = "hmoveto";
        operatorMap[0x17] = "vstemhm";
        operatorMap[0x18] = "rcurveline";
        operatorMap[0x19] = "rlinecurve";
        operatorMap[0x1A] = "vvcurveto";
        operatorMap[0x1B] = "hhcurveto";
        operatorMap[0x1D] = "callgsubr";
        operatorMap[0x1E] = "vhcurveto";
        operatorMap[0x1F] = "hvcurveto";

        if ((c & 0xFF) > 31) {
            // Codes above 31 are operands, so an operator read here is treated as a malformed
            // program.
            throw new FontProgramException("Unexpected PS object type in PS program.");
        }

        if ((c & 0xFF) != 12) {
            String operator = operatorMap[c & 0xff];
            if (operator != null) {
                return operator;
            } else {
                return "N/A";
            }
        }

        // else if: c == 12
        if (index + 1 < stream.length()) {
            // Byte 12 is an escape: the next byte selects from this second table, and index
            // advances onto it. A 12 in the last position returns "N/A" without advancing.
            String[] subOperatorMap = new String[0x26];
            subOperatorMap[0x3] = "and";
            subOperatorMap[0x4] = "or";
            subOperatorMap[0x5] = "not";
            subOperatorMap[0x9] = "abs";
            subOperatorMap[0xA] = "add";
            subOperatorMap[0xB] = "sub";
            subOperatorMap[0xC] = "div";
            subOperatorMap[0xE] = "neg";
            subOperatorMap[0xF] = "eq";
            subOperatorMap[0x12] = "drop";
            subOperatorMap[0x14] = "put";
            subOperatorMap[0x15] = "get";
            subOperatorMap[0x16] = "ifelse";
            subOperatorMap[0x17] = "random";
            subOperatorMap[0x18] = "mul";
            subOperatorMap[0x1A] = "sqrt";
            subOperatorMap[0x1B] = "dup";
            subOperatorMap[0x1C] = "exch";
            subOperatorMap[0x1D] = "index";
            subOperatorMap[0x1E] = "roll";
            subOperatorMap[0x22] = "hflex";
            subOperatorMap[0x23] = "flex";
            subOperatorMap[0x24] = "hflex1";
            subOperatorMap[0x25] = "flex1";

            int subCode = stream.byteAt(++index) & 0xFF;
            // Sub-codes at or above the table length of 0x26 give null, which is reported as
            // "N/A".
            String operator = subCode < subOperatorMap.length ? subOperatorMap[subCode] : null;
            if (operator != null) {
                return operator;
            } else {
                return "N/A";
            }
        }

        return "N/A";
    }
}
