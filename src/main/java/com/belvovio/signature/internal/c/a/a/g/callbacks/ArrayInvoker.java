/*
 * Passes two int arrays straight to a caller-supplied callback, with no checks or copying of its
 * own.
 */
package com.belvovio.signature.internal.c.a.a.g.callbacks;

public final class ArrayInvoker {

    public static void invoke(int[] a, int[] b, ArrayCallback callback) {
        callback.apply(a, b);
    }

    /**
     * Callback that receives two int arrays.
     */
    public interface ArrayCallback {
        void apply(int[] a, int[] b);
    }
}
