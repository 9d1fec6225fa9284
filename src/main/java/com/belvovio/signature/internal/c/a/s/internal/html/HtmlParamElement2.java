package com.belvovio.signature.internal.c.a.s.internal.html;

import com.belvovio.signature.internal.dom2.QualifiedName;
import com.belvovio.signature.internal.dom2.XmlDocument2;
import com.belvovio.signature.internal.c.a.s.internal.htmldom.HtmlElement;
import com.belvovio.signature.internal.c.a.s.internal.htmldom.NodeVisitor;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * Param element exposing only align, which reads as an empty string when absent.
 */
public class HtmlParamElement2 extends HtmlElement {

    /// <summary>
    /// Initializes a new instance of <see cref="HtmlParamElement2"/>.
    /// </summary>
    /// <param name="tagName">The local tag name.</param>
    /// <param name="ownerDocument">The owning document.</param>
    public HtmlParamElement2(QualifiedName tagName, XmlDocument2 ownerDocument)
    {
        super(tagName, ownerDocument);
    }

    /// <summary>
    /// Gets or sets the Align attribute.
    /// </summary>
    public final String getAlign()
    {
        return getStringAttribute("align", StringHelper.EMPTY);
    }

    public final void setAlign(String value)
    {
        setStringAttribute("align", value);
    }

    /// <summary>
    /// Accepts a visitor to transverse and transform the element and all its descendants.
    /// </summary>
    /// <param name="visitor">The visitor.</param>
    @Override
    public void accept(NodeVisitor visitor)
    {
        // Reports this element through visitRootStart and visitRootEnd rather than visitStart and
        // visitEnd. Children are always visited in between.
        visitor.visitRootStart(this);

        visitChildren(visitor);

        visitor.visitRootEnd(this);
    }
}
