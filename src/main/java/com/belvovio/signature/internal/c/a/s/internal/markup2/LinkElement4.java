/*
 * Loads and saves an element that carries an updateAutomatic flag and an optional extLst child,
 * which is written under the "p" prefix. Attributes and children share the KEYS table: position 0
 * is the attribute and position 1 is the child. Each handler accepts only its own position.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlValueConverter;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * Object Linking Embedding
 */
public class LinkElement4 extends XmlElementBase
{
    // Attributes
    private boolean updateAutomatic;

    // Children
    private ExtensionListNode extensionList;

    public LinkElement4()
    {
        resetFields();
    }

    /**
     * Load LinkElement4 element
     */
    public LinkElement4(XmlReader currentNode)
    {
        resetFields();
        readAttributes(currentNode, new AttributeHandler()
        {
            @Override
            public boolean handle(String localName, String value)
            {
                // Only position 0 counts here. An attribute named extLst finds position 1, matches
                // no case and returns false.
                switch (KEYS.indexOf(localName))
                {
                    case 0:
                    {
                        updateAutomatic = XmlValueConverter.parseBoolean(value);
                        return true;
                    }
                }
                return false;
            }
        });
        readChildren(currentNode, new ChildHandler()
        {
            @Override
            public boolean handle(XmlReader node)
            {
                // Only position 1 is handled. A child element named updateAutomatic resolves to 0
                // and is rejected.
                switch (KEYS.indexOf(currentNode.getLocalName()))
                {
                    case 1:
                    {
                        extensionList = new ExtensionListNode(currentNode);
                        return true;
                    }
                }
                return false;
            }
        });
    }

    private void resetFields()
    {
        updateAutomatic = false;
    }

    /**
     * Write LinkElement4 element
     */
    @Override
    public void writeElement(String namespace, XmlWriter xmlWriter, String localName)
    {
        xmlWriter.writeStartElement(namespace, localName, null);
        // false is the reset value, so the attribute appears only when the flag is set, and then
        // always as "1". A loaded updateAutomatic="0" is therefore not written back.
        if (updateAutomatic != false)
        {
            xmlWriter.writeAttribute("updateAutomatic", updateAutomatic ? "1" : "0");
        }
        if (extensionList != null)
        {
            extensionList.writeElement("p", xmlWriter, "extLst");
        }
        xmlWriter.writeEndElement();
    }

    public final boolean isUpdateAutomatic()
    {
        return updateAutomatic;
    }

    public final void setUpdateAutomatic(boolean value)
    {
        updateAutomatic = value;
    }

    // Attribute and element names.
    private static final KeywordTable KEYS = new KeywordTable(
            "updateAutomatic",
            "extLst");
}
