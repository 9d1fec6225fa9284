/*
 * Reads an element's type and pri attributes, keeping no child content, and writes both back; only
 * type has a getter.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class TypePriority extends ElementBase {
    private String type;
    private long priority;
    private static final KeywordTable typeKeys = new KeywordTable("type", "pri");

    /**
     * No defaults are set, so type stays null and priority stays 0 when an attribute is missing.
     * pri is parsed as unsigned into a long.
     */
    public TypePriority(XmlReader reader) {
        readAttributes(reader, new ElementBase.AttributeHandler() {
            @Override
            public boolean handle(String key, String value) {
                switch (TypePriority.typeKeys.indexOf(key)) {
                    case 0:{ TypePriority.this.type = value; return true;}
                    case 1:{ TypePriority.this.priority = ElementBase.parseUnsignedInt(value); return true;}
                    default:return false;
                }
                
            }
        });
        skipElement(reader);
    }
	public TypePriority()
	{
	}

    @Override
    public void writeTo(String prefix, XmlWriter writer, String ns) {
        writer.writeStartElement(prefix, ns, null);
        // Both attributes are written on every call, whether or not they were in the input, with
        // pri formatted as an unsigned number.
        writer.writeAttributeString("type", this.type);
        writer.writeAttributeString("pri", LongFormatter.formatUnsigned(this.priority));
        writer.writeEndElement();
    }

    public final String getType() {
        return type;
    }
}
