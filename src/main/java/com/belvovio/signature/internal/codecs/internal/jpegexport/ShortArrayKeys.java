/*
 * Wraps a short array in a key whose equality and hash follow the array's contents, so arrays can
 * be used as hash-map keys; wrap is a shorthand for the constructor.
 */
package com.belvovio.signature.internal.codecs.internal.jpegexport;

import java.util.Arrays;

public class ShortArrayKeys {
    public static ShortArrayKey wrap(short[] values) {
        return new ShortArrayKey(values);
    }

    public static class ShortArrayKey {
        private short[] values;
        private final int hash;

        public ShortArrayKey(short[] values){
            super();
            this.values = values;
            // The hash is computed once, here. The array is stored without copying, so changing
            // its elements afterwards leaves the stored hash out of step with equals.
            this.hash = Arrays.hashCode(values);
        }
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // The exact class must match, so a subclass instance never equals a plain key with the
            // same contents.
            if (o == null || getClass() != o.getClass()) return false;

            ShortArrayKey that = (ShortArrayKey) o;

            return Arrays.equals(values, that.values);

        }
        @Override
        public int hashCode() {
            return this.hash;
        }
    }
}
