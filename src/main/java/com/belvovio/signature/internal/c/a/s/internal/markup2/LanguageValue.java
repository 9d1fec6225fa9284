/*
 * A string value with an optional language tag, read from the lang and val attributes. lang
 * defaults to the empty string, and writeElement writes it only when it is not empty. writeElement
 * writes val on every call.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class LanguageValue extends com.belvovio.signature.internal.c.a.s.internal.markup2.ElementBase {
    public LanguageValue(XmlReader node) {
        initDefaults();
        handleAttributes(node, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (com.belvovio.signature.internal.c.a.s.internal.markup2.LanguageValue.attributeNames.indexOf(name)) {
                    case 0: {
                        LanguageValue.this.lang = value;
                        break;
                    }
                    case 1: {
                        LanguageValue.this.value = value;
                        break;
                    }
                    default:
                        return false;
                }
                return true;
            }
        });
        readElement(node);
    }

    public LanguageValue() {
        initDefaults();
    }

    private void initDefaults() {
        // The empty string acts as "no language"; a lang="" attribute in the input is therefore
        // also dropped on write.
        lang = "";
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);
        if (!"".equals(lang)) {
            writer.writeAttribute("lang", lang);
        }

        writer.writeAttribute("val", value);
        writer.writeEndElement();
    }

    private String lang;

    private String value;

    private static final KeywordTable attributeNames = new KeywordTable("lang", "val");
}
