/*
 * Holds one optional format element; copyFrom gives this holder a deep clone of another holder's
 * format, or null when that holder has none.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.CopyableElement;

class FormatHolder2 extends AbstractFormatBase {
    private CopyableElement format;

    public final CopyableElement getFormat() {
        return format;
    }

    public final void setFormat(CopyableElement value) {
        format = value;
    }

    public final void copyFrom(FormatHolder2 holder) {
        if (holder.format != null) {
            format = holder.format.deepClone();
        } else {
            format = null;
        }
    }
}
