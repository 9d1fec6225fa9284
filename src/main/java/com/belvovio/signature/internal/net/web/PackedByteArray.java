/*
 * Holds a fixed-size byte array whose first two bytes carry an address family, low byte first. The
 * remaining bytes are set and read by position. Equality and hashing cover every byte including
 * the family. toString prints the family name, the total length and the bytes after the first two.
 */
package com.belvovio.signature.internal.net.web;

import com.belvovio.signature.internal.common.platform.dotnet.lang.ClassNames;
import com.belvovio.signature.internal.common.platform.dotnet.system.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.NumberFormatter;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.ported.framework.core.system.sockets.AddressFamily;

/**
 * Stores a socket address as a byte array; the first two bytes hold the
 * address family.
 */
public class PackedByteArray {

    private byte[] data;

    public PackedByteArray(int addressFamily, int size) {
        // Two bytes are needed for the family, and size 2 leaves no payload.
        if (size < 2) {
            throw new ArgumentOutOfRangeException2("size is too small");
        }

        data = new byte[size];
        data[0] = (byte) addressFamily;
        data[1] = TypeUtils.toByte((Integer) ((addressFamily >> 8)), 9);
    }

    public int getSize() {
        // Rebuilds a number from the two family bytes with the first byte low: bytes 23 and 1 give
        // 23 + 256 = 279. The array length comes from getCapacity instead.
        return TypeUtils.toInt(data[0], 6) + (TypeUtils.toInt(data[1], 6) << 8);
    }

    public int getCapacity() {
        return data.length;
    }

    public byte getByte(int pos) {
        // Positions 0 and 1 are the family bytes, so setByte on them changes the family.
        return data[pos];
    }

    public void setByte(int pos, byte val) {
        data[pos] = val;
    }

    @Override
    public String toString() {
        String familyName = ClassNames.toString(AddressFamily.class, TypeUtils.toInt(data[0], 6));
        int size = data.length;
        String result = StringUtils.concat(new String[]{familyName, ":", NumberFormatter.format(size), ":{"});

        // The payload starts at index 2, and commas go between bytes, not after the last. Capacity
        // 4 with payload 7 and 9 prints the family name followed by ":4:{7,9}".
        for (int i = 2; i < size; i++) {
            int b = TypeUtils.toInt(data[i], 6);
            result = StringUtils.concat(new String[]{result, NumberFormatter.format(b)});
            if (i < size - 1) {
                result = StringUtils.concat(new String[]{result, ","});
            }
        }

        return StringUtils.concat(new String[]{result, "}"});
    }

    @Override
    public boolean equals(Object objParam) {
        PackedByteArray pba = TypeUtils.asType(objParam, PackedByteArray.class);

        // Arrays of different lengths are never equal, even with the same family and the same
        // leading payload.
        if (pba == null || pba.data.length != data.length) {
            return false;
        }

        byte[] pbaData = pba.data;
        for (int i = 0; i < data.length; i++) {
            if (TypeUtils.toInt(pbaData[i], 6) != TypeUtils.toInt(data[i], 6)) {
                return false;
            }
        }

        return true;
    }

    @Override
    public int hashCode() {
        int acum = 0;

        for (int i = 0; i < data.length; i++) {
            // Sums each unsigned byte plus its index: {2,0,5} gives 2+0 + 0+1 + 5+2 = 10. Equal
            // arrays give equal sums, as equals requires.
            acum += ((int) data[i]) & 0xff;
            acum += i;
        }

        return acum;
    }

}
