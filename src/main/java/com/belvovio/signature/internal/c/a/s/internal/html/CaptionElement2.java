package com.belvovio.signature.internal.c.a.s.internal.html;

import com.belvovio.signature.internal.dom2.QualifiedName;
import com.belvovio.signature.internal.dom2.XmlDocument2;
import com.belvovio.signature.internal.c.a.s.internal.htmldom.HtmlElement;
import com.belvovio.signature.internal.c.a.s.internal.htmldom.NodeVisitor;

/**
 * Table caption. It is traversed together with its children.
 */
public class CaptionElement2 extends HtmlElement {
    public CaptionElement2(QualifiedName qualifiedName, XmlDocument2 owner) {
        super(qualifiedName, owner);
    }

    /**
     * Gets or sets a value indicating the position of a table caption relative to the
     * table; "top" when not set.
     */
    public final String getAlign() {
        // Unlike the other string getters, the fallback here is "top", so an absent align never
        // reads as an empty string.
        return getStringAttribute("align", "top");
    }


    public final void setAlign(String value) {
        setStringAttribute("align", value);
    }

    @Override
    public void accept(NodeVisitor visitor) {
        // visitStart and visitEnd bracket the children.
        visitor.visitStart(this);
        visitChildren(visitor);
        visitor.visitEnd(this);
    }
}
