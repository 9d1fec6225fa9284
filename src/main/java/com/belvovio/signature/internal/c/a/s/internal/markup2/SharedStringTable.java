/*
 * Represents a spreadsheet shared string table: count and uniqueCount attributes, an ordered list
 * of si string items and an optional extLst. Parsing appends each si child to the list in document
 * order. writeElement emits the root with the ssml prefix and the SpreadsheetML main namespace,
 * then the counts if set, then the items in list order, and the extension list last. The counts
 * are stored as given and are never compared with the number of items, so keeping them in step
 * through setCount and setUniqueCount is up to the caller.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.compat.lib.shared.ms.System.IDisposable;
import com.belvovio.signature.internal.compat.lib.shared.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.compat.lib.shared.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.compat.lib.shared.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class SharedStringTable extends XmlElementBase {
    private long count;
    private long uniqueCount;
    private List<SharedStringItem> items;
    private ExtensionList2 extList;
    private static final KeywordTable KEYWORDS = new KeywordTable("count", "uniqueCount", "si", "extLst");

    // 4294967295L marks a count that is not set
    private void initDefaults() {
        this.count = 4294967295L;
        this.uniqueCount = 4294967295L;
        // Each instance gets a fresh empty list, so addItem and the parser can append without a
        // null check.
        this.items = new List<>();
    }

    public SharedStringTable(XmlReader xmlReader) {
        initDefaults();
        readAttributes(xmlReader, new XmlElementBase.AttributeHandler() {
            @Override
            public boolean handle(String name, String attributeValue) {
                switch (SharedStringTable.KEYWORDS.indexOf(name)) {
                    case 0:
                        // The parsed long is stored unchanged; no range check is made here.
                        SharedStringTable.this.count = XmlElementBase.parseLong(attributeValue);
                        return true;
                    case 1:
                        SharedStringTable.this.uniqueCount = XmlElementBase.parseLong(attributeValue);
                        return true;
                    default:
                        return false;
                }
            }
        });
        readChildren(xmlReader, new XmlElementBase.ChildHandler() {
            @Override
            public boolean handleChild(XmlReader childReader) {
                // Items keep the order in which si children appear; a repeated extLst replaces the
                // earlier one.
                switch (SharedStringTable.KEYWORDS.indexOf(xmlReader.getLocalName())) {
                    case 2:
                        SharedStringItem item = new SharedStringItem(xmlReader);
                        SharedStringTable.this.items.addItem(item);
                        break;
                    case 3:
                        SharedStringTable.this.extList = new ExtensionList2(xmlReader);
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
    }

    public SharedStringTable() {
        initDefaults();
    }

    @Override
    public void writeElement(String namespace, XmlWriter xmlWriter, String name) {
        // The namespace parameter is ignored for the root, because the prefix and namespace URI
        // are fixed.
        xmlWriter.writeStartElement("ssml", name, "http://schemas.openxmlformats.org/spreadsheetml/2006/main");
        // Only the low 32 bits are compared; for example a count of 12 is written as "12", while
        // 4294967295 is skipped.
        if ((this.count & 4294967295L) != 4294967295L) {
            xmlWriter.writeAttribute("count", LongFormatter.formatLong(this.count));
        }
        if ((4294967295L & this.uniqueCount) != 4294967295L) {
            xmlWriter.writeAttribute("uniqueCount", LongFormatter.formatLong(this.uniqueCount));
        }
        Iterator<SharedStringItem> it = this.items.iterator();
        try {
            while (it.hasNext()) {
                it.next().writeElement("ssml", xmlWriter, "si");
            }
        } finally {
            // Runs in finally, so a disposable iterator is released even if writing an item
            // throws.
            if (TypeHelper.isInstance(it, IDisposable.class)) {
                ((IDisposable) it).dispose();
            }
        }
        if (this.extList != null) {
            this.extList.writeElement("ssml", xmlWriter, "extLst");
        }
        xmlWriter.writeEndElement();
    }

    public final void addItem(SharedStringItem item) {
        this.items.addItem(item);
    }

    public final void setExtList(ExtensionList2 extensionList) {
        this.extList = extensionList;
    }

    public final void setCount(long count) {
        this.count = count;
    }

    public final void setUniqueCount(long count) {
        this.uniqueCount = count;
    }

    public final SharedStringItem[] getItems() {
        // Returns the items as an array in the order they were added.
        return this.items.toArray(new SharedStringItem[0]);
    }

    public final ExtensionList2 getExtList() {
        return this.extList;
    }
}
