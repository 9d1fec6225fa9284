/*
 * Stores a pair of whole numbers, n and d, read from attributes and written back unchanged. A
 * missing attribute leaves its field at 0 and write always emits both, so a ratio read from n="3"
 * with no d writes back as n="3" d="0".
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class RatioElement extends ElementBase {
    private long n;
    private long d;

    private final static KeywordTable attrNames = new KeywordTable("n", "d");

    public RatioElement(XmlReader reader) {
        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch(attrNames.indexOf(name)) {
                    case 0:
                        n = LongFormatter.parseLong(value);
                        return true;
                    case 1:
                        d = LongFormatter.parseLong(value);
                        return true;
                    default:
                        return false;
                }
            }
        });
        readContent(reader);
    }

    public RatioElement() {
    }

    @Override
    public void write(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);
        // There is no unset state: a default-constructed ratio writes n="0" d="0".
        writer.writeAttribute("n", LongFormatter.formatLong(n));
        writer.writeAttribute("d", LongFormatter.formatLong(d));
        writer.writeEndElement();
    }

    public final long getN() {
        return n;
    }

    public final void setN(long value) {
        n = value;
    }

    /**
     * d has only a setter and is read back only through write.
     */
    public final void setD(long value) {
        d = value;
    }
}
