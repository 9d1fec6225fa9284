/*
 * Exposes the current value of a static integer counter through a single static getter.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.imaging.codec.MethodMarker;

public final class Counter2
{
    private static int count;
    
    @MethodMarker
    public static int getCount() {
        return Counter2.count;
    }
}
