/*
 * Holds either a text string or, from the int-only constructors, null text with an offset and a
 * special flag that is false unless given. The kind is 4095 plus the offset (offset 5 gives 4100),
 * so setOffset changes the kind of an existing token.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IntParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

class StringToken extends Token
{
    private final String text;
    private int offset;
    private boolean special = false;

    StringToken(String text)
    {
        this(text, 0);
    }

    StringToken(String text, int offset)
    {
        this.text = text;
        this.offset = offset;
    }

    StringToken(int offset)
    {
        this(offset, false);
    }

    StringToken(int offset, boolean isResource)
    {
        this.text = null;
        this.offset = offset;
        this.special = isResource;
    }

    String getText()
    {
        return text;
    }

    int getOffset()
    {
        return offset;
    }

    void setOffset(int value)
    {
        this.offset = value;
    }

    boolean isSpecial()
    {
        return special;
    }

    @Override
    public String toString()
    {
        // Offset-only tokens print just the offset, for example offset 12 as [12].
        if (text == null)
        {
            return StringHelper.format("[{0}]", new Object[]{String.valueOf(offset)});
        }
        TextBuilder2 sb = new TextBuilder2();
        for (int i = 0; i < text.length(); i++)
        {
            final char ch = text.charAt(i);
            // Escapes as CharToken does: a character below space becomes ^^ plus the character 64
            // higher (code 1 gives ^^A), and one above 127 becomes ^^ plus uppercase hex.
            sb.append(ch < ' ' ? ("^^" + (char) (ch + 64)) : (ch > 127 ? "^^" + StringHelper.toUpper(IntParser.format(ch, "X2")) : StringHelper.repeat(ch, 1)));
        }
        return StringHelper.format("[{0}]", new Object[]{sb.toString()});
    }

    @Override
    int getKind()
    {
        return 4095 + offset;
    }
}
