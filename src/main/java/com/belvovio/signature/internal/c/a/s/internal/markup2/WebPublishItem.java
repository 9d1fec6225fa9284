/*
 * Reads and writes a publish target element made only of attributes: a numeric id, the strings
 * divId, sourceObject, destinationFile and title, and an autoRepublish flag. Loading clears the
 * flag, stores each recognized attribute, then reads the content. Writing emits id, divId and
 * destinationFile every time, and the other three only when they are set.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlValueConverter;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * Publish Target Item
 */
public class WebPublishItem extends XmlElementBase
{
    // Attributes
    private long id;
    /**
     * The string fields stay null until an attribute supplies them. That null is what keeps
     * sourceObject and title out of the output.
     */
    private String divId;
    private String sourceObject;
    private String destinationFile;
    private String title;
    private boolean autoRepublish;

    public WebPublishItem()
    {
        resetFields();
    }

    /**
     * Load WebPublishItem element
     */
    public WebPublishItem(XmlReader currentNode)
    {
        resetFields();
        readAttributes(currentNode, new AttributeHandler()
        {
            @Override
            public boolean handle(String localName, String value)
            {
                switch (ATTRIBUTE_NAMES.indexOf(localName))
                {
                    case 0:
                    {
                        // id is parsed to a long, so id="7" is stored as 7 and later written back
                        // through formatLong.
                        id = parseLong(value);
                        return true;
                    }
                    case 1:
                    {
                        divId = value;
                        return true;
                    }
                    case 2:
                    {
                        sourceObject = value;
                        return true;
                    }
                    case 3:
                    {
                        destinationFile = value;
                        return true;
                    }
                    case 4:
                    {
                        title = value;
                        return true;
                    }
                    case 5:
                    {
                        // autoRepublish uses XmlValueConverter.parseBoolean and is later written
                        // only when true, always as "1".
                        autoRepublish = XmlValueConverter.parseBoolean(value);
                        return true;
                    }
                }
                return false;
            }
        });
        readContent(currentNode);
    }

    /**
     * Only autoRepublish is reset here. The other fields rely on Java defaults: 0 for id and null
     * for the strings.
     */
    private void resetFields()
    {
        autoRepublish = false;
    }

    /**
     * Write WebPublishItem element
     */
    @Override
    public void writeElement(String namespace, XmlWriter xmlWriter, String localName)
    {
        xmlWriter.writeStartElement(namespace, localName, null);
        // id, divId and destinationFile are written with no presence check. An id that was never
        // loaded still goes out as the text formatLong gives for 0.
        xmlWriter.writeAttribute("id", XmlValueConverter.formatLong(id));
        xmlWriter.writeAttribute("divId", divId);
        if (sourceObject != null)
        {
            xmlWriter.writeAttribute("sourceObject", sourceObject);
        }
        xmlWriter.writeAttribute("destinationFile", destinationFile);
        if (title != null)
        {
            xmlWriter.writeAttribute("title", title);
        }
        // A false flag is left out entirely, matching its reset value.
        if (autoRepublish != false)
        {
            xmlWriter.writeAttribute("autoRepublish", autoRepublish ? "1" : "0");
        }
        xmlWriter.writeEndElement();
    }

    // Attribute names.
    private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable(
            "id",
            "divId",
            "sourceObject",
            "destinationFile",
            "title",
            "autoRepublish");
}
