/*
 * Decodes the byte at the current index of a charstring source as either an operand or an
 * operator. getKind tells which kind it is, readNumber turns operand bytes into an integer, and
 * readOperator turns operator bytes into an operator name. Multi-byte forms leave index on their
 * last consumed byte. Each extra byte is read only after index is compared against
 * source.getPosition().
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.util2.TypeHelper;

class CharStringReader extends FontCursor
{
    public CharStringReader(ByteSegmentStack subr)
    {
        super(subr);
    }

    /**
     * Returns 0 when the converted byte is 31 or less, which readOperator accepts, and 1
     * otherwise, which readNumber accepts.
     */
    public final int getKind()
    {
        if (TypeHelper.toInt(this.source.getByte(this.index), 6) <= 31)
        {
            return 0;
        }
        return 1;
    }

    public final int readNumber()
    {
        byte b0 = this.source.getByte(this.index);

        // Values up to 31 are operators and are rejected. Values 32 to 246 encode the number
        // directly with a bias of 139: 139 gives 0, 32 gives -107 and 246 gives 107.
        if (TypeHelper.toInt(b0, 6) <= 31) throw new FontFormatException4("Unexpected PS object type in PS program.");
        else if (TypeHelper.toInt(b0, 6) <= 246) return TypeHelper.toInt(b0, 6) - 139;
        else if (TypeHelper.toInt(b0, 6) <= 250)
        {
            if (this.index + 1 < this.source.getPosition ())
            {
                int b1 = TypeHelper.toInt(this.source.getByte(++this.index), 6);

                // Positive two-byte form: 247 followed by 0 gives 108, and 250 followed by 255
                // gives 3*256+255+108 = 1131.
                return (TypeHelper.toInt(b0, 6) - 247) * 256 + b1 + 108;
            }
        }
        else if (TypeHelper.toInt(b0, 6) <= 254)
        {
            if (this.index + 1 < this.source.getPosition ())
            {
                int b1 = TypeHelper.toInt(this.source.getByte(++this.index), 6);

                // Negative mirror of the form above: 251 followed by 0 gives -108, and 254
                // followed by 255 gives -1131.
                return -1 * ((TypeHelper.toInt(b0, 6) - 251) * 256) - b1 - 108;
            }
        }
        else if (this.index + 4 < this.source.getPosition ())
        {
            // For byte 255, the next four bytes form a big-endian 32-bit integer, and the first of
            // them becomes the top eight bits.
            int b1 = TypeHelper.toInt(this.source.getByte(++this.index), 6);
            int b2 = TypeHelper.toInt(this.source.getByte(++this.index), 6);
            int b3 = TypeHelper.toInt(this.source.getByte(++this.index), 6);
            int b4 = TypeHelper.toInt(this.source.getByte(++this.index), 6);

            return (int)((b1 << 24) | (b2 << 16) | (b3 << 8) | b4);
        }

        // Reached when a multi-byte form lacks its following bytes; index is left unchanged and 0
        // is returned.
        return 0;
    }

    public final double readReal()
    {
        return 0d;
    }

    public final String readOperator()
    {
        byte b0 = this.source.getByte(this.index);

        if (TypeHelper.toInt(b0, 6) > 31) throw new FontFormatException4("Unexpected PS object type in PS program.");
        switch (b0)
        {
            case 1: return "hstem";
            case 3: return "vstem";
            case 4: return "vmoveto";
            case 5: return "rlineto";
            case 6: return "hlineto";
            case 7: return "vlineto";
            case 8: return "rrcurveto";
            case 9: return "closepath";
            case 10: return "callsubr";
            case 11: return "return";
            // Escape byte: the operator is named by the following byte, and index is left on it.
            // An unknown or missing second byte gives N/A.
            case 12:
                if (this.index + 1 < this.source.getPosition ())
                {
                    b0 = this.source.getByte(++this.index);
                    switch (TypeHelper.toInt(b0, 6))
                    {
                        case 6: return "seac";
                        case 7: return "sbw";
                        case 12: return "div";
                        case 16: return "callothersubr";
                        case 17: return "pop";
                        case 33: return "setcurrentpoint";
                        case 0: return "dotsection";
                        case 1: return "vstem3";
                        case 2: return "hstem3";
                    }
                }
                return "N/A";

            case 13: return "hsbw";
            case 14: return "endchar";
            case 21: return "rmoveto";
            case 22: return "hmoveto";
            case 30: return "vhcurveto";
            case 31: return "hvcurveto";
        }

        // Unlisted single-byte operators give N/A rather than throwing.
        return "N/A";
    }
}
