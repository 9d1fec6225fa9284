/*
 * Reads and writes an element whose only data is a type attribute, converted between its text and
 * an integer code by SpellStateCodes.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.core.api.shared.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class WordTypeElement extends ElementBase {
    /**
     * Starts at 0 in both constructors and stays 0 when the attribute is absent.
     */
    private int type;
    private static final KeywordTable attributeNames = new KeywordTable("w_Type");

    public WordTypeElement(XmlReader reader) {
        initFields();
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String atName, String atValue)
            {
                switch (attributeNames.indexOf(atName))
                {
                    case 0:
                        type = SpellStateCodes.parseSpellState(atValue);
                        return true;
                    default:
                        return false;
                }
            }
        });
        // The rest of the element goes to readContent, because no child handler is registered
        // here.
        readContent(reader);
    }

    public WordTypeElement() {
        initFields();
    }

    private void initFields() {
        type = 0;
    }

    @Override
    public void writeTo(String prefix, XmlWriter xmlWriter, String name) {
        xmlWriter.writeStartElement(prefix, name, null);
        // Written every time, so a default of 0 is formatted and emitted rather than left out as
        // the other elements do.
        xmlWriter.writeAttributeString("w:type", SpellStateCodes.formatSpellState(type));
        xmlWriter.writeEndElement();
    }
}
