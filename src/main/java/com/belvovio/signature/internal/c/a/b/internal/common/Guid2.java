/*
 * Parses text of the form "guid" or "prefix:guid" into an optional prefix and an EncoderParamKey,
 * and name() renders the same form back. The key passes through copy() both in setGuid and in
 * getGuid, and the EncoderParamKey constructor also goes through the string one.
 */
package com.belvovio.signature.internal.c.a.b.internal.common;

import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentException2;
import com.belvovio.signature.internal.c.a.b.internal.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.shaded.imaging.core.internal.naming.NamedBase;
import com.belvovio.signature.internal.arrayutil.EncoderParamKey;
import com.belvovio.signature.internal.arrayutil.ErrorText;

public final class Guid2 extends NamedBase {
    private String prefix;
    private EncoderParamKey guid = new EncoderParamKey();

    public Guid2(String formatId) {
        if (ErrorText.isNullOrEmpty(formatId)) {
            throw new ArgumentNullException2("value");
        }

        String[] parts = ErrorText.split(formatId, new char[]{':'});
        // Two or more colons give over two parts and are rejected; exactly one colon makes the
        // first part the prefix.
        if (parts.length > 2) {
            throw new ArgumentException2("Invalid guid form", "value");
        }

        String stringGuid = (parts.length) == 2 ? parts[1] : parts[0];
        // Any RuntimeException while building the key from the text is rethrown as an
        // invalid-value argument error.
        try {
            setGuid(new EncoderParamKey(stringGuid).copy());
        } catch (RuntimeException e) {
            throw new ArgumentException2("Invalid guid value", "value");
        }

        // Prefix stays null when there is no colon, which makes name() print the key alone.
        setPrefix((parts.length == 2) ? parts[0] : null);
    }

    public Guid2(EncoderParamKey formatId) {
        this(formatId.toString());
    }

    public final String getPrefix() {
        return prefix;
    }

    public final void setPrefix(String value) {
        prefix = value;
    }

    public final EncoderParamKey getGuid() {
        return guid.copy();
    }

    public final void setGuid(EncoderParamKey value) {
        guid = value.copy();
    }

    @Override
    public String name() {
        return getPrefix() == null ?
                getGuid().toString() :
                ErrorText.format("{0}:{1}", new Object[]{getPrefix(), getGuid().copy()});
    }
}
