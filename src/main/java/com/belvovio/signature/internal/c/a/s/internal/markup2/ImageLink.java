package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
* Image link element (attribute r:link).
 */
public class ImageLink extends ElementBase
{
    /// <summary>
    /// Image Link
    /// </summary>
    private String link;

    /// <summary>
    /// Extension List
    /// </summary>
    private ExtensionList4 extensionList;

    /// <summary>
    /// Attribute and element names
    /// </summary>
    private static final KeywordTable attributeNames = new KeywordTable("r:link", "extLst");

    /// <summary>
    /// Creates image link.
    /// </summary>
    /// <param name="reader">The reader.</param>
    public ImageLink(final XmlReader reader)
    {
        // Parse attributes
        parseAttributes(
            reader,
            new AttributeHandler()
            {
            	@Override
            	public boolean handleAttribute(String name, String value)
                {
                    // The attribute is matched by its prefixed name "r:link".
                    switch (attributeNames.indexOf(name))
                    {
                        case 0:
                            link = value;
                            return true;

                        default:
                            return false;
                    }
                }
            });

        // Parse child elements
        parseChildren(
            reader,
            new ChildHandler()
            {
            	@Override
            	public boolean handleChild(XmlReader xmlReader)
                {
                    // Child elements are matched by local name, and only extLst, code 1, is taken.
                    // A repeated extLst replaces the earlier one.
                    switch (attributeNames.indexOf(reader.getLocalName()))
                    {
                        case 1:
                            extensionList = new ExtensionList4(reader);
                            return true;

                        default:
                            return false;
                    }
                }
            });
    }

    /// <summary>
    /// Creates image link.
    /// </summary>
    public ImageLink()
    {
    }

    /// <summary>
    /// Writes this element to the xml writer.
    /// </summary>
    /// <param name="prefix">Namespace name.</param>
    /// <param name="writer">The xml writer.</param>
    /// <param name="localName">The local name.</param>
    @Override
    public void writeContent(String prefix, XmlWriter writer, String localName)
    {
        writer.writeStartElement(prefix, localName, null);

        // Declares the relationships namespace for r only when no prefix for it is in scope.
        // r:link then resolves without a second declaration when an ancestor already has one.
        if (writer.lookupPrefix("http://schemas.openxmlformats.org/officeDocument/2006/relationships") == null)
            writer.writeAttributeString("xmlns", "r", null, "http://schemas.openxmlformats.org/officeDocument/2006/relationships");

        // Written unconditionally, unlike extLst, including when link was never set by the
        // no-argument constructor.
        writer.writeAttribute("r:link", link);
        // extLst is written under the a prefix, whatever prefix it was read with.
        if (extensionList != null)
            extensionList.writeContent("a", writer, "extLst");

        writer.writeEndElement();
    }
}
