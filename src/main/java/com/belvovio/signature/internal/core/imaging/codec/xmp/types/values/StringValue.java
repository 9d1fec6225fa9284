/*
 * Wraps a string and returns it unchanged as its XMP form.
 */
package com.belvovio.signature.internal.core.imaging.codec.xmp.types.values;

import com.belvovio.signature.internal.core.imaging.codec.xmp.types.XmpValueBase;

public class StringValue extends XmpValueBase {
    private String value;

    public StringValue(String value) {
        // Stored as given, including null, with no check.
        this.value = value;
    }

    @Override
    public String getXmpRepresentation() {
        return this.value;
    }
}
