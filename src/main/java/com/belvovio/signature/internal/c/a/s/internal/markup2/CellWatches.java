/*
 * Holds a list of CellWatch children read from XML and writes them back out. The reading
 * constructor fills the list from child elements named cellWatch, and writeContent emits one
 * wrapper element followed by each entry in list order. Both constructors create the list first,
 * so it is never null when either path runs.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.compat.ms.System.IDisposable;
import com.belvovio.signature.internal.compat.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.compat.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class CellWatches extends ElementBase {
    private List<CellWatch> cellWatches;
    private static final KeywordTable cellWatchKeys = new KeywordTable(new String[]{"cellWatch"});

    public CellWatches(XmlReader reader) {
        this.initCellWatches();
        readChildren(reader, new ElementBase.ChildHandler() {
            @Override
            public boolean handleChild(XmlReader innerReader) {
                // Matches the child by getName() against the single key. Index 0 means cellWatch;
                // any other name returns false, reporting the child as unhandled.
                switch (cellWatchKeys.indexOf(reader.getName())) {
                    case 0:
                        CellWatch cellWatch = new CellWatch(reader);
                        CellWatches.this.cellWatches.addItem(cellWatch);
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    public CellWatches() {
        this.initCellWatches();
    }

    private void initCellWatches() {
        this.cellWatches = new List<>();
    }

    @Override
    public void writeContent(String name, XmlWriter writer, String prefix) {
        writer.writeStartElement(name, prefix, null);
        Iterator localIterator = this.cellWatches.iterator();
        try {
            while(localIterator.hasNext()) {
                CellWatch cellWatch = (CellWatch) localIterator.next();
                // Each entry is written with the ssml prefix under the name cellWatch, whatever
                // name this wrapper carries.
                cellWatch.writeTo("ssml", writer, "cellWatch");
            }
        } finally {
            // The finally block disposes the iterator only when it implements IDisposable, and it
            // does so even if a write throws.
            if (TypeHelper.isInstanceOf(localIterator, IDisposable.class)) {
                ((IDisposable)localIterator).dispose();
            }
        }

        writer.writeEndElement();
    }
}
