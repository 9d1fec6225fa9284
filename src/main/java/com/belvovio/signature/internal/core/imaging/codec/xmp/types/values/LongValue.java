/*
 * Wraps a long read from text and written back as text, both through ByteStringCodec.
 */
package com.belvovio.signature.internal.core.imaging.codec.xmp.types.values;

import com.belvovio.signature.internal.c.a.a.g.arrays2.ByteStringCodec;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.core.imaging.codec.system.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.core.imaging.codec.xmp.types.XmpValueBase;

public final class LongValue extends XmpValueBase {
    private long value;

    public LongValue(String value) {
        // A null or empty string throws here; any other string's parsing is left entirely to
        // ByteStringCodec.parse.
        if (StringUtils.isNullOrEmpty(value)) {
            throw new ArgumentNullException2("value");
        }

        this.value = ByteStringCodec.parse(value);
    }

    @Override
    public String getXmpRepresentation() {
        return ByteStringCodec.format(this.value);
    }
}
