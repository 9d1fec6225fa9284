/*
 * Pairs a timecode format with a string value and writes them as a time-scale element followed by
 * a time element. Equality and hashing use the same two fields, so equal entries always hash
 * alike.
 */
package com.belvovio.signature.internal.c.a.pd.internal.xmp.dynamicmedia;

import com.belvovio.signature.internal.c.a.pd.internal.complextypes.ComplexType;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.dynamicmediakeys.MetadataNamespaces;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.Equatable;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding2.TextBuilder2;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public final class PropertyEntry extends ComplexType implements Equatable<PropertyEntry> {
    private TimecodeFormat type;
    private String value;

    public PropertyEntry(TimecodeFormat type, String value) {
        this.type = type;
        this.value = value;
    }

    @Override
    public String toXml() {
        final TextBuilder2 builder = new TextBuilder2();
        // The type is turned into text with toString, so toXml needs a non-null type, even though
        // hashCode and isSameAs accept a null one.
        builder.appendFormat("<{0}>{1}</{0}>{2}", new Object[]{MetadataNamespaces.TimeScale, this.type.toString(), '\n'});
        builder.appendFormat("<{0}>{1}</{0}>{2}", new Object[]{MetadataNamespaces.Time, this.value, '\n'});
        return builder.toString();
    }

    @Override
    public boolean isSameAs(PropertyEntry other) {
        if (this == other)
            return true;

        if (other == null)
            return false;

        // The type is compared with TypeNameProvider.areEqual and the value with
        // StringFormatter.areEqual, and both must match.
        return TypeNameProvider.areEqual(this.type, other.type) && StringFormatter.areEqual(this.value, other.value);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // The instanceof test rejects null and any other class before the cast.
        if (!(obj instanceof PropertyEntry)) return false;
        return this.isSameAs((PropertyEntry) obj);
    }

    @Override
    public int hashCode() {
        // Mixes the two field hashes the same way as NameValue: the type hash times 397, XORed
        // with the value hash, with null counted as 0.
        return ((this.type != null ? this.type.hashCode() : 0) * 397) ^ (this.value != null ? this.value.hashCode() : 0);
    }
}
