package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.ms.System.LongConverter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class ColorElement extends XmlElementBase {
    private long rgb;
    private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable("rgb");

    public ColorElement() {
        this.initDefaults();
    }

    public ColorElement(XmlReader reader) {
        this.initDefaults();
        this.readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (ATTRIBUTE_NAMES.indexOf(name)) {
                    case 0:
                        // parsed as a hexadecimal number
                        ColorElement.this.rgb = LongConverter.parse(value, 515);
                        return true;
                    default:
                        return false;
                }
            }
        });
        this.readContent(reader);
    }

    private void initDefaults() {
        // All 32 bits set marks the colour as unset. writeElement omits rgb when the low 32 bits
        // equal this, so a parsed FFFFFFFF is never written back.
        this.rgb = 4294967295L;
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, (String) null);
        if ((this.rgb & 4294967295L) != 4294967295L) {
            // X8 pads to eight uppercase hex digits, e.g. 0xFF0000 becomes "00FF0000".
            writer.writeAttribute("rgb", LongConverter.format(this.rgb & 4294967295L & 4294967295L, "X8"));
        }

        writer.writeEndElement();
    }
}
