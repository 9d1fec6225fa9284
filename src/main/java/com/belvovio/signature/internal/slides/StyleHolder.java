/*
 * Extends ShapeFormatBase with two plain references, a HeaderFooter2 behavior and a
 * CopyableElement trigger. Each starts as null and is read or replaced through its getter and
 * setter with no checks.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.CopyableElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.HeaderFooter2;

class StyleHolder extends ShapeFormatBase {
    private HeaderFooter2 behavior;
    private CopyableElement trigger;

    public HeaderFooter2 getBehavior() {
        return behavior;
    }

    public void setBehavior(HeaderFooter2 value) {
        behavior = value;
    }

    public CopyableElement getTrigger() {
        return trigger;
    }

    public void setTrigger(CopyableElement value) {
        trigger = value;
    }
}
