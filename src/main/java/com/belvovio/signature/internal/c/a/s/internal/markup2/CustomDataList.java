/*
 * Holds a list of custData references plus at most one tags reference. It is filled either from
 * markup or through addCustData and addTags. write always emits all custData items first under the
 * p prefix, then tags. reset creates items in both constructors, so the list is not null.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.serialization.MarkupWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class CustomDataList
        extends ElementBase {
    private List<ChartReference2> items;
    private RelationRef tags;

    public CustomDataList(XmlReader reader) {
        reset();
        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handleChild(XmlReader childReader) {
                // While reading, a second tags child replaces the first; only addTags enforces the
                // one-tags limit.
                switch (ATTR_NAMES.indexOf(reader.t9())) {
                    case 0:
                        ChartReference2 item = new ChartReference2(reader);
                        items.addItem(item);
                        return true;
                    case 1:
                        tags = new RelationRef(reader);
                        return true;
                }
                return false;
            }
        });
    }

    public CustomDataList() {
        reset();
    }

    private void reset() {
        this.items = new List<>();
    }

    @Override
    public void write(String name, MarkupWriter writer, String parentNS) {
        writer.writeStartElement(name, parentNS, null);

        // Items are written in insertion order; the finally block disposes the iterator when it
        // implements IDisposable, even if a write fails.
        Iterator iterator = this.items.iterator();
        try {
            while (iterator.hasNext()) {
                ((ChartReference2) iterator.next()).write("p", writer, "custData");
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        if (this.tags != null) {
            this.tags.write("p", writer, "tags");
        }

        writer.writeEndElement();
    }

    /**
     * Returns the new empty entry after appending it, so the caller fills it in place.
     */
    public final ChartReference2 addCustData() {
        ChartReference2 item = new ChartReference2();
        this.items.addItem(item);
        return item;
    }

    public final RelationRef addTags() {
        // Throws if tags already exists, whether it came from reading or from an earlier call.
        if (this.tags != null) {
            throw new Exception("Only one <tags> element can be added.");
        }
        return (this.tags = new RelationRef());
    }

    public final ChartReference2[] getCustDataArray() {
        return this.items.toArray(new ChartReference2[0]);
    }

    /**
     * Returns null when no tags element was read or added.
     */
    public final RelationRef getTags() {
        return this.tags;
    }

    private static final KeywordTable ATTR_NAMES;
    static {
        ATTR_NAMES = new KeywordTable("custData", "tags");
    }
}
