/*
 * Represents an IPv4 host whose address is held as one long, and its kind is always IPV4_ADDRESS.
 * Equality and hash both come from that number, so two instances built from the same long act as
 * the same map key.
 */
package com.belvovio.signature.internal.c.a.pd.internal.urlhost;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * Represents IP v4 address.
 */
public class IPv4Address extends HostBase<Long> {
    public IPv4Address(long value) {
        super(value);
    }

    @Override
    public int getKind() {
        return HostType.IPV4_ADDRESS;
    }

    @Override
    public IPv4Address asIPv4() {
        return this;
    }

    public boolean sameAs(IPv4Address other) {
        if (ObjectHelper.referenceEquals(null, other)) {
            return false;
        }
        if (ObjectHelper.referenceEquals(this, other)) {
            return true;
        }
        // Compares the unboxed numbers, because == on two boxed Long values tests identity rather
        // than value.
        return getValue().longValue() == other.getValue().longValue();
    }

    @Override
    public boolean equals(Object o) {
        return sameAs(TypeConverter.asType(o, IPv4Address.class));
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
