/*
 * Extends RawDataSettings2 with one mutable slot for the FlateScanlineReader used by a decode;
 * getDecoder returns null until setDecoder stores one.
 */
package com.belvovio.signature.internal.c.a.a.g.stream;

import com.belvovio.signature.internal.c.a.a.g.imaging2.RawDataSettings2;

public class DecodeParams extends RawDataSettings2 {
    private FlateScanlineReader decoder;

    public FlateScanlineReader getDecoder()
    {
        return decoder;
    }

    public void setDecoder(FlateScanlineReader value)
    {
        decoder = value;
    }
}
