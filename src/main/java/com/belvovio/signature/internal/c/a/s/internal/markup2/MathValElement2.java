/*
 * Wraps one m:val attribute as an int that OnOffState decodes and encodes, readable and settable
 * through accessors. The value starts at 0, and writeElement writes the attribute only when it is
 * not 0, so an element left at 0 is written with no attributes.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.compat.lib.shared.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

public class MathValElement2 extends XmlElementBase {
    private int value;
    private static final KeywordTable KEYWORDS = new KeywordTable("m:val");

    public MathValElement2(XmlReader xmlReader) {
        initDefaults();
        readAttributes(xmlReader, new XmlElementBase.AttributeHandler() {
            @Override
            public boolean handle(String name, String attributeValue) {
                switch (MathValElement2.KEYWORDS.indexOf(name)) {
                    case 0:
                        MathValElement2.this.value = OnOffState.parse(attributeValue);
                        return true;
                    default:
                        return false;
                }
            }
        });
        readContent(xmlReader);
    }

    public MathValElement2() {
        initDefaults();
    }

    private void initDefaults() {
        this.value = 0;
    }

    @Override
    public void writeElement(String namespace, XmlWriter xmlWriter, String name) {
        xmlWriter.writeStartElement(namespace, name, null);
        // setValue(0) therefore removes m:val from the output, and a parsed value that OnOffState
        // maps to 0 is dropped as well.
        if (this.value != 0) {
            xmlWriter.writeAttribute("m:val", OnOffState.format(this.value));
        }
        xmlWriter.writeEndElement();
    }

    public final int getValue() {
        return this.value;
    }

    public final void setValue(int value) {
        this.value = value;
    }
}
