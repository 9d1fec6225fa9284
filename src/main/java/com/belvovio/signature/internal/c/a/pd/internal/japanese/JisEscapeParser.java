/*
 * Recognizes escape sequences one byte at a time. isEscapeSequence is asked whether byte b can
 * extend the i bytes already held, and it returns true while the bytes still form a prefix of a
 * known sequence. When a complete sequence names a character set, it reports the change through
 * the single-element arrays changed and charset, which act as output parameters.
 */
package com.belvovio.signature.internal.c.a.pd.internal.japanese;

class JisEscapeParser extends Iso2022JpEscapeParser {
    // i is the number of escape bytes already collected in bytes, b is the next one
    @Override
    protected boolean isEscapeSequence(byte[] bytes, int i, byte b, boolean[] changed, Iso2022JpEscapeParser.CharacterSet[] charset)
    {
        boolean isEscape = false;
        // Cleared on every call, so true means only that this byte completed a set-selecting
        // sequence.
        changed[0] = false;
        switch (i)
        {
            case 0:
                if (b == (byte)27)
                {
                    isEscape = true;
                }
                break;
            case 1:
                if (bytes[0] == (byte)27 && (b == (byte)36 || b == (byte)40 || b == (byte)38))
                {
                    isEscape = true;
                }
                break;
            // Third byte: after 27,36 the bytes 64 or 66 select JIS_X_0208; after 27,40 the byte
            // 73 selects JIS_X_0201 and 66, 72 or 74 select ASCII; 27,38,64 selects ASCII.
            case 2:
                if (bytes[0] == (byte)27)
                {
                    if (bytes[1] == (byte)36)
                    {
                        if (b == (byte)64 || b == (byte)66 || b == (byte)40)
                        {
                            isEscape = true;
                            // 27,36,40 is still only a prefix, so isEscape is true but nothing
                            // changes until the fourth byte is checked.
                            if (b != (byte)40)
                            {
                                changed[0] = true;
                                charset[0] = Iso2022JpEscapeParser.CharacterSet.JIS_X_0208;
                            }
                        }
                    }
                    else if (bytes[1] == (byte)40)
                    {
                        if (b == (byte)66 || b == (byte)72 || b == (byte)73 || b == (byte)74)
                        {
                            isEscape = true;
                            changed[0] = true;
                            if (b == (byte)73)
                            {
                                charset[0] = Iso2022JpEscapeParser.CharacterSet.JIS_X_0201;
                            }
                            else
                            {
                                charset[0] = Iso2022JpEscapeParser.CharacterSet.ASCII;
                            }
                        }
                    }
                    else if (bytes[1] == (byte)38)
                    {
                        if (b == (byte)64)
                        {
                            isEscape = true;
                            changed[0] = true;
                            charset[0] = Iso2022JpEscapeParser.CharacterSet.ASCII;
                        }
                    }
                }
                break;
            case 3:
                // The one four-byte form, 27,36,40,68, selects JIS_X_0208; any i above 3 leaves
                // isEscape false.
                if (bytes[0] == (byte)27 && bytes[1] == (byte)36 && bytes[2] == (byte)40 && b == (byte)68)
                {
                    isEscape = true;
                    changed[0] = true;
                    charset[0] = Iso2022JpEscapeParser.CharacterSet.JIS_X_0208;
                }
                break;
        }
        return isEscape;
    }
}
