/*
 * Models a host that is a domain-like string paired with a HostType kind, and it is the only host
 * here whose kind the caller chooses. Equality works in two ways: against a plain String by text
 * alone, and against another Domain by both text and kind.
 */
package com.belvovio.signature.internal.c.a.pd.internal.urlhost;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * Represents domain name.
 */
public class Domain extends HostBase<String> {
    private final int kind;

    public Domain() {
        super(StringHelper.Empty);
        this.kind = HostType.EMPTY_HOST;
    }

    public Domain(String value, int kind) {
        super(value);
        // The given kind applies only to a non-empty value, so both new Domain("",
        // HostType.DOMAIN) and new Domain(null, HostType.DOMAIN) report EMPTY_HOST.
        this.kind = StringHelper.isNullOrEmpty(value) ? HostType.EMPTY_HOST : kind;
    }

    public static String valueOf(Domain domain) {
        return domain.getValue();
    }

    @Override
    public Domain asDomain() {
        return this;
    }

    @Override
    public int getKind() {
        return this.kind;
    }

    public boolean equalsValue(String other) {
        return StringHelper.areEqual(getValue(), other);
    }

    public boolean sameAs(Domain other) {
        if (ObjectHelper.referenceEquals(null, other)) {
            return false;
        }
        if (ObjectHelper.referenceEquals(this, other)) {
            return true;
        }
        return StringHelper.areEqual(getValue(), other.getValue())
                && this.kind == other.kind;
    }

    @Override
    public boolean equals(Object o) {
        // A String argument matches on text alone, so new Domain("a",
        // HostType.OPAQUE_HOST).equals("a") is true; anything else goes to sameAs, which returns
        // false when the conversion gives null.
        String oStr = TypeConverter.asType(o, String.class);
        if (oStr != null) {
            return equalsValue(oStr);
        }

        return sameAs(TypeConverter.asType(o, Domain.class));
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
