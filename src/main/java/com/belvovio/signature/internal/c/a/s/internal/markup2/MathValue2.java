/*
 * Wraps one element whose single attribute holds an alignment code, parsed and formatted by
 * AlignmentValues and written back only when it differs from the default 0. Content inside the
 * element is skipped on read and never written.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class MathValue2 extends ElementBase
{
    private int val;
    private static final KeywordTable ATTRIBUTE_NAMES;

    public MathValue2(final XmlReader reader) {
        // Defaults are set before attributes are read, so a missing attribute leaves val at 0.
        this.resetDefaults();
        this.readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean onAttribute(final String localName, final String attributeValue) {
                switch (MathValue2.ATTRIBUTE_NAMES.indexOf(localName)) {
                    case 0: {
                        MathValue2.this.val = AlignmentValues.parse(attributeValue);
                        return true;
                    }
                    default: {
                        return false;
                    }
                }
            }
        });
        this.skipContent(reader);
    }

    public MathValue2() {
        this.resetDefaults();
    }

    private void resetDefaults() {
        this.val = 0;
    }

    @Override
    public void writeElement(final String prefix, final XmlWriter writer, final String name) {
        writer.writeStartElement(prefix, name, null);
        // The default 0 is left out, so setVal(0) removes the attribute from the output.
        if (this.val != 0) {
            writer.writeAttribute("m:val", AlignmentValues.format(this.val));
        }
        writer.writeEndElement();
    }

    public final int getVal() {
        return this.val;
    }

    public final void setVal(final int val) {
        this.val = val;
    }

    static {
        ATTRIBUTE_NAMES = new KeywordTable("m:val");
    }
}
