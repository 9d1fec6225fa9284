/*
 * Collects cellSmartTags children as CellRichText objects in the order read and writes them back
 * inside the caller's element, each under the fixed name cellSmartTags with the ssml prefix.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.yd;

import java.util.Iterator;

public class SmartTags extends ElementBase {
    private List<CellRichText> items;
    private static final KeywordTable NAMES = new KeywordTable("cellSmartTags");

    public SmartTags(yd reader) {
        init();
        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(yd child) {
                // Every cellSmartTags child is appended, so duplicates are all kept; other names
                // return false.
                switch (NAMES.indexOf(reader.t9())) {
                    case 0:
                        CellRichText tag = new CellRichText(reader);
                        items.addItem(tag);
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    public SmartTags() {
        init();
    }

    private void init() {
        this.items = new List<CellRichText>();
    }

    @Override
    public void writeTo(String ns, XmlWriter e, String name) {
        e.writeStartElement(ns, name, null);
        // The finally block disposes the iterator when it implements IDisposable, whether or not a
        // write throws. With an empty list, only the empty outer element is written.
        Iterator iterator = this.items.iterator();
        try {
            while (iterator.hasNext()) {
                ((CellRichText) iterator.next()).writeTo("ssml", e, "cellSmartTags");
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        e.writeEndElement();
    }
}
