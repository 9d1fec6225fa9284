/*
 * A BorderSpec2 that can set its border on a StrokeStyle's native border and can copy itself into
 * a new instance through copyFrom.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.StrokeStyle;

final class CloneableStyleNode2 extends BorderSpec2
{
    public final void applyTo(final StrokeStyle strokeStyle) {
        strokeStyle.getNativeBorder().setBorder(this.toNativeBorder());
    }
    
    public final BorderSpec2 copy() {
        final CloneableStyleNode2 cloneableStyleNode2;
        this.copyFrom(cloneableStyleNode2 = new CloneableStyleNode2());
        return cloneableStyleNode2;
    }
}
