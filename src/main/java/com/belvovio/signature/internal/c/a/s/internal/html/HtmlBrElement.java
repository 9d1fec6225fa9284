package com.belvovio.signature.internal.c.a.s.internal.html;

import com.belvovio.signature.internal.dom2.QualifiedName;
import com.belvovio.signature.internal.dom2.XmlDocument2;
import com.belvovio.signature.internal.c.a.s.internal.htmldom.HtmlElement;
import com.belvovio.signature.internal.c.a.s.internal.htmldom.NodeVisitor;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * Line break element exposing only clear, which reads as empty when absent.
 */
public class HtmlBrElement extends HtmlElement {

    /// <summary>
    /// Initializes a new instance of <see cref="HtmlBrElement"/>.
    /// </summary>
    /// <param name="tagName">The local tag name.</param>
    /// <param name="ownerDocument">The owning document.</param>
    public HtmlBrElement(QualifiedName tagName, XmlDocument2 ownerDocument) {
        super(tagName, ownerDocument);
    }

    /// <summary>
    /// Gets or sets the Clear attribute.
    /// </summary>
    public final String getClear() {
        return getStringAttribute("clear", StringHelper.EMPTY);
    }

    public final void setClear(String value) {
        setStringAttribute("clear", value);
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
        // Only visitStart is called, with its result ignored. No visitEnd follows, so visitors get
        // no matching end call for this element.
        visitor.visitStart(this);
    }
}
