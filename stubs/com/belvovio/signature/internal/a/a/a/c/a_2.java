// Stand-in for the embedded archive engine's array helper internal.a.a.a.c.a_2, of which
// domain.rendering.DecimalBytes calls c (unbox a Byte[] into a byte[]), on plain Java.
package com.belvovio.signature.internal.a.a.a.c;

/**
 * Array conversions.
 */
public final class a_2 {
    private a_2() {
    }

    /**
     * The bytes of a boxed byte array, in order; null gives null.
     *
     * @throws NullPointerException when an element is null
     */
    public static byte[] c(Byte[] values) {
        if (values == null) {
            return null;
        }
        byte[] result = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            result[i] = values[i];
        }
        return result;
    }
}
