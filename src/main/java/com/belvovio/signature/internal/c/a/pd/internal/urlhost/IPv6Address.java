/*
 * Represents an IPv6 host as an array of eight int pieces that starts as all zeros. Only the low
 * 16 bits of each piece count, and sameAs and hashCode apply the same mask, so equal addresses
 * always hash alike.
 */
package com.belvovio.signature.internal.c.a.pd.internal.urlhost;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * Represents IP v6 address.
 */
public class IPv6Address extends HostBase<int[]> {

    public IPv6Address() {
        super(new int[]{0, 0, 0, 0, 0, 0, 0, 0});
    }

    @Override
    public int getKind() {
        return HostType.IPV6_ADDRESS;
    }

    @Override
    public IPv6Address asIPv6() {
        return this;
    }

    public boolean sameAs(IPv6Address other) {
        if (ObjectHelper.referenceEquals(null, other)) {
            return false;
        }
        if (ObjectHelper.referenceEquals(this, other)) {
            return true;
        }
        for (int i = 0; i < getValue().length; i++) {
            // The mask makes 0x10001 and 0x0001 compare equal; the loop runs over this array's
            // length and reads the other array at the same indices.
            if ((getValue()[i] & 0xffff) != (other.getValue()[i] & 0xffff)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean equals(Object o) {
        return sameAs(TypeConverter.asType(o, IPv6Address.class));
    }

    @Override
    public int hashCode() {
        int hash = 0;
        for (int piece : getValue()) {
            // Uses the same 16-bit mask as sameAs in place of the identity-based hash that the
            // base class would give for an array.
            hash = 31 * hash + (piece & 0xffff);
        }
        return hash;
    }
}
