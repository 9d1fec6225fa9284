/*
 * Models a list of pivotCache entries: the reading constructor turns each pivotCache child into a
 * PivotCacheReference appended in document order, and writeElement wraps them again in an element
 * named by the caller.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class PivotCaches extends ElementBase {
    private List<PivotCacheReference> pivotCaches;

    private static final KeywordTable CHILD_NAMES = new KeywordTable(
            "pivotCache"
    );

    public PivotCaches() {
        init();
    }

    private void init() {
        pivotCaches = new List<PivotCacheReference>();
    }

    public PivotCaches(final XmlReader _reader) {
        init();
        readChildren(_reader, new ChildHandler() {
            @Override
            public boolean onChild(XmlReader _child) {
                // The name is taken from _reader rather than _child; children other than
                // pivotCache return false and are not stored.
                switch (CHILD_NAMES.indexOf(_reader.getLocalName())) {
                    case 0: {
                        PivotCacheReference _pivotCache = new PivotCacheReference(_reader);
                        pivotCaches.addItem(_pivotCache);
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void writeElement(String _prefix, final XmlWriter _writer, String _name) {
        _writer.writeStartElement(_prefix, _name, null);
        Iterator<PivotCacheReference> iterator = pivotCaches.iterator();
        try {
            while (iterator.hasNext()) {
                PivotCacheReference _pivotCache = iterator.next();
                // Entries always use the fixed prefix "ssml" and name "pivotCache", whatever
                // prefix the outer element was given.
                _pivotCache.writeElement("ssml", _writer, "pivotCache");
            }
        } finally {
            // Runs in finally so the iterator is disposed when it implements IDisposable, even if
            // a write throws.
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
                ((IDisposable) iterator).dispose();
        }
        _writer.writeEndElement();
    }
}
