/*
 * Factory that answers to the filter name FlateDecode and builds a FlateFilter that writes into
 * the supplied output stream.
 */
package com.belvovio.signature.internal.c.a.c.a.css;

import com.belvovio.signature.internal.shapes4.system.io.BinaryStream;

public class FlateDecodeFilterFactory extends FilterFactory
{
    @Override
    protected StreamFilter createFilter(BinaryStream outputSteam) throws Exception
    {
        return new FlateFilter(outputSteam);
    }


    @Override
    protected String getName()
    {
        return "FlateDecode";
    }
}
