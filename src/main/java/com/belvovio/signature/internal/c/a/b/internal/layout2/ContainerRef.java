/*
 * Holds one RectangleF2. Both the getter and the setter pass the rectangle through copy(), so the
 * stored object is not the one the caller passed in. A null argument to the setter throws
 * NullPointerException.
 */
package com.belvovio.signature.internal.c.a.b.internal.layout2;

import com.belvovio.signature.internal.ported.dotnet.runtime.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.RectangleF2;

public class ContainerRef extends Node2 {
    private RectangleF2 holder = new RectangleF2();

    public final RectangleF2 getHolder() {
        return holder.copy();
    }

    public final void setHolder(RectangleF2 value) {
        holder = value.copy();
    }
}
