/*
 * Holds a boolean flag and a CopyableElement reference on top of AbstractFormatBase, with plain
 * unchecked getters and setters; they start as false and null.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.CopyableElement;

class FlagHolder extends AbstractFormatBase {

    private boolean flag;
    private CopyableElement element;

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public CopyableElement getElement() {
        return element;
    }

    public void setElement(CopyableElement element) {
        this.element = element;
    }
}
