/*
 * Represents the "&d@" command, which takes no parameter: parse accepts any token without reading
 * it, write turns the composer's flag off, and toString rebuilds the fixed code after PREFIX.
 */
package com.belvovio.signature.internal.c.a.pd.internal.formatting2;

import com.belvovio.signature.internal.pdf.internal.pcl.composer.PclComposer;

/**
 * Class for handling "&d@" commands.
 */
public class DisableFlag extends FormatCode
{

    /**
     * The Constant CODE.
     */
    public static final String CODE = "&d@";

    /**
     * The Constant TEMPLATE.
     */
    public static final String TEMPLATE = "&d@";

    @Override
    public int parse(String token)
    {
        return 0;
    }

    @Override
    public void write(PclComposer composer)
    {
        // This always passes false, and nothing in this class turns the flag back on.
        composer.setFlagEnabled(false);
    }

    @Override
    public String toString()
    {
        return PREFIX + CODE;
    }

    @Override
    public String getToken()
    {
        return CODE;
    }
}
