package com.belvovio.signature.internal.c.a.s.internal.html;

import com.belvovio.signature.internal.dom2.QualifiedName;
import com.belvovio.signature.internal.dom2.XmlDocument2;
import com.belvovio.signature.internal.c.a.s.internal.htmldom.HtmlElement;
import com.belvovio.signature.internal.c.a.s.internal.htmldom.NodeVisitor;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 * Map element whose AREA descendants are exposed as a collection.
 */
public class HtmlMapElement extends HtmlElement {
    /// <summary>
    /// Initializes a new instance of <see cref="HtmlMapElement"/>.
    /// </summary>
    /// <param name="tagName">The local tag name.</param>
    /// <param name="ownerDocument">The owning document.</param>
    public HtmlMapElement(QualifiedName tagName, XmlDocument2 ownerDocument) {
        super(tagName, ownerDocument);
    }

    /// <summary>
    /// Gets the associated AREA elements.
    /// </summary>
    public final HtmlFormControlsBase getArea() {
        // A new collection is built on every call from the AREA elements found at that moment.
        return new HtmlOptionCollection(findElements("AREA"));
    }

    /// <summary>
    /// Gets or sets the Name attribute.
    /// </summary>
    public final String getName() {
        return getStringAttribute("name", StringHelper.EMPTY);
    }

    public final void setName(String value) {
        setStringAttribute("name", value);
    }

    /// <summary>
    /// Accepts a visitor to transverse and transform the element and all its descendants.
    /// </summary>
    /// <param name="visitor">The visitor.</param>
    @Override
    public void accept(NodeVisitor visitor) {
        // Only the children are visited. The visitor gets no start or end call for the map element
        // itself.
        visitChildren(visitor);
    }
}
