/*
 * Single-character token for a tab. parse consumes nothing and returns 0, render tells the
 * composer to write a tab, and getKeyword and toString both return the one-character symbol, whose
 * char value is 9.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tokens5;

import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;

public class TabToken extends PclToken
{
    public static final String symbol = new String(new char[]
    {
        '\t'
    });
    public static final int code = 9;

    @Override
    public void render(PclComposer composer)
    {
        composer.writeTab();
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
