/*
 * Holds one CopyableElement on top of AbstractFormatBase. The setter stores the reference as
 * given.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.CopyableElement;

class ValueHolder2 extends AbstractFormatBase {
    private CopyableElement value;

    public CopyableElement getValue() {
        return value;
    }

    public void setValue(CopyableElement value) {
        this.value = value;
    }
}
