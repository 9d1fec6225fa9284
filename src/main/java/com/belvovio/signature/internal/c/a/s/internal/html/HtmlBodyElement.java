package com.belvovio.signature.internal.c.a.s.internal.html;

import com.belvovio.signature.internal.dom2.QualifiedName;
import com.belvovio.signature.internal.dom2.XmlDocument2;
import com.belvovio.signature.internal.c.a.s.internal.htmldom.HtmlElement;
import com.belvovio.signature.internal.c.a.s.internal.htmldom.NodeVisitor;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * Body element exposing legacy presentation attributes as strings. Each getter returns an empty
 * string when its attribute is absent.
 */
public class HtmlBodyElement extends HtmlElement {

    /// <summary>
    /// Initializes a new instance of <see cref="HtmlBodyElement"/>.
    /// </summary>
    /// <param name="tagName">The local tag name.</param>
    /// <param name="ownerDocument">The owning document.</param>
    public HtmlBodyElement(QualifiedName tagName, XmlDocument2 ownerDocument) {
        super(tagName, ownerDocument);
    }

    /// <summary>
    /// Gets or sets the Alink attribute.
    /// </summary>
    public final String getAlink() {
        return getStringAttribute("alink", StringHelper.EMPTY);
    }

    public final void setAlink(String value) {
        setStringAttribute("alink", value);
    }

    /// <summary>
    /// Gets or sets the Background attribute.
    /// </summary>
    public final String getBackground() {
        return getStringAttribute("background", StringHelper.EMPTY);
    }

    public final void setBackground(String value) {
        setStringAttribute("background", value);
    }

    /// <summary>
    /// Gets or sets the Bgcolor attribute.
    /// </summary>
    public final String getBgcolor() {
        return getStringAttribute("bgcolor", StringHelper.EMPTY);
    }

    public final void setBgcolor(String value) {
        setStringAttribute("bgcolor", value);
    }

    /// <summary>
    /// Gets or sets the Link attribute.
    /// </summary>
    public final String getLink() {
        return getStringAttribute("link", StringHelper.EMPTY);
    }

    public final void setLink(String value) {
        setStringAttribute("link", value);
    }

    /// <summary>
    /// Gets or sets the Text attribute.
    /// </summary>
    public final String getText() {
        return getStringAttribute("text", StringHelper.EMPTY);
    }

    public final void setText(String value) {
        setStringAttribute("text", value);
    }

    /// <summary>
    /// Gets or sets the Vlink attribute.
    /// </summary>
    public final String getVlink() {
        return getStringAttribute("vlink", StringHelper.EMPTY);
    }

    public final void setVlink(String value) {
        setStringAttribute("vlink", value);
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
        // The result of visitStart is ignored here, so the children are always visited.
        visitor.visitStart(this);

        visitChildren(visitor);

        // visitEnd always follows the children.
        visitor.visitEnd(this);
    }
}
