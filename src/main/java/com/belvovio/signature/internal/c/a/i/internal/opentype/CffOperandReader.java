/*
 * Decodes one dictionary token at the reader's current position: readOperandType classifies the
 * first byte, and readNumber, readReal or readOperatorName then consume the token. Each decoder
 * moves position only over the bytes after the first, leaving it on the token's last byte, so
 * stepping to the next token is left to the caller.
 */
package com.belvovio.signature.internal.c.a.i.internal.opentype;

import com.belvovio.signature.internal.array.DoubleHashes;
import com.belvovio.signature.internal.core.platform.runtime.internal.globalization.CultureInfo2;
import com.belvovio.signature.internal.encoding.TextBuilder2;

class CffOperandReader extends CharStringReader
{
    public CffOperandReader(ChunkedByteBuffer data)
    {
        super(data);
    }

    // 1 = integer operand, 2 = real operand, 0 = operator
    public int readOperandType()
    {
        // Bytes 28, 29 and 32 to 254 start integers, 30 starts a real, and everything else (0 to
        // 27, 31 and 255) is an operator; 255 reads as -1 as a signed byte and so reaches the
        // final return.
        byte b0byte = buffer.readByte(position);
        if ((b0byte & 0xFF) >= 28 && (b0byte & 0xFF) <= 29 || (b0byte & 0xFF) >= 32 && (b0byte & 0xFF) <= 254)
        {
            return 1;
        }

        if (b0byte == 30)
        {
            return 2;
        }

        return 0;
    }

    /**
     * Meant to follow a readOperandType result of 1. When the bytes a form needs would run past
     * the buffer, nothing more is consumed and 0 is returned.
     */
    public int readNumber()
    {
        int result = 0;
        byte b0byte = buffer.readByte(position);

        // Prefix 28 takes the next two bytes as a big-endian value, and the short cast makes it
        // signed: 28 FF 38 gives 0xFF38, which becomes -200.
        if (b0byte == 28)
        {
            if (position + 2 < buffer.getLength())
            {
                int b1 = buffer.readByte(++position);
                int b2 = buffer.readByte(++position);
                int r = ((b1 & 0xFF) << 8) | (b2 & 0xFF);
                result = (short) r;
            }
        }
        else if (b0byte == 29)
        {
            // Prefix 29 takes the next four bytes as a big-endian 32-bit int.
            if (position + 4 < buffer.getLength())
            {
                int b1 = buffer.readByte(++position);
                int b2 = buffer.readByte(++position);
                int b3 = buffer.readByte(++position);
                int b4 = buffer.readByte(++position);
                int r = ((b1 & 0xFF) << 24) | ((b2 & 0xFF) << 16) | ((b3 & 0xFF) << 8) | (b4 & 0xFF);
                result = r;
            }
        }
        else if ((b0byte & 0xFF) <= 246)
        {
            // One-byte form: 32 to 246 covers -107 to 107, so 139 gives 0 and 246 gives 107.
            result = (b0byte & 0xFF) - 139;
        }
        else if ((b0byte & 0xFF) <= 250)
        {
            if (position + 1 < buffer.getLength())
            {
                // Two-byte positive form: 247 followed by 0 gives 108, and 250 followed by 255
                // gives 3*256+255+108 = 1131.
                result = ((b0byte & 0xFF) - 247) * 256 + (buffer.readByte(++position) & 0xFF) + 108;
            }
        }
        else if ((b0byte & 0xFF) <= 254)
        {
            if (position + 1 < buffer.getLength())
            {

                // Negative mirror of the form above: 251 followed by 0 gives -108, and 254
                // followed by 255 gives -1131.
                result = -((b0byte & 0xFF) - 251) * 256 - (buffer.readByte(++position) & 0xFF) - 108;
            }
        }

        return result;
    }

    /**
     * Steps past the 30 prefix, then reads the high nibble and then the low nibble of each byte
     * until a 0xF nibble, building text that is parsed with the default culture. Nibble 0xA is
     * written as that same culture's decimal separator, so the building and the parsing agree.
     * Nibbles 2, A, 5, F build 2, the separator and 5, then stop, giving 2.5. A 0xD nibble adds
     * nothing. Position is left on the byte holding the 0xF.
     */
    public double readReal()
    {
        byte b = buffer.readByte(++position);
        TextBuilder2 realBuilder = new TextBuilder2();
        boolean nibbleUpper = true;
        boolean done = false;
        while (!done)
        {
            byte nibble = nibbleUpper ? ((byte) ((b & 0xFF) >> 4)) : ((byte) (b & 0xFF & 0xf));
            if ((nibble & 0xFF) >= 0 && (nibble & 0xFF) <= 9)
            {
                realBuilder.append(nibble);
            }
            else
            {
                switch (nibble)
                {
                    case 0xA:
                        realBuilder.append(CultureInfo2.getDefault().getNumberFormat().getDecimalSeparator());
                        break;

                    case 0xB:
                        realBuilder.append("E");
                        break;

                    case 0xC:
                        realBuilder.append("E-");
                        break;

                    case 0xE:
                        realBuilder.append("-");
                        break;

                    case 0xF:
                        done = true;
                        break;
                }
            }

            if (done)
            {
                break;
            }

            nibbleUpper = !nibbleUpper;
            // A new byte is fetched only after both nibbles of the current one are used.
            if (nibbleUpper)
            {
                b = buffer.readByte(++position);
            }
        }

        return DoubleHashes.parse(realBuilder.toString(), CultureInfo2.getDefault());
    }

    /**
     * Accepts only first bytes 0 to 31 and throws CffFormatException for larger ones. Codes
     * without a listed name, and an escape 12 that is the buffer's last byte, return "N/A".
     */
    public String readOperatorName()
    {
        byte b0byte = buffer.readByte(position);
        if ((b0byte & 0xFF) > 31)
        {
            throw new CffFormatException("Unexpected PS object type in PS program.");
        }

        switch (b0byte)
        {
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

            // 12 escapes to a second byte that selects the name, and position moves onto it; 12 9
            // is BlueScale while a lone 9 is FamilyOtherBlues.
            case 12:
                // two-byte operator
                if (position + 1 < buffer.getLength())
                {
                    b0byte = buffer.readByte(++position);
                    switch (b0byte & 0xFF)
                    {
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

                break;
        }

        return "N/A";
    }
}
