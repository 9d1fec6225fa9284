package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

/**
 * Describes the named bookmark for the shape.
 */
public class ShapeBookmark extends ElementBase {
    /**
     * Identifier of the shape the named bookmark points to.
     */
    private long shapeId;
    /**
     * Name of the bookmark.
     */
    private String bookmarkName;
    /**
     * Index 0 is spid and 1 is bmkName, and the switch below relies on this order.
     */
    private static final KeywordTable attributeNames;

    /**
     * Reads spid and bmkName only. Absent attributes leave shapeId at 0 and bookmarkName null, and
     * writeTo writes both attributes regardless.
     */
    public ShapeBookmark(XmlReader reader) {
        /*
        Read all attributes:
        spid, bmkName
        */
        this.readAttributes(reader, new ElementBase.AttributeHandler() {
            @Override
            public boolean handle(String attrName, String attrValue) {
                switch (attributeNames.indexOf(attrName)) {
                    case 0:
                        shapeId = ElementBase.parseLong(attrValue);
                        return true;
                    case 1:
                        bookmarkName = attrValue;
                        return true;
                    default:
                        return false;
                }
            }
        });

        this.readElement(reader);
    }

    /**
     * Creates a new instance of the {@link ShapeBookmark} class.
     */
    public ShapeBookmark() {
    }

    /**
     * Writes attributes and child elements to the XML writer.
     *
     * @param prefix XML namespace prefix.
     * @param writer XML writer.
     */
    @Override
    public void writeTo(String prefix, XmlWriter writer, String elementName) {
        /*
        start of the XML-element
        */
        writer.writeStartElement(prefix, elementName, null);

        /*
        Write all attributes:
        spid
        */
        writer.writeAttribute("spid", LongFormatter.formatLong(this.shapeId));

        /*
        bmkName
        */
        writer.writeAttribute("bmkName", this.bookmarkName);

        /*
        end of the XML-element
        */
        writer.writeEndElement();
    }

    static {
        attributeNames =
                new KeywordTable(
                        "spid",
                        "bmkName");
    }
}
