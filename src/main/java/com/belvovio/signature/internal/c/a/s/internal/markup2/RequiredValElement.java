/*
 * Carries one val attribute whose text MarkerSymbol2 decodes and encodes, with accessors for the
 * int code. The value starts at -1 and is replaced only if the input has val. writeElement always
 * writes val, so the attribute appears even when it was never read or set.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.compat.lib.shared.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

public class RequiredValElement extends XmlElementBase {
    private int value;
    private static final KeywordTable KEYWORDS = new KeywordTable("val");

    public RequiredValElement(final XmlReader xmlReader) {
        initDefaults();
        readAttributes(xmlReader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String attributeValue) {
                switch (RequiredValElement.KEYWORDS.indexOf(name)) {
                    case 0:
                        RequiredValElement.this.value = MarkerSymbol2.parse(attributeValue);
                        return true;
                    default:
                        return false;
                }
            }
        });
        readContent(xmlReader);
    }

    public RequiredValElement() {
        initDefaults();
    }

    private void initDefaults() {
        this.value = -1;
    }

    @Override
    public void writeElement(String namespace, XmlWriter xmlWriter, String name) {
        xmlWriter.writeStartElement(namespace, name, null);
        // There is no default check here: an unset -1 is passed to MarkerSymbol2.format like any
        // other code.
        xmlWriter.writeAttribute("val", MarkerSymbol2.format(this.value));
        xmlWriter.writeEndElement();
    }

    public final int getValue() {
        return this.value;
    }

    public final void setValue(int value) {
        this.value = value;
    }
}
