/*
 * Reads and writes a list of sheet data references with an optional count attribute. The
 * constructor resets count to its default and starts an empty list. It then reads count from the
 * attribute and appends one SheetReference per dataRef child, in document order. writeTo writes
 * count only when its low 32 bits differ from the default, then writes each reference under the
 * "ssml" prefix.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class DataRefList extends XmlElementBase
{
    /**
     * Held in a long, with 4294967295 (all 32 low bits set) as the value that reset assigns.
     */
    private long count;
    private List<SheetReference> dataRefs;
    private static final KeywordTable attrNames;
    
    public DataRefList(final XmlReader xmlReader) {
        this.reset();
        this.readAttributes(xmlReader, (XmlElementBase.AttributeHandler)new XmlElementBase.AttributeHandler() {
            @Override
            public boolean handle(final String s, final String s2) {
                switch (DataRefList.attrNames.indexOf(s)) {
                    case 0: {
                        DataRefList.this.count = XmlElementBase.parseLong(s2);
                        return true;
                    }
                    default: {
                        return false;
                    }
                }
            }
        });
        this.readChildren(xmlReader, (XmlElementBase.ChildHandler)new XmlElementBase.ChildHandler() {
            @Override
            public boolean handle(final XmlReader child) {
                // The same table serves both handlers: index 0 is the count attribute and index 1
                // is the dataRef child.
                switch (DataRefList.attrNames.indexOf(xmlReader.getLocalName())) {
                    case 1: {
                        final SheetReference item = new SheetReference(xmlReader);
                        DataRefList.this.dataRefs.addItem(item);
                        return true;
                    }
                    default: {
                        return false;
                    }
                }
            }
        });
    }
    
    public DataRefList() {
        this.reset();
    }
    
    /**
     * Both constructors call this method, so dataRefs is never null and count starts at
     * 4294967295.
     */
    private void reset() {
        this.count = 4294967295L;
        this.dataRefs = new List<SheetReference>();
    }
    
    @Override
    public void writeTo(final String s, final XmlWriter xmlWriter, final String s2) {
        xmlWriter.writeStartElement(s, s2, null);
        // The mask compares only the low 32 bits. A count of 4294967295 omits the attribute, while
        // a count of 5 writes count="5". A count of 0x1FFFFFFFF is also omitted, because its low
        // 32 bits match.
        if ((this.count & 0xffffffffL) != 4294967295L) {
            xmlWriter.writeAttribute("count", LongFormatter.format(this.count));
        }
        final Iterator<SheetReference> iterator = this.dataRefs.iterator();
        try {
            while (iterator.hasNext()) {
                iterator.next().writeXml("ssml", xmlWriter, "dataRef");
            }
        }
        finally {
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable)iterator).dispose();
            }
        }
        xmlWriter.writeEndElement();
    }
    
    static {
        attrNames = new KeywordTable("count", "dataRef");
    }
}
