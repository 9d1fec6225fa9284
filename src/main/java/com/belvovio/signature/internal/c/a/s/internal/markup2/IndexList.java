/*
 * Keeps a list of index values, read from the "val" attribute of each "idx" child or added
 * directly through addValue. writeElement emits each value as a "cx:idx" element with a "val"
 * attribute, inside a wrapper element named by the caller. getValues returns the list as a long
 * array, in insertion order.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.nc;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.yd;

import java.util.Iterator;

public final class IndexList
        extends ElementBase {
    /**
     * Boxed Long values in insertion order. Duplicates are kept.
     */
    private List<Long> values = new List();
    private static final com.belvovio.signature.internal.util2.KeywordTable indexName = new com.belvovio.signature.internal.util2.KeywordTable("idx");

    public IndexList(yd reader) {
        this();
        readChildren(reader, new ChildHandler() {
            final yd localVar = reader;

            @Override
            public final boolean handle(yd reader) {
                // Only "idx" (index 0) is recognised. Other local names return false and add
                // nothing.
                switch (indexName.indexOf(localVar.t9())) {
                    case 0:
                        // the index is stored as an unsigned 32-bit value
                        long idx = nc.x7(localVar.ic("val")) & 4294967295L;
                        // The mask turns a negative parsed number into its unsigned 32-bit form;
                        // for example, -1 becomes 4294967295.
                        values.addItem(Long.valueOf(idx));
                        return true;
                }
                return false;
            }
        });
    }

    public IndexList() {
    }

    @Override
    public void writeElement(String prefix, XmlWriter writer, String elementName) {
        writer.writeStartElement(prefix, elementName, null);

        Iterator iterator = this.values.iterator();
        try {
            while (iterator.hasNext()) {
                // castTo unboxes each stored Long back to a primitive long before it is formatted.
                long idx = TypeHelper.castTo(iterator.next(), long.class).longValue();
                writer.writeStartElement("cx", "idx", null);
                writer.writeAttribute("val", nc.ql(idx));
                writer.writeEndElement();
            }
        } finally {
            // Runs in finally, so an iterator that implements IDisposable is disposed even if a
            // write throws.
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        writer.writeEndElement();
    }

    
    /**
     * Unlike the reading path, this stores idx exactly as given, without the 32-bit mask.
     */
    public final void addValue(long idx) {
        this.values.addItem(Long.valueOf(idx));
    }

    
    public final long[] getValues() {
        return PptHelper.toLongArray(this.values);
    }
}
