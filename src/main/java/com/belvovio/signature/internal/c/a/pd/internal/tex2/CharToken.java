/*
 * Holds one character plus its category code. The kind packs both as catCode*256 + ch, so for
 * characters below 256 each pair gets its own kind; for example, catCode 11 with 'a' (97) gives
 * 2913.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

class CharToken extends Token
{
    private final char ch;
    private final int catCode;
    private final int packed;

    CharToken(final char ch, int catCode)
    {
        this.ch = ch;
        this.catCode = catCode;
        this.packed = this.catCode * 256 + this.ch;
    }

    char getChar()
    {
        return ch;
    }

    int getCatCode()
    {
        return catCode;
    }

    @Override
    public String toString()
    {
        // Prints as [char/decimal code(catcode)]. A tab (9) shows as ^^I, and codes above 127 show
        // as ^^ plus uppercase hex.
        return StringHelper.format("[{0}/{1}({2})]", new Object[]{
                ch < ' ' ? "^^" + (char) (ch + 64) : (ch > 127 ? "^^" + StringHelper.toUpper(IntParser.format(ch, "X2")) : StringHelper.repeat(ch, 1))
                , Integer.valueOf(ch)
                , Integer.valueOf(catCode)});
    }

    @Override
    int getKind()
    {
        return packed;
    }
}
