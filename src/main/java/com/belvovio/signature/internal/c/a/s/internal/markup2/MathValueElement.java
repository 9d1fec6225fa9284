/*
 * Holds one int read from the m:val attribute and writes it back out. The reader constructor sets
 * the int to 0, lets a handler convert m:val through TextLineStyleEnum.parse, then reads the
 * children. writeElement always writes m:val, even when the value is 0.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class MathValueElement extends ElementBase {
    private int value;

    private static final KeywordTable attributeNames = new KeywordTable("m:val");

    public MathValueElement(final XmlReader reader) {
        this.resetDefaults();
        this.readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String key, String value) {
                switch (MathValueElement.attributeNames.indexOf(key)) {
                    case 0: {
                        // MathValueElement.this is needed because the handler's own parameter is
                        // also named value; TextLineStyleEnum.format turns the int back into text
                        // in writeElement.
                        MathValueElement.this.value = TextLineStyleEnum.parse(value);
                        return true;
                    }
                }
                // Names other than m:val return false, marking them as not handled here.
                return false;
            }
        });
        this.readChildren(reader);
    }

    public MathValueElement() {
        this.resetDefaults();
    }

    private void resetDefaults() {
        this.value = 0;
    }

    @Override
    public void writeElement(String path, XmlWriter writer, String defaultNs) {
        writer.writeStartElement(path, defaultNs, null);
        writer.writeAttribute("m:val", TextLineStyleEnum.format(this.value));
        writer.writeEndElement();
    }

    public final int getValue() {
        return this.value;
    }

    public final void setValue(int value) {
        this.value = value;
    }
}
