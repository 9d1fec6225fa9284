/*
 * Copies each Byte of an ItemList, in index order, into a new byte array of equal length; an empty
 * list yields an empty array.
 */
package com.belvovio.signature.internal.c.a.a.g.bootstrap;

import com.belvovio.signature.internal.collections.sorted.ItemList;

public class ByteArrays {
    public static byte[] toByteArray(final ItemList<Byte> chars) {
        final byte[] bytes = new byte[chars.size()];
        for (int i = 0; i < chars.size(); ++i) {
            bytes[i] = chars.get_Item(i).byteValue();
        }
        return bytes;
    }
}
