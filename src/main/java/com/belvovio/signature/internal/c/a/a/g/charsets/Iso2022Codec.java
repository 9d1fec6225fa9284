/*
 * Codec for code page 57002, built on GbCodecBase; each call to getDecoder or getEncoder returns a
 * new Iso2022 instance constructed with the byte 66.
 */
package com.belvovio.signature.internal.c.a.a.g.charsets;

import com.belvovio.signature.internal.common.ported.dotnet.system.text.Decoder;
import com.belvovio.signature.internal.common.ported.dotnet.system.text.Encoder;

/**
 * Supported codepage numbers: 57002.
 */
public class Iso2022Codec extends GbCodecBase {

    /**
     * Initializes a new instance of the Iso2022Codec class.
     */
    public Iso2022Codec() {
        super(57002);
    }

    @Override
    public Decoder getDecoder() {
        return new Iso2022Decoder((byte) 66);
    }

    @Override
    public Encoder getEncoder() {
        return new Iso2022Encoder((byte) 66);
    }
}
