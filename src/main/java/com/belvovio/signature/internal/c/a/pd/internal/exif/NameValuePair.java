/*
 * Pairs a name with a string value, both fixed at creation, and renders them in toString as the
 * name, a colon and a space, then the value.
 */
package com.belvovio.signature.internal.c.a.pd.internal.exif;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.text.StringFormatter;

public class NameValuePair {
    private final String name;
    private final String value;

    NameValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public static NameValuePair create(String name, String value) {
        return new NameValuePair(name, value);
    }

    public final String getName() {
        return this.name;
    }

    public final String getValue() {
        return this.value;
    }

    @Override
    public String toString() {
        return StringFormatter.format("{0}: {1}", new Object[]{this.name, this.value});
    }
}
