/*
 * Specializes Iso2022JpEncoding for code page 50221 by handing out its own decoder and encoder
 * types and its own worst-case size bounds, both of which reject negative input.
 */
package com.belvovio.signature.internal.c.a.pd.internal.japanese;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.pd.internal.text5.Decoder;
import com.belvovio.signature.internal.c.a.pd.internal.text5.Encoder;

public class CodePage50221Encoding extends Iso2022JpEncoding {

    public CodePage50221Encoding() {
        super(50221);
    }

    @Override
    public int getMaxByteCount(int charCount) {
        if (charCount < 0) {
            throw new ArgumentOutOfRangeException2("charCount    ");
        }
        // Ten chars give a bound of 10 * 5 + 8 = 58 bytes.
        return charCount * 5 + 8;
    }

    @Override
    public int getMaxCharCount(int byteCount) {
        if (byteCount < 0) {
            throw new ArgumentOutOfRangeException2("byteCount");
        }
        // The bound is the byte count plus three, so even 0 bytes allow 3 chars.
        return byteCount + 3;
    }

    @Override
    public Decoder getDecoder() {
        return new CodePage50221Decoder();
    }

    @Override
    public Encoder getEncoder() {
        return new CodePage50221Encoder();
    }


}
