package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

/**
 * This class represents cached values of chart data points.
 */
public class PointCache extends ElementBase
{
    /**
     * This is optional and at most one is held. createPtCount refuses to replace it.
     */
    private LongValue ptCount;
    /**
     * Points are written in insertion order, and their number is not checked against ptCount.
     */
    private List<IndexedValue3> pts;
    private ExtensionList3 extLst;
    
    public PointCache(final XmlReader reader) {
        this.initDefaults();
        this.readChildren(reader, new ChildHandler() {
            @Override
            public boolean handleChild(final XmlReader element) {
                switch (PointCache.ATTRIBUTES.indexOf(reader.getName())) {
                    case 0: {
                        PointCache.this.ptCount = new LongValue(reader);
                        break;
                    }
                    case 1: {
                        final IndexedValue3 pt = new IndexedValue3(reader);
                        PointCache.this.pts.addItem(pt);
                        break;
                    }
                    case 2: {
                        PointCache.this.extLst = new ExtensionList3(reader);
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
    
    public PointCache() {
        this.initDefaults();
    }
    
    /**
     * Only the list needs a value. ptCount and extLst stay null until read or created, and are
     * skipped when writing while null.
     */
    private void initDefaults() {
        this.pts = new List<IndexedValue3>();
    }
    
    @Override
    public void writeElement(final String prefix, final XmlWriter writer, final String localName) {
        // Children are written in the fixed order ptCount, pt, extLst under the c prefix, whatever
        // order they were read in.
        writer.writeStartElement(prefix, localName, (String)null);
        if (this.ptCount != null) {
            this.ptCount.writeElement("c", writer, "ptCount");
        }
        final Iterator iterator = this.pts.iterator();
        try {
            while (iterator.hasNext()) {
                ((IndexedValue3)iterator.next()).writeElement("c", writer, "pt");
            }
        }
        finally {
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable)iterator).dispose();
            }
        }
        if (this.extLst != null) {
            this.extLst.writeElement("c", writer, "extLst");
        }
        writer.writeEndElement();
    }
    
    /**
     * Initializes and adds new {@code <ptCount>} element.
     * @return {@code LongValue} object, the new {@code <ptCount>} element.
     */
    public final LongValue createPtCount() {
        // This also throws when the count came from the XML read by the constructor.
        if (this.ptCount != null) {
            throw new Exception("Only one <ptCount> element can be added.");
        }
        return this.ptCount = new LongValue();
    }
    
    /**
     * Initializes and adds new {@code <pt>} element.
     * @return {@code IndexedValue3} object, the new {@code <pt>} element.
     */
    public final IndexedValue3 addPt() {
        final IndexedValue3 pt = new IndexedValue3();
        this.pts.addItem(pt);
        return pt;
    }
    
    /**
     * Provides access to the {@code <ptCount>} element.
     * @return {@code LongValue} object, the {@code <ptCount>} element of the
     * current collection.
     */
    public final LongValue getPtCount() {
        return this.ptCount;
    }
    
    /**
     * Provides access to all {@code <pt>} child elements. Use the {@code addPt}
     * method to add child elements to the current collection.
     * @return {@code IndexedValue3} objects, the {@code <pt>} child element
     * collection of the current collection.
     */
    public final IndexedValue3[] getPts() {
        return this.pts.toArray(new IndexedValue3[0]);
    }
    
    /**
     * Provides access to the {@code <extLst>} element.
     * @return the {@code <extLst>} element of the current collection.
     */
    public final CopyableElement getExtLst() {
        return this.extLst;
    }

    /**
     * These are child element names, and each name's index is the case number in the child switch.
     */
    private static final KeywordTable ATTRIBUTES = new KeywordTable(new String[] { "ptCount", "pt", "extLst" });
}
