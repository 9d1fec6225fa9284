/*
 * Decodes the private-dictionary byte stream one token at a time at the inherited index position.
 * operandKind classifies the byte at index, and the caller then uses readInteger, readReal or
 * readOperatorName. Each of these reads further bytes by advancing index and leaves it on the last
 * byte it consumed. Operator codes become the same names that PrivateDictParser's keyword table
 * lists.
 */
package com.belvovio.signature.internal.c.a.a.g.cff;

import com.belvovio.signature.internal.c.a.a.g.arrays2.DoubleChecks;
import com.belvovio.signature.internal.engine.core.shared.graphics.bytes.ByteSource;
import com.belvovio.signature.internal.c.a.a.g.gd.FontProgramException;
import com.belvovio.signature.internal.calendars.Culture;
import com.belvovio.signature.internal.c.a.a.g.gc.OperandCursor;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;

public class PrivateDictReader extends OperandCursor {
    public PrivateDictReader(ByteSource pSteram) {
        super(pSteram);
    }

    /**
     * Bytes 28, 29 and 32 to 254 start an integer (1), and 30 starts a real (2). Bytes 0 to 27, 31
     * and 255 fall to 0, the operator case; 255 then makes readOperatorName throw.
     */
    public final int operandKind() {
        byte op = stream.byteAt(index);
        if ((((op & 0xff) >= 28) && ((op & 0xff) <= 29)) || (((op & 0xff) >= 32) && ((op & 0xff) <= 254))) {
            return 1;
        }
        if ((op & 0xff) == 30) {
            return 2;
        }
        return 0;
    }

    /**
     * Each branch checks that its extra bytes exist and returns 0 without moving index if they do
     * not. Byte 28 takes two big-endian bytes as a signed 16-bit value, so 28, 0xFF, 0x38 gives
     * -200. Byte 29 takes four big-endian bytes, read high byte first because the ++index calls
     * run left to right.
     */
    public final int readInteger() {
        byte op = stream.byteAt(index);
        if ((op & 0xff) == 28) {
            if (index + 2 < stream.length()) {
                return (short) (((stream.byteAt(++index) & 0xff) << 8) | ((stream.byteAt(++index) & 0xff)));
            }
        } else if ((op & 0xff) == 29) {
            if (index + 4 < stream.length()) {
                return (((stream.byteAt(++index) & 0xff)) << 24) | (((stream.byteAt(++index) & 0xff)) << 16) | (((stream.byteAt(++index) & 0xff)) << 8) | ((stream.byteAt(++index) & 0xff));
            }
        } else {
            // One-byte form: 32 gives -107, 139 gives 0 and 246 gives 107.
            if ((op & 0xff) <= 246) {
                return (op & 0xff) - 139;
            } else if ((op & 0xff) <= 250) {
                // Two-byte positive form: 247 followed by 0 gives 108, and 250 followed by 255
                // gives 3*256+255+108 = 1131.
                if (index + 1 < stream.length()){
                    return ((op & 0xff) - 247) * 256 + (stream.byteAt(++index) & 0xff) + 108;
                }
            } else if ((op & 0xff) <= 254) {
                // Mirror of the positive form: 251 followed by 0 gives -108, and 254 followed by
                // 255 gives -1131.
                if (index + 1 < stream.length()){
                return -((op & 0xff) - 251) * 256 - (stream.byteAt(++index) & 0xff) - 108;
            }
        }
        }
        return 0;
    }

    // Real operand: packed nibbles, two per byte, nibble 0xf ends the number.
    public final double readReal() {
        // The first ++index steps past the byte 30 prefix. The high nibble of each byte is used
        // before the low one.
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
                        // Uses the current culture's decimal separator because the same culture
                        // parses the text at the end.
                        buf.appendString(Culture.getCurrentCulture().getNumberFormat().getNumberDecimalSeparator());
                        break;
                    case 11:
                        buf.appendString("E");
                        break;
                    case 12:
                        buf.appendString("E-");
                        break;
                    case 14:
                        buf.appendString("-");
                        break;
                    case 15:
                        end = true;
                        break;
                    default:
                        // Nibble 13 adds nothing.
                        break;
                }
            }
            if(end){
                break;
            }

            nibble = !nibble;
            // A new byte is fetched only after both nibbles are used, so index ends on the byte
            // holding the 0xf nibble.
            if(nibble){
                b0 = stream.byteAt(++index);
            }
        }
        return DoubleChecks.parse(buf.toString(), Culture.getCurrentCulture());
    }

    public final String readOperatorName() {
        byte op = stream.byteAt(index);
        // Only codes 0 to 31 are operators here; any larger byte reaching this method throws
        // FontProgramException.
        if ((op & 0xff) <= 31) {
            switch (op){
                case 6:
                    return "BlueValues";
                case 7:
                    return "OtherBlues";
                case 8:
                    return "FamilyBlues";
                case 9:
                    return "FamilyOtherBlues";
                case 10:
                    return "StdHW";
                case 11:
                    return "StdVW";
                case 19:
                    return "Subrs";
                case 20:
                    return "defaultWidthX";
                case 21:
                    return "nominalWidthX";
                case 12: {
                    // escaped operator: the next byte holds the operator code
                    if (index + 1 < stream.length()) {
                        // Consumes the second byte so the cursor ends on it; for example, 12 then
                        // 9 yields BlueScale.
                        index++;
                        switch (stream.byteAt(index) & 0xff) {
                            case 9:
                                return "BlueScale";
                            case 10:
                                return "BlueShift";
                            case 11:
                                return "BlueFuzz";
                            case 12:
                                return "StemSnapH";
                            case 13:
                                return "StemSnapV";
                            case 14:
                                return "ForceBold";
                            case 17:
                                return "LanguageGroup";
                            case 18:
                                return "ExpansionFactor";
                            case 19:
                                return "initialRandomSeed";
                            default: {
                                return "N/A";
                            }
                        }
                    }
                    // A trailing 12 with no byte after it yields "N/A", as any unmapped code does.
                    // "N/A" is not in PrivateDictParser's keyword table.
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
}
