package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * Font entry with script and typeface attributes. Neither has a default value.
 */
public class FontDeclaration extends XmlElementBase {
    private String script;
    private String typeface;
    private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable(new String[]{"script", "typeface"});

    public FontDeclaration() {
    }

    public FontDeclaration(XmlReader reader) {
        this.readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (ATTRIBUTE_NAMES.indexOf(name)) {
                    case 0:
                        FontDeclaration.this.script = value;
                        return true;
                    case 1:
                        FontDeclaration.this.typeface = value;
                        return true;
                    default:
                        return false;
                }
            }
        });
        this.readContent(reader);
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, (String) null);
        // Both attributes are written on every call, even when never set, because there is no
        // default to compare against and omit.
        writer.writeAttribute("script", this.script);
        writer.writeAttribute("typeface", this.typeface);
        writer.writeEndElement();
    }

    public final String getScript() {
        return this.script;
    }

    public final void setScript(String value) {
        this.script = value;
    }

    public final String getTypeface() {
        return this.typeface;
    }

    public final void setTypeface(String value) {
        this.typeface = value;
    }
}
