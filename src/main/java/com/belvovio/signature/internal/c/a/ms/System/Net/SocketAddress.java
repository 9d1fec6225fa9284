/*
 * Holds a socket address as a byte array. The first two bytes carry the address family, low byte
 * first, and the remaining bytes are free-form data reached through get_Item and set_Item.
 * Equality and hashing compare the whole array, family bytes included.
 */
package com.belvovio.signature.internal.c.a.ms.System.Net;

import com.belvovio.signature.internal.c.a.ms.System.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.ms.System.Array;
import com.belvovio.signature.internal.c.a.ms.System.EnumExtensions;
import com.belvovio.signature.internal.c.a.ms.System.Int32Extensions;
import com.belvovio.signature.internal.c.a.ms.System.Net.Sockets.AddressFamily;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;

public class SocketAddress {
    private byte[] data;

    /**
     * The size counts the two family bytes, so anything below 2 is rejected; with family 2 and
     * size 4 the array starts as {2, 0, 0, 0}.
     */
    public SocketAddress(int family, int size) {
        if (size < 2) {
            throw new ArgumentOutOfRangeException("size is too small");
        }
        data = new byte[size];
        data[0] = (byte)family;
        data[1] = Operators.castToByte(family >> 8, 9);
    }

    /**
     * Uses a default buffer size of 32 bytes.
     */
    public SocketAddress(int family) {
        this(family, 32);
    }

    public int getFamily() {
        // Rebuilds the family from the two stored bytes; for {2, 0, ...} this is 2 + (0 << 8) = 2.
        return Operators.castToInt32(data[0], 6) + (Operators.castToInt32(data[1], 6) << 8);
    }

    public int getSize() {
        return (Array.boxing(data)).getLength();
    }

    public byte get_Item(int i) {
        return data[i];
    }

    /**
     * Indexes 0 and 1 are the family bytes, so writing them changes what getFamily returns.
     */
    public void set_Item(int i, byte b) {
        data[i] = b;
    }

    /**
     * Names the family from data[0] alone, then appends the size and the bytes from index 2 on;
     * for {2, 0, 7, 9} it yields the family name followed by ":4:{7,9}".
     */
    public String toString() {
        String sb = EnumExtensions.toString(AddressFamily.class, Operators.castToInt32(Byte.valueOf(data[0]), 6));
        int size = (Array.boxing(data)).getLength();
        sb = StringExtensions.concat(new String[]{sb, ":", Int32Extensions.toString(size), ":{"});
        for (int i = 2; i < size; i++) {
            int idx = Operators.castToInt32(data[i], 6);
            sb = StringExtensions.concat(new String[]{sb, Int32Extensions.toString(idx)});
            if (i < size - 1) {
                sb = StringExtensions.concat(new String[]{sb, ","});
            }
        }
        sb = StringExtensions.concat(new String[]{sb, "}"});
        return sb;
    }

    /**
     * A null or non-SocketAddress argument, or an array of a different length, compares unequal;
     * otherwise every byte must match.
     */
    public boolean equals(Object comparand) {
        SocketAddress sa = Operators.as(comparand, SocketAddress.class);
        if (sa == null || (Array.boxing(sa.data)).getLength() != (Array.boxing(data)).getLength()) {
            return false;
        }
        byte[] data1 = sa.data;
        for (int i = 0; i < (Array.boxing(data)).getLength(); i++) {
            if (Operators.castToInt32(Byte.valueOf(data1[i]), 6) != Operators.castToInt32(Byte.valueOf(data[i]), 6)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Sums each byte plus its index, so {2, 0} gives (2 + 0) + (0 + 1) = 3; arrays that are equal
     * byte by byte always hash alike.
     */
    public int hashCode() {
        int result = 0;
        for (int i = 0; i < (Array.boxing(data)).getLength(); i++) {
            result += Operators.castToInt32(data[i], 6) + i;
        }
        return result;
    }
}
