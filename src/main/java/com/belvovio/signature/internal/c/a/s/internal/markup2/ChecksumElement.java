/*
 * Holds two long values, len and hash, taken from the attributes of one XML element and written
 * back as attributes of an empty element. The reading constructor gives len its default, parses
 * the attributes through the keyword table and then calls readContent on the same reader. writeTo
 * always writes hash, and writes len only when the low 32 bits of len are nonzero.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class ChecksumElement extends XmlElementBase {
    
    private long len;
    
    private long hash;
    
    /**
     * Case numbers in the attribute switch follow the order of names here: 0 is len and 1 is hash.
     */
    private static final KeywordTable keys = new KeywordTable("len", "hash");
    
    public ChecksumElement(XmlReader elementReader) {
        // len gets its default before parsing, so an element without a len attribute keeps 0, and
        // so does hash as an untouched long field.
        resetLen();
        readAttributes(elementReader, new AttributeHandler() {
            @Override
            public boolean handleAttribute(String localName, String value) {
                switch (keys.lookup(localName)) {
                    case 0:
                        len = parseLong(value);
                        return true;
                        
                    case 1:
                        hash = parseLong(value);
                        return true;
                        
                    default:
                        return false;
                }
            }
        });
        
        readContent(elementReader);
    }
    
    public ChecksumElement() {
        resetLen();
    }
    
    private void resetLen() {
        len = 0L;
    }
    
    @Override
    public void writeTo(String prefix, XmlWriter writer, String elementName) {
        writer.writeStartElement(prefix, elementName, null);
        // The mask tests only the low 32 bits, so the default 0 writes nothing; for example len 5
        // gives the 32-bit value 5 and writes len="5", while len 0 omits the attribute.
        if ((len & 0xffffffffL) != 0L) writer.writeAttribute("len", LongFormatter.format(len));
        writer.writeAttribute("hash", LongFormatter.format(hash));
        writer.writeEndElement();
    }
    
    public final long getLen() {
        return len;
    }
    
    public final void setLen(long value) {
        len = value;
    }
    
    public final long getHash() {
        return hash;
    }
    
    public final void setHash(long value) {
        hash = value;
    }
}
