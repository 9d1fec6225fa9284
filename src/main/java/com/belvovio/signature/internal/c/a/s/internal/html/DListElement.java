/*
 * Exposes the compact attribute of a definition list and visits the element as a plain start,
 * children, end sequence.
 */
package com.belvovio.signature.internal.c.a.s.internal.html;

import com.belvovio.signature.internal.dom2.QualifiedName;
import com.belvovio.signature.internal.dom2.XmlDocument2;
import com.belvovio.signature.internal.c.a.s.internal.htmldom.HtmlElement;
import com.belvovio.signature.internal.c.a.s.internal.htmldom.NodeVisitor;

public class DListElement extends HtmlElement {
    public DListElement(QualifiedName qualifiedName, XmlDocument2 owner) {
        super(qualifiedName, owner);
    }

    /**
     * Gets or sets a value indicating whether to compact the rendering of a definition list.
     */
    public final boolean isCompact() {
        // Uses the typed getter with default false, so a missing or unconverted attribute reads as
        // false.
        return getAttributeValue("compact", false, Boolean.class);
    }


    public final void setCompact(boolean value) {
        // Writes through setBooleanAttribute2 rather than setStyleClass, which ListElement2 and
        // OListElement use for compact.
        setBooleanAttribute2("compact", value);
    }

    @Override
    public void accept(NodeVisitor visitor) {
        visitor.visitStart(this);
        visitChildren(visitor);
        visitor.visitEnd(this);
    }
}
