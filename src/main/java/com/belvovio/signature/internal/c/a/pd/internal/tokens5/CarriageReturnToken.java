/*
 * Single-character token for a carriage return. parse consumes nothing and returns 0, render tells
 * the composer to write a carriage return, and getKeyword and toString both return the
 * one-character symbol, whose char value is 13.
 */
package com.belvovio.signature.internal.c.a.pd.internal.tokens5;

import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;

public class CarriageReturnToken extends PclToken
{
    public static final String symbol = new String(new char[]
    {
        '\r'
    });
    public static final int code = 13;

    @Override
    public void render(PclComposer composer)
    {
        composer.writeCarriageReturn();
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
