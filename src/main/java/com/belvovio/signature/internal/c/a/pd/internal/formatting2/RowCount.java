/*
 * Holds the number from an "&n#W" token. Unlike most codes here, parse returns the parsed number
 * instead of 0, and write leaves the composer unchanged, so the class only carries the value for
 * toString and its accessors.
 */
package com.belvovio.signature.internal.c.a.pd.internal.formatting2;

import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;

public class RowCount extends FormatCode
{
    public static final String CODE = "&nW";
    public static final String TEMPLATE = "&n#W";

    private int value = 0;

    @Override
    public int parse(String token)
    {
        value = Integer.parseInt(token.substring(2, token.length() - 1));
        // For "&n12W" this returns 12.
        return value;
    }

    @Override
    public void write(PclComposer composer)
    {
        // nothing to write
    }

    @Override
    public String toString()
    {
        return PREFIX + TEMPLATE.replace("#", String.valueOf(value));
    }

    @Override
    public String getToken()
    {
        return CODE;
    }

    /**
     * @return the value
     */
    public int getValue()
    {
        return value;
    }

    /**
     * @param value the value to set
     */
    public void setValue(int value)
    {
        this.value = value;
    }
}
