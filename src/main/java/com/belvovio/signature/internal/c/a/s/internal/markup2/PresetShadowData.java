/*
 * Reads and writes an empty element that carries one optional attribute, text:style-name. The
 * reader constructor keeps that attribute through an attribute handler and then calls readContent;
 * writeElement writes the attribute only when it is set.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.yd;

public class PresetShadowData extends XmlElementBase {
    private String styleName;
    private static final KeywordTable STYLE_NAME_ATTR = new KeywordTable("text:style-name");

    @Override // com.belvovio.signature.internal.c.a.s.internal.markup2.XmlElementBase
    public void writeElement(String prefix, XmlWriter xmlWriter, String localName) {
        xmlWriter.writeStartElement(prefix, localName, null);
        if (this.styleName != null) {
            // The attribute name is written literally as text:style-name, and it is left out while
            // styleName is null.
            xmlWriter.writeAttributeString("text:style-name", this.styleName);
        }
        xmlWriter.writeEndElement();
    }

    public PresetShadowData(yd xmlReader) {
        readAttributes(xmlReader, new XmlElementBase.AttributeHandler() {
            @Override // com.belvovio.signature.internal.c.a.s.internal.markup2.XmlElementBase.AttributeHandler
            public boolean handle(String name, String value) {
                // The match uses the full text "text:style-name", so only an attribute name given
                // in that exact form is kept.
                switch (PresetShadowData.STYLE_NAME_ATTR.indexOf(name)) {
                    case 0:
                        PresetShadowData.this.styleName = value;
                        return true;
                    default:
                        return false;
                }
            }
        });
        readContent(xmlReader);
    }

    /**
     * styleName starts null, so the element is written without the attribute.
     */
    public PresetShadowData() {
    }
}
