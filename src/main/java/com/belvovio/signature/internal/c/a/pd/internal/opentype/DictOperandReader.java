/*
 * Decodes the tokens of a CFF DICT byte stream one at a time, using the inherited stream and
 * position. getOperandType looks at the byte at the current position without moving it. The caller
 * then uses readInteger, readReal or readOperatorName, which consume the rest of the token with
 * pre-increments. As a result the position ends on the token's last byte rather than past it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.opentype;

import com.belvovio.signature.internal.c.a.pd.internal.calendar.CultureInfo;
import com.belvovio.signature.internal.c.a.pd.internal.text.TextBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DoubleParser;

class DictOperandReader extends TokenReader {

    public DictOperandReader(SegmentedBuffer stream) {
        super(stream);
    }

    /**
     * Byte values 28, 29 and 32 to 254 start integers (1), and 30 starts a real (2). Every other
     * value, including 0 to 27, 31 and 255, is treated as an operator (0).
     */
    public int getOperandType() {
        byte b0 = stream.readByte(position);
        if ((b0 & 255) >= 28 && (b0 & 255) <= 29 || (b0 & 255) >= 32 && (b0 & 255) <= 254)
            return 1;
        else if (b0 == 30)
            return 2;
        else
            return 0;
    }

    public int readInteger() {
        byte b0 = stream.readByte(position);
        // For byte 28, the two following bytes form a big-endian signed 16-bit value, so 0xFF 0xFE
        // gives -2.
        if (b0 == 28) {
            if (position + 2 < stream.currentLength())
                return (short) ((stream.readByte(++position) & 255) << 8 | stream.readByte(++position) & 255); // operand: short int, even negative
        } else if (b0 == 29) {
            // For byte 29, the four following bytes form a big-endian 32-bit value.
            if (position + 4 < stream.currentLength())
                return (stream.readByte(++position) & 255) << 24 | (stream.readByte(++position) & 255) << 16 | (stream.readByte(++position) & 255) << 8 | stream.readByte(++position) & 255; // operand: long int
        } else if ((b0 & 255) <= 246) {
            // In the one-byte form the value is the byte minus 139, so 32 gives -107, 139 gives 0
            // and 246 gives 107.
            return (b0 & 255) - 139;
        } else if ((b0 & 255) <= 250) {
            // Bytes 247 to 250 add a second byte as (b0 - 247) * 256 + b1 + 108, so 247 0 gives
            // 108 and 250 255 gives 1131.
            if (position + 1 < stream.currentLength())
                return ((b0 & 255) - 247) * 256 + (stream.readByte(++position) & 255) + 108;
        } else if ((b0 & 255) <= 254) {
            // Bytes 251 to 254 mirror this for negatives: 251 0 gives -108 and 254 255 gives
            // -1131.
            if (position + 1 < stream.currentLength())
                return -((b0 & 255) - 251) * 256 - (stream.readByte(++position) & 255) - 108;
        }
        // This is reached for byte 255, or when a form's bytes would run past currentLength; the
        // position is then left unmoved and 0 is returned.
        return 0;
    }

    public double readReal() {
        // Real operands are packed as nibbles, high nibble first, terminated by 0xF
        byte b0 = stream.readByte(++position);
        // The number is built as text and parsed at the end. The separator nibble uses the default
        // culture's decimal separator, so the same culture's parser accepts it.
        TextBuilder sb = new TextBuilder();
        boolean end = false;
        boolean firstNibble = true;
        while (!end) {
            // Each byte holds two nibbles, high first. For example, after the 30 byte, 0x2A 0x5F
            // yields 2, separator, 5 and then the terminator, giving 2.5.
            byte n = firstNibble ? (byte) ((b0 & 255) >> 4) : (byte) ((b0 & 255) & 15);
            if ((n & 255) >= 0 && (n & 255) <= 9)
                sb.append(n);
            else {
                // Nibble 13 matches no case and adds nothing. Nibble 15 ends the loop before the
                // position moves again, so the position stays on the byte holding the terminator.
                switch (n) {
                    case 10:
                        sb.append(CultureInfo.getDefaultCulture().getNumberFormat().getDecimalSeparator());
                        break;
                    case 11:
                        sb.append("E");
                        break;
                    case 12:
                        sb.append("E-");
                        break;
                    case 14:
                        sb.append("-");
                        break;
                    case 15:
                        end = true;
                        break;
                }
            }

            if (end)
                break;
            firstNibble = !firstNibble;
            // A new byte is read only after both nibbles of the current one have been used.
            if (firstNibble) {
                b0 = stream.readByte(++position);
            }
        }

        return DoubleParser.parse(sb.toString(), CultureInfo.getDefaultCulture());
    }

    /*
        Private DICT operators:
        BlueValues 6
        OtherBlues 7
        FamilyBlues 8
        FamilyOtherBlues 9
        StdHW 10
        StdVW 11
        BlueScale 12 9
        BlueShift 12 10
        BlueFuzz 12 11
        StemSnapH 12 12
        StemSnapV 12 13
        ForceBold 12 14
        LanguageGroup 12 17
        ExpansionFactor 12 18
        initialRandomSeed 12 19
        Subrs 19
        defaultWidthX 20
        nominalWidthX 21
        */
    public String readOperatorName() {
        // Only byte values up to 31 are operators here; any other value throws
        // PostScriptException.
        byte b0 = stream.readByte(position);
        if ((b0 & 255) <= 31) {
            switch (b0) {
                case 20:
                    return "defaultWidthX";
                case 21:
                    return "nominalWidthX";
                case 19:
                    return "Subrs";
                // The escape byte 12 takes the next byte as a second code, so 12 9 is BlueScale.
                // When there is no next byte, or the code is not listed, "N/A" is returned.
                case 12:
                    if (position + 1 < stream.currentLength()) {
                        ++position;
                        switch (stream.readByte(position) & 255) {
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
                            default:
                                return "N/A";
                        }
                    }
                    return "N/A";
                case 6: // blueValues
                    return "BlueValues";
                case 7: // otherBlues
                    return "OtherBlues";
                case 8: // familyBlues
                    return "FamilyBlues";
                case 9: // familyOtherBlues
                    return "FamilyOtherBlues";
                case 10:
                    return "StdHW";
                case 11:
                    return "StdVW";
                // One-byte codes not listed, such as 0 to 5, give "N/A".
                default:
                    return "N/A";
            }
        } else
            throw new PostScriptException("Unexpected PS object type in PS program.");
    }
}
