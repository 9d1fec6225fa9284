/*
 * Parses and re-emits an element that holds a count attribute and a list of xf children, each read
 * into a CellXf. Both constructors call setDefaults first, so the list exists before parsing adds
 * to it. The reading constructor then fills count from the attributes and appends one CellXf per
 * xf child. writeXml writes count only when it is set, followed by each CellXf in list order.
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

public class CellFormats extends XmlElementBase {
    /**
     * xf count
     */
    private long count;

    /**
     * CellXFRecords Collection
     */
    private List<CellXf> xfs;

    public CellFormats(final XmlReader reader) {
        setDefaults();
        this.readAttributes(reader,
                new XmlElementBase.AttributeHandler() {
                    @Override
                    public boolean handleAttribute(String name, String value) {
                        // Attribute and child lookups share attributeKeys; this handler takes
                        // index 0 (count) and declines any other name by returning false.
                        switch (attributeKeys.indexOf(name)) {
                            case 0:
                                count = XmlElementBase.parseLong(value);
                                return true;
                            default:
                                return false;
                        }
                    }
                });

        this.readChildren(reader,
                new XmlElementBase.ChildHandler() {
                    @Override
                    public boolean handleChild(XmlReader childReader) {
                        // Only index 1 (xf) is accepted as a child, and each one is appended, so
                        // xfs keeps document order.
                        switch (attributeKeys.indexOf(reader.getName())) {
                            case 1:
                                CellXf cellXf = new CellXf(reader);
                                xfs.addItem(cellXf);
                                return true;
                            default:
                                return false;
                        }
                    }
                });
    }

    public CellFormats() {
        setDefaults();
    }

    private void setDefaults() {
        count = 4294967295L;

        xfs = new List<>();
    }

    private static final KeywordTable attributeKeys =
            new KeywordTable("count", "xf");

    @Override
    public void writeXml(String ns, XmlWriter writer, String elementName) {
        writer.writeStartElement(ns, elementName, null);

        // Comparing only the low 32 bits makes both 4294967295 and -1 count as unset, so they are
        // omitted; count = 5 is written as count="5".
        if ((count & 0xFFFFFFFFL) != 4294967295L)
            writer.writeAttribute("count", LongFormatter.formatLong(count));

        Iterator iterator = xfs.iterator();
        // The finally block disposes the iterator when it implements IDisposable, even if writing
        // a CellXf throws.
        try {
            while (iterator.hasNext()) ((CellXf) iterator.next()).writeXml("ssml", writer, "xf");
        } finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) ((IDisposable) iterator).dispose();
        }

        writer.writeEndElement();
    }

    /**
     * Returns the appended empty CellXf for the caller to fill; count is not updated here, so
     * setCount is needed if the written count should match the list.
     */
    public final CellXf addCellFormat() {
        CellXf cellXf = new CellXf();
        xfs.addItem(cellXf);

        return cellXf;
    }

    public final void setCount(long count) {
        this.count = count;
    }
}
