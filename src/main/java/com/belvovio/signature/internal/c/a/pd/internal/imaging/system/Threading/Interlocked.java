/*
 * Has no members; the private constructor blocks instances.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Threading;

public final class Interlocked {
    private Interlocked() {
    }

}
