/*
 * Pairs a font name with an integer code point and offers no setters. Two shared static instances
 * use the same font and differ only in code point. copy is a shallow clone, which suffices because
 * the fields are a String and an int.
 */
package com.belvovio.signature.internal.layout5;

final class FontSymbol implements Cloneable
{
    private String fontName;
    private int codePoint;

    FontSymbol(String fontName, int codePoint)
    {
        this.fontName = fontName;
        this.codePoint = codePoint;
    }

    final FontSymbol copy()
    {
        FontSymbol sym = (FontSymbol)memberwiseClone();
        return sym;
    }

    final String getFontName()
    {
        return this.fontName;
    }

    final int getCodePoint()
    {
        return this.codePoint;
    }

    static FontSymbol CHECKED = new FontSymbol("MS Gothic", 9746);

    static FontSymbol UNCHECKED = new FontSymbol("MS Gothic", 9744);

    private Object memberwiseClone()
    {
        try
        {
            return clone();
        }
        catch (CloneNotSupportedException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
