/*
 * A value key made of public mutable fields: equality compares all five by value, and hashCode
 * draws on the same five, so equal keys hash alike. hashCode calls name.hashCode(), so name must
 * be non-null before hashing. When mask is 0 the AND steps clear everything and the hash is just
 * version.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixels;

import com.belvovio.signature.internal.array.TypeUtils;

import java.util.Arrays;

public class LookupKey {

    public byte[] data;
    public int mask;
    public int rank;
    public String name;
    public int version;

    @Override
    public int hashCode() {
        int result = Arrays.hashCode(data);
        result &= mask;
        result &= rank;
        result &= name.hashCode();
        result ^= version;
        return result;
    }

    /**
     * Fields should not change while the key sits in a hash-based collection, since both hash and
     * equality read them.
     */
    private boolean sameAs(LookupKey other) {
        return TypeUtils.valueEquals(other.data, data) &&
                other.mask == mask && other.rank == rank &&
                TypeUtils.valueEquals(other.name, name) &&
                other.version == version;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof LookupKey))
            return false;
        return sameAs((LookupKey) obj);
    }
}
