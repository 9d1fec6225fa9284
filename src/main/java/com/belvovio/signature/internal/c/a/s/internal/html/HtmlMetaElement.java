package com.belvovio.signature.internal.c.a.s.internal.html;

import com.belvovio.signature.internal.dom2.QualifiedName;
import com.belvovio.signature.internal.dom2.XmlDocument2;
import com.belvovio.signature.internal.c.a.s.internal.htmldom.HtmlElement;
import com.belvovio.signature.internal.c.a.s.internal.htmldom.NodeVisitor;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * Meta element exposing its attributes as strings, with absent attributes read as an empty string.
 * Its accept makes no visitor calls, so neither this element nor anything under it is ever
 * visited.
 */
public class HtmlMetaElement extends HtmlElement {

    /// <summary>
    /// Initializes a new instance of <see cref="HtmlMetaElement"/>.
    /// </summary>
    /// <param name="tagName">The local tag name.</param>
    /// <param name="ownerDocument">The owning document.</param>
    public HtmlMetaElement(QualifiedName tagName, XmlDocument2 ownerDocument)
    {
        super(tagName, ownerDocument);
    }

    /// <summary>
    /// Gets or sets the Content attribute.
    /// </summary>
    public final String getContent()
    {
        return getStringAttribute("content", StringHelper.EMPTY);
    }

    public final void setContent(String value)
    {
        setStringAttribute("content", value);
    }

    /// <summary>
    /// Gets or sets the HttpEquiv attribute.
    /// </summary>
    public final String getHttpEquiv()
    {
        // Uses the hyphenated attribute name http-equiv, unlike the other properties here.
        return getStringAttribute("http-equiv", StringHelper.EMPTY);
    }

    public final void setHttpEquiv(String value)
    {
        setStringAttribute("http-equiv", value);
    }

    /// <summary>
    /// Gets or sets the Name attribute.
    /// </summary>
    public final String getName()
    {
        return getStringAttribute("name", StringHelper.EMPTY);
    }

    public final void setName(String value)
    {
        setStringAttribute("name", value);
    }

    /// <summary>
    /// Gets or sets the Scheme attribute.
    /// </summary>
    public final String getScheme()
    {
        return getStringAttribute("scheme", StringHelper.EMPTY);
    }

    public final void setScheme(String value)
    {
        setStringAttribute("scheme", value);
    }

    /// <summary>
    /// Accepts a visitor to transverse and transform the element and all its descendants.
    /// </summary>
    /// <param name="visitor">The visitor.</param>
    @Override
    public void accept(NodeVisitor visitor)
    {
        // Meta elements are not visited.
    }
}
