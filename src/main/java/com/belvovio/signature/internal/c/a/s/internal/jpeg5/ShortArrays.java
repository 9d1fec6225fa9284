/*
 * Lets short arrays act as hash map or set keys by comparing them by content instead of by
 * identity; wrap is a shorthand for the key's constructor.
 */
package com.belvovio.signature.internal.c.a.s.internal.jpeg5;

import java.util.Arrays;

public class ShortArrays {
    public static ShortArrayKey wrap(short[] shorts) {
        return new ShortArrayKey(shorts);
    }

    public static class ShortArrayKey {
        private short[] data;
        /**
         * Hashed once from the contents at construction, so the array must not change while the
         * key sits in a hash map, or lookups will miss.
         */
        private final int hash;

        public ShortArrayKey(short[] data) {
            this.data = data;
            hash = Arrays.hashCode(data);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            ShortArrayKey that = (ShortArrayKey) o;
            // Equal when the arrays hold the same values in the same order; two keys wrapping null
            // arrays are also equal.
            return Arrays.equals(data, that.data);
        }

        @Override
        public int hashCode() {
            return hash;
        }
    }
}
