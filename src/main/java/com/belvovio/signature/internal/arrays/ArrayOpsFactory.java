package com.belvovio.signature.internal.arrays;

import com.belvovio.signature.internal.shared.runtime.core.internal.reflection.ClassUtils;

/**
 * Creates array operations for a given array component type.
 */
public final class ArrayOpsFactory {
    private ArrayOpsFactory() {
    }

    /**
     * Creates operations implementation for a given array component type.
     *
     * @param klass the array component type
     * @return the operations implementation
     */
    public static ArrayOps forType(Class<?> klass) {
        // The type is normalized by ClassUtils.resolveType before any check, so all branches below
        // test the resolved class.
        klass = ClassUtils.resolveType(klass);
        // Object operations
        if (!klass.isPrimitive()) {
            return new ObjectArrayOps(klass);
        }
        // Primitive operations
        if (klass == byte.class) {
            return new ByteArrayOps();
        }
        if (klass == short.class) {
            return new ShortArrayOps();
        }
        if (klass == int.class) {
            return new IntArrayOps();
        }
        if (klass == long.class) {
            return new LongArrayOps();
        }
        if (klass == char.class) {
            return new CharArrayOps();
        }
        if (klass == float.class) {
            return new FloatArrayOps();
        }
        if (klass == double.class) {
            return new DoubleArrayOps();
        }
        if (klass == boolean.class) {
            return new BooleanArrayOps();
        }
        // Only void.class reaches this throw, since it is primitive but matches no branch above.
        throw new UnsupportedOperationException("Type " + klass.getName() + " is unsupported!");
    }

    /**
     * Creates and fills arrays of one component type.
     */
    public interface ArrayOps {
        /**
         * Returns an array of length n; init is the value every element starts with.
         */
        Object newArray(int n, Object init);

        /**
         * Overwrites every element of array r with v; r must already match this component type.
         */
        void fill(Object r, Object v);
    }

}
