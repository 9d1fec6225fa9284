package com.belvovio.signature.internal.c.a.s.internal.html;

import com.belvovio.signature.internal.dom2.QualifiedName;
import com.belvovio.signature.internal.dom2.XmlDocument2;
import com.belvovio.signature.internal.c.a.s.internal.htmldom.HtmlElement;
import com.belvovio.signature.internal.c.a.s.internal.htmldom.NodeVisitor;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * Label element. Its owner is either set through IDocumentHolder or found by searching its
 * ancestors.
 */
public class LabelElement extends HtmlElement implements IDocumentHolder {
    private ElementNode owner;

    public LabelElement(QualifiedName qualifiedName, XmlDocument2 owner) {
        super(qualifiedName, owner);
    }

    /**
     * Gets the {@link ElementNode} this label belongs to, looked up on first use
     * unless it was set explicitly.
     */
    public final ElementNode getOwner() {
        // A null lookup result is not cached, so the ancestor search repeats on every call until
        // it finds an owner.
        if (owner == null) {
            owner = findAncestor(ElementNode.class);
        }

        return owner;
    }

    @Override
    public final void setOwner(ElementNode owner) {
        // An explicit owner, including one set before the first get, replaces the ancestor lookup.
        // Setting null brings the lookup back.
        this.owner = owner;
    }

    /**
     * Gets or sets a value that specifies a keyboard shortcut to access a {@link LabelElement}.
     */
    public final String getAccessKey() {
        return getStringAttribute("accesskey", StringHelper.Empty);
    }


    public final void setAccessKey(String value) {
        setStringAttribute("accesskey", value);
    }

    /**
     * Gets or sets a value indicating the element ID for which the label is defined.
     */
    public final String getHtmlFor() {
        return getStringAttribute("htmlfor", StringHelper.Empty);
    }


    public final void setHtmlFor(String value) {
        setStringAttribute("htmlfor", value);
    }

    @Override
    public void accept(NodeVisitor visitor) {
        // The children are visited between visitStart and visitEnd.
        visitor.visitStart(this);
        visitChildren(visitor);
        visitor.visitEnd(this);
    }
}
