/*
 * Reads an element carrying an id attribute and an optional displacedByCustomXml attribute from an
 * XmlReader, and writes them back as w:id and w:displacedByCustomXml. The reading constructor sets
 * defaults first, maps each attribute by its index in attributeNames, and then calls readContent
 * to finish the element. Only the reading constructor fills elementId.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class BookmarkRef extends XmlElementBase {
    private String elementId;
    /**
     * Zero stands for the attribute being absent, and writeTo leaves the attribute out in that
     * case, so any value that DirectionEnum.parse turns into zero is not written back.
     */
    private int displacedByCustomXml;

    private static final KeywordTable attributeNames = new KeywordTable("w_Id", "w_DisplacedByCustomXml");

    public BookmarkRef(XmlReader xmlReader) {
        setDefaults();
        readAttributes(xmlReader, new AttributeHandler() {
            @Override
            public boolean handle(String key, String value) {
                switch (attributeNames.indexOf(key)) {
                    case 0:
                        BookmarkRef.this.elementId = value;
                        return true;
                    case 1:
                        displacedByCustomXml = DirectionEnum.parse(value);
                        return true;
                    default:
                        return false;
                }
            }
        });
        readContent(xmlReader);
    }

    public BookmarkRef() {
        setDefaults();
    }

    private void setDefaults() {
        displacedByCustomXml = 0;
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);
        writer.writeAttribute("w:id", elementId);
        if (displacedByCustomXml != 0)
            writer.writeAttribute("w:displacedByCustomXml", DirectionEnum.format(displacedByCustomXml));
        writer.writeEndElement();
    }
}
