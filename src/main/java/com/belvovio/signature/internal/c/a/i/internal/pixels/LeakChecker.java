/*
 * Reports leftover allocations after work is done. Any buffers or child scopes still held by the
 * root MemoryScope are printed to standard error, and true is returned only when neither remains
 * and the compression factory's isClean holds.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixels;

import com.belvovio.signature.internal.core.graphics.imaging.internal.allocation.MemoryScope;

public final class LeakChecker {
    public static final String token = "5bae6e2b-60f0-4adf-a778-009a8b7ada34";

    public static boolean check() {
        boolean flag = false;
        if (MemoryScope.rootScope.getTotalBufferCount() != 0) {
            System.err.println("Remained lost buffers: " + MemoryScope.rootScope.getTotalBufferCount());
            flag = true;
        }
        if (!MemoryScope.rootScope.getChildScopes().isEmpty()) {
            System.err.println("Remained lost scopes: " + MemoryScope.rootScope.getChildScopes().size());
            flag = true;
        }
        // The cast throws ClassCastException if getInstance returns another factory type.
        CompressionFactory compressionFactory = (CompressionFactory) CompressionFactory.getInstance();

        // isClean is only consulted when no buffers or scopes remain, since && stops at the first
        // false.
        return !flag && compressionFactory.isClean();
    }

    private LeakChecker() {
    }

}
