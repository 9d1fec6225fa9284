/*
 * Immutable text value returned unchanged by asString, asText and getRawValue. evaluate parses the
 * text as a color for the given rendering context and turns a PropertyException into Color3.EMPTY,
 * so invalid color text gives the empty color instead of an error. Equality and hashing follow the
 * text through the Equality helpers.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout.length;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.c.a.pd.internal.fop.RenderingContext;
import com.belvovio.signature.internal.c.a.pd.internal.ids.PropertyException;
import com.belvovio.signature.internal.c.a.pd.internal.textutil.ColorParser;
import com.belvovio.signature.internal.c.a.pd.internal.textutil.Equality;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class StringValue extends Value {
    private final String value;

    public StringValue(String value) {
        this.value = value;
    }

    @Override
    public Color3 evaluate(RenderingContext context) {
        try {
            return ColorParser.parse(context, this.value);
        } catch (PropertyException e) {
            return Color3.EMPTY;
        }
    }

    @Override
    public String asString() {
        return this.value;
    }

    @Override
    public Object getRawValue() {
        return this.value;
    }

    @Override
    public String asText() {
        return this.value;
    }

    @Override
    public int hashCode() {
        // Uses Equality.objectHash on the text, matching the Equality.objectsEqual comparison in
        // equals.
        return Equality.objectHash(this.value);
    }

    @Override
    public boolean equals(Object that) {
        if (that == null) {
            return false;
        } else if (this == that) {
            return true;
        } else if (!TypeConverter.isInstance(that, StringValue.class)) {
            return false;
        } else {
            StringValue other = (StringValue) that;
            return Equality.objectsEqual(this.value, other.value);
        }
    }
}
