/*
 * Holds a chart data set made of an optional externalData link, any number of data dimensions and
 * an optional extension list. The reading constructor dispatches each child by local name through
 * the names table. The no-argument constructor starts empty, and addData and setExternalData fill
 * it. write emits externalData, then every dimension in insertion order as a "data" child, then
 * extLst, all with the "cx" prefix.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.slides.Collections.Generic.List;

import java.util.Iterator;

public class ChartExDataSet extends XmlElementBase
{
    private OleObjectLink externalData;
    private List<Dimensions> items;
    private ExtensionList extLst;
    private static final KeywordTable names;

    /**
     * Both constructors call this first, so items is never null and write and toDataArray can
     * iterate it without checks.
     */
    private void initItems() {
        this.items = new List<Dimensions>();
    }

    public ChartExDataSet(final XmlReader reader) {
        this.initItems();
        this.readChildren(reader, new XmlElementBase.ChildHandler(){

            @Override
            public boolean handleChild(final XmlReader child) {
                // Each handled case breaks to the shared return true; any other lookup result
                // returns false.
                switch (ChartExDataSet.names.lookup(reader.getLocalName())) {
                    case 0: {
                        ChartExDataSet.this.externalData = new OleObjectLink(reader);
                        break;
                    }
                    case 1: {
                        final Dimensions dimension = new Dimensions(reader);
                        // Repeated data children accumulate in document order, while externalData
                        // and extLst keep only the last occurrence.
                        ChartExDataSet.this.items.addItem(dimension);
                        break;
                    }
                    case 2: {
                        ChartExDataSet.this.extLst = new ExtensionList(reader);
                        break;
                    }
                    default: {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    public ChartExDataSet() {
        this.initItems();
    }

    @Override
    public void write(final String namespacePrefix, final XmlWriter writer, final String name) {
        writer.writeStartElement(namespacePrefix, name, null);
        if (this.externalData != null) {
            this.externalData.write("cx", writer, "externalData");
        }
        final Iterator<Dimensions> enumerator = this.items.iterator();
        try {
            while (enumerator.hasNext()) {
                final Dimensions item = enumerator.next();
                item.write("cx", writer, "data");
            }
        }
        finally {
            // The iterator is disposed only when it implements IDisposable, and the finally block
            // makes this happen even if writing a dimension throws.
            if (TypeHelper.isInstanceOf(enumerator, IDisposable.class)) {
                ((IDisposable)enumerator).dispose();
            }
        }
        if (this.extLst != null) {
            this.extLst.write("cx", writer, "extLst");
        }
        writer.writeEndElement();
    }

    public final void setExternalData(final OleObjectLink externalData) {
        this.externalData = externalData;
    }

    /**
     * Creates an empty dimension, appends it after the existing ones so that it is written last,
     * and returns it for the caller to fill.
     */
    public final Dimensions addData() {
        final Dimensions dimension = new Dimensions();
        this.items.addItem(dimension);
        return dimension;
    }

    public final Dimensions[] toDataArray() {
        // Returns the dimensions in list order; with no items the array has length 0.
        return this.items.toArray(new Dimensions[0]);
    }

    static {
        names = new KeywordTable("externalData", "data", "extLst");
    }
}
