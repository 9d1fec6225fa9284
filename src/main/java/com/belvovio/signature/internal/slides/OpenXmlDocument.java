/*
 * Base XML document for Open XML parts. It keeps two static lookup tables between namespace URIs
 * and their prefixes, exposes the root and the first matching element as PositionedXmlElement, and
 * sends every createElement call to a node factory that each subclass supplies. The instance
 * fields hold a StreamBytesReader and a RelationshipCollection for package code to use.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlDocument;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlElement;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlNodeList;

abstract class OpenXmlDocument extends XmlDocument
{
    StreamBytesReader context;
    RelationshipCollection resolver;

    static final Dictionary<String, String> uriToPrefix = new Dictionary<String, String>();
    static final Dictionary<String, String> prefixToUri = new Dictionary<String, String>();
    /**
     * A flat list of URI and prefix pairs. Its length must stay even because the static block
     * reads entries two at a time. It must also be declared above that block so it is already set
     * when the loop runs.
     */
    private static final String[] namespacePairs = {
            "http://schemas.openxmlformats.org/officeDocument/2006/relationships", "r",
            "http://schemas.openxmlformats.org/presentationml/2006/main", "p",
            "http://schemas.microsoft.com/office/2006/activeX", "ox",
            "http://schemas.openxmlformats.org/drawingml/2006/main", "a",
            "http://schemas.microsoft.com/office/powerpoint/2010/main", "p14",
            "urn:schemas-microsoft-com:vml", "v",
            "http://schemas.openxmlformats.org/markup-compatibility/2006", "mc",
    };
    /**
     * Fills both maps from the same pairs, so the drawingml main URI maps to a, and a maps back to
     * that URI.
     */
    static
    {
        for (int i = 0; i < namespacePairs.length; i += 2)
        {
            uriToPrefix.set_Item(namespacePairs[i], namespacePairs[i + 1]);
            prefixToUri.set_Item(namespacePairs[i + 1], namespacePairs[i]);
        }
    }

    static final String[] relationshipUris = {
            "http://schemas.openxmlformats.org/officeDocument/2006/relationships",
            "http://schemas.openxmlformats.org/presentationml/2006/main",
            "http://schemas.openxmlformats.org/drawingml/2006/main",
            "http://schemas.microsoft.com/office/2006/activeX",
    };

    /**
     * Precomputed characters of an attribute string that declares the xml prefix and sets
     * xml:space to preserve, built once when the class loads.
     */
    static final char[] xmlnsSpaceChars =
            StringHelper.toCharArray(StringHelper.format(" xmlns:xml=\"{0}\" xml:space=\"preserve\"",
                    new Object[] { "http://www.w3.org/XML/1998/namespace" }));

    private static final char[] powerpointUriChars =
            StringHelper.toCharArray("http://schemas.microsoft.com/office/powerpoint/2010/main");

    protected abstract ElementFactoryRegistry createNodeFactory();

    public final PositionedXmlElement findFirstElement(String namespaceUri, String localName)
    {
        XmlNodeList nodes = getElementsByTagName(namespaceUri, localName);
        // Returns null when nothing matches; otherwise only the first node in document order is
        // used.
        if (nodes.getLength() < 1) return null;

        return (PositionedXmlElement) TypeHelper.cast(nodes.item(0), PositionedXmlElement.class);
    }

    public final PositionedXmlElement getRootElement()
    {
        // This must call the base method, because calling getDocumentElement here would recurse
        // into the override below and never return. A root that is not a PositionedXmlElement
        // fails with a ClassCastException.
        Object result = super.getDocumentElement();
        return (PositionedXmlElement) result;
    }

    @Override
    public XmlElement getDocumentElement()
    {
        return this.getRootElement();
    }

    @Override
    public XmlElement createElement(String prefix, String localName, String namespaceUri)
    {
        // A new factory is requested from the subclass on every call. A null element raises an
        // exception instead of being returned.
        XmlElement result = this.createNodeFactory().createElement(prefix, localName, namespaceUri, this);
        if (result != null)
        {
            return result;
        }
        throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception();
    }

    private static final KeywordTable choiceFallbackName = new KeywordTable("Choice", "Fallback");
}
