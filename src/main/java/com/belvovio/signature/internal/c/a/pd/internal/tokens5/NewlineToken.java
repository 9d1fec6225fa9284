/*
 * Single-character token for a line feed. parse consumes nothing and returns 0, render tells the
 * composer to write a newline, and getKeyword and toString both return the one-character symbol,
 * whose char value is 10.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tokens5;

import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;

public class NewlineToken extends PclToken
{
    public static final String symbol = new String(new char[]
    {
        '\n'
    });
    public static final int code = 10;

    @Override
    public void render(PclComposer composer)
    {
        composer.writeNewline();
    }

    @Override
    public int parse(String s)
    {
        return 0;
    }

    @Override
    public String getKeyword()
    {
        return symbol;
    }

    @Override
    public String toString()
    {
        return symbol;
    }
}
