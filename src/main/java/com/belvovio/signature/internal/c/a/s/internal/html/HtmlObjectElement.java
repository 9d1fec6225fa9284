package com.belvovio.signature.internal.c.a.s.internal.html;

import com.belvovio.signature.internal.dom2.QualifiedName;
import com.belvovio.signature.internal.dom2.XmlDocument2;
import com.belvovio.signature.internal.c.a.s.internal.htmldom.HtmlElement;
import com.belvovio.signature.internal.c.a.s.internal.htmldom.NodeVisitor;

/**
 * Object element acting as a document holder. Its owner is found lazily among its ancestors unless
 * set explicitly.
 */
public class HtmlObjectElement extends HtmlElement implements IDocumentHolder {

    /// <summary>
    /// Initializes a new instance of <see cref="HtmlObjectElement"/>.
    /// </summary>
    /// <param name="tagName">The local tag name.</param>
    /// <param name="ownerDocument">The owning document.</param>
    public HtmlObjectElement(QualifiedName tagName, XmlDocument2 ownerDocument) {
        super(tagName, ownerDocument);
    }

    private OwnerElement owner;

    /// <summary>
    /// Gets the owner element, looking it up among the ancestors on first access.
    /// </summary>
    public final OwnerElement getOwner() {
        // Without an OwnerElement ancestor the field stays null, and the search repeats on each
        // call.
        if (owner == null)
            owner = findAncestor(OwnerElement.class);
        return owner;
    }

    @Override
    public final void setOwner(OwnerElement owner) {
        this.owner = owner;
    }

    /// <summary>
    /// Accepts a visitor to transverse and transform the element and all its
    /// descendants.
    /// </summary>
    /// <param name="visitor">
    /// The visitor.
    /// </param>
    @Override
    public void accept(NodeVisitor visitor) {
        // The result of visitStart is ignored, so the children are always visited before visitEnd.
        visitor.visitStart(this);

        visitChildren(visitor);

        visitor.visitEnd(this);
    }
}
