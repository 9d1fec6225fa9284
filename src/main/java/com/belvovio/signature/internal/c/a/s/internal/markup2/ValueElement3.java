/*
 * Holds one vertical-align value, read from a "w_Val" attribute through VerticalAlignConverter and
 * always written back as "w:val" in its formatted form.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.compat.office.engine.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class ValueElement3 extends ElementBase {
    /**
     * Starts at 0 and stays 0 when no matching attribute is read, so write then emits the
     * formatted 0 code.
     */
    private int value;
    private static final KeywordTable attributeNames = new KeywordTable(new String[]{"w_Val"});

    public ValueElement3(XmlReader reader) {
        setDefaults();
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (attributeNames.indexOf(name)) {
                    case 0:
                        ValueElement3.this.value = VerticalAlignConverter.parseVerticalAlign(value);
                        break;
                    default:
                        return false;
                }

                return true;
            }
        });
        readElement(reader);
    }

    public ValueElement3() {
        setDefaults();
    }

    private void setDefaults() {
        this.value = 0;
    }

    @Override
    public void write(String _prefix, XmlWriter writer, String tagName) {
        writer.writeStartElement(_prefix, tagName, (String)null);
        // Written with no check against the default, so every output carries "w:val", including
        // the 0 code.
        writer.writeAttribute("w:val", VerticalAlignConverter.formatVerticalAlign(this.value));
        writer.writeEndElement();
    }
}
