/*
 * Decodes CFF Top DICT tokens from a ChunkedByteBuffer. getType classifies the byte at the current
 * position, and getInteger, getReal and getOperatorName then decode that token. Each decoder
 * leaves position on the token's last consumed byte, so the caller must advance past it.
 * encodeOffset produces the fixed-size integer form that getInteger's 29 branch reads back.
 */
package com.belvovio.signature.internal.core.shared.runtime.internal.opentype;

import com.belvovio.signature.internal.array.DoubleHashes;
import com.belvovio.signature.internal.encoding.TextBuilder2;
import com.belvovio.signature.internal.core.platform.runtime.internal.globalization.CultureInfo2;

/**
 * Read Top dict Data
 */
class writeRecordOffsets extends CharStringReader {

    public writeRecordOffsets(ChunkedByteBuffer buffer) {
        super(buffer);
    }

    public int getType() {
        byte value = this.buffer.readByte(this.position);
        // Bytes 28, 29 and 32..254 start integers and 30 starts a real; every other value,
        // including 255, is treated as an operator.
        if ((value & 0xFF) >= 28 && (value & 0xFF) <= 29 || (value & 0xFF) >= 32 && (value & 0xFF) <= 254) {
            return 1;
        } else {
            if (value == 30) {
                return 2;
            } else {
                return 0;
            }
        }
    }

    public int getInteger() {
        byte value = this.buffer.readByte(this.position);
        // Uses a short cast, so 28, 0xFF, 0xFF gives -1 and 28, 0x01, 0x00 gives 256.
        if (value == 28) {
            if (this.position + 2 < this.buffer.getLength())
                return (short) ((this.buffer.readByte(++this.position) & 0xFF) << 8
                        | this.buffer.readByte(++this.position) & 0xFF);
        } else {
            if (value == 29) {
                // Reads four big-endian bytes into an int; like the other bounds checks, a token
                // cut short by the buffer end returns 0 without moving position.
                if (this.position + 4 < this.buffer.getLength())
                    return (this.buffer.readByte(++this.position) & 0xFF) << 24
                            | ((this.buffer.readByte(++this.position) & 0xFF) << 16)
                            | ((this.buffer.readByte(++this.position) & 0xFF) << 8)
                            | this.buffer.readByte(++this.position) & 0xFF;
            } else {
                if ((value & 0xFF) <= 246) {
                    // Single-byte range: 139 gives 0, 32 gives -107, 246 gives 107.
                    return (value & 0xFF) - 139;
                } else if ((value & 0xFF) <= 250) {
                    if (this.position + 1 < this.buffer.getLength())
                        return ((value & 0xFF) - 247) * 256 + (this.buffer.readByte(++this.position) & 0xFF) + 108;
                } else if ((value & 0xFF) <= 254) {
                    if (this.position + 1 < this.buffer.getLength())
                        return -((value & 0xFF) - 251) * 256 - (this.buffer.readByte(++this.position) & 0xFF) - 108;
                }
            }
        }
        return 0;
    }

    public double getReal() {
        // The pre-increment skips the prefix byte 30, so the first nibble pair comes from the byte
        // after it.
        byte value = this.buffer.readByte(++this.position);
        TextBuilder2 buf = new TextBuilder2();
        boolean exit = false;
        byte x;
        for (boolean high = true; !exit; high = !high) {
            // Each byte gives two nibbles, high first, and the low nibble is followed by a read of
            // the next byte.
            if (high) x = (byte) ((value & 0xFF) >> 4);
            else x = (byte) ((value & 0xFF) & 0xF);
            if ((x & 0xFF) >= 0 && (x & 0xFF) <= 9) buf.append(x);
            else
                switch (x) {
                    case 10:
                        // Uses the current culture's separator so the parse at the end, which uses
                        // the same culture, reads it as a decimal point.
                        buf.append(CultureInfo2.getCurrentCulture().getNumberFormat().getDecimalSeparator());
                        break;
                    case 11:
                        buf.append("E");
                        break;
                    case 12:
                        buf.append("E-");
                        break;
                    case 14:
                        buf.append("-");
                        break;
                    case 15:
                        // Nibble 15 ends the number and leaves position on the byte that holds it;
                        // nibble 13 and any other unlisted nibble add nothing.
                        exit = true;
                        break;
                    default:
                        break;
                }
            if (exit) {
                break;
            }
            if (!high)
                value = this.buffer.readByte(++this.position);
        }
        // For example 30, 0x1A, 0x5F builds digit 1, separator, digit 5 and parses as 1.5.
        return DoubleHashes.parse(buf.toString(), CultureInfo2.getCurrentCulture());
    }

    public String getOperatorName() {
        byte value = this.buffer.readByte(this.position);
        if ((value & 0xFF) <= 31) {
            switch (value) {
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
                // Escape byte: moves position onto the second byte so the caller's token spans
                // both; if 12 is the buffer's last byte, position stays put and the result is
                // "N/A".
                case 12: // two byte operator
                    if (position + 1 < this.buffer.getLength()) {
                        // go to the next byte to read extended operands
                        position++;
                        switch (this.buffer.readByte(position) & 0xFF) {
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
						default:
							break;
                        }
                    }
                    return "N/A";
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
                // Codes with no entry here return "N/A", which DictOperatorHandler does not
                // dispatch.
                default:
                    return "N/A";
            }
        } else {
            // Values above 31 are operands, not operators, so reaching this branch means getType
            // was not consulted first.
            throw new PostScriptException("Unexpected PS object type in PS program.");
        }
    }

    /**
     * Always returns 5 bytes, 29 then the value big-endian, whatever its size; for example 0x12345
     * gives 29, 0x00, 0x01, 0x23, 0x45.
     */
    public static byte[] encodeOffset(int offset) {
        byte[] result = new byte[5];
        result[0] = 29;
        result[1] = (byte) (offset >> 24);
        result[2] = (byte) (offset >> 16);
        result[3] = (byte) (offset >> 8);
        result[4] = (byte) (offset);
        return result;
    }

}
