/*
 * Wraps a PresOfNode in an XPathAxisSet built once in the constructor and returned by getInner.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.PresOfNode;

class ParagraphWrapper extends ChartElement {
    private XPathAxisSet inner;

    public XPathAxisSet getInner() {
        return inner;
    }
    public ParagraphWrapper(PresOfNode inner) {
        this.inner = new XPathAxisSet(inner);
    }
}
