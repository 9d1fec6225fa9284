/*
 * Models a numeric literal: an optional format code, an optional point count, an ordered list of
 * data points and an optional extension list. The reading constructor dispatches each child by
 * name into these fields. writeTo emits them under the "c" prefix in a fixed order: formatCode,
 * ptCount, each pt, then extLst. Both constructors call initDefaults first, so the point list
 * exists before any pt child or addPoint call appends to it.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class NumLit extends ElementBase {
    private String formatCode;

    private LongValue ptCount;

    private List<DataPoint> points;

    private ExtensionList3 extensionList;

    //----------------- Keywords-----------------
    private static final KeywordTable KEYWORDS = new KeywordTable("formatCode", "ptCount", "pt", "extLst"
    );

    public NumLit(XmlReader reader) {
        // Must run before readChildren, because the pt branch appends to points and would hit a
        // null list otherwise.
        initDefaults();

        readChildren(reader, new ChildHandler() {

            @Override
            public boolean handle(XmlReader childReader) {
                switch (KEYWORDS.indexOf(reader.getName())) {
                    case 0:
                        formatCode = reader.readString();

                        // An empty element keeps whatever readString returned. Otherwise the loop
                        // keeps stepping with moveNext and appending each node's readString until
                        // it reaches an end-element node, so text split over several nodes becomes
                        // one value.
                        if (reader.isEmptyElement()) {
                            break;
                        }

                        // 15 is the end element node type
                        while (reader.getNodeType() != 15) {
                            reader.moveNext();

                            formatCode = StringHelper.concat(formatCode, reader.readString());
                        }
                        break;

                    case 1:
                        ptCount = new LongValue(reader);
                        break;

                    case 2:
                        // Each pt child becomes a new DataPoint appended in document order.
                        // Repeated points are all kept.
                        DataPoint pt = new DataPoint(reader);
                        points.addItem(pt);
                        break;

                    case 3:
                        extensionList = new ExtensionList3(reader);
                        break;

                    default:
                        return false;
                }

                return true;
            }
        });
    }

    public NumLit() {
        initDefaults();
    }

    private void initDefaults() {
        points = new List<>();
    }


    @Override
    public void writeTo(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);

        if (formatCode != null) {
            // The format code is written as its own value element, not as an attribute.
            writeValueElement("c", writer, "formatCode", formatCode, false);
        }

        if (ptCount != null) {
            ptCount.writeTo("c", writer, "ptCount");
        }

        // Points are written in insertion order, between ptCount and extLst. The finally block
        // disposes the iterator when it implements IDisposable, even if writing a point throws.
        Iterator<DataPoint> iterator = points.iterator();
        try {
            while (iterator.hasNext()) {
                DataPoint pt = iterator.next();
                pt.writeTo("c", writer, "pt");
            }
        } finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        if (extensionList != null) {
            extensionList.writeTo("c", writer, "extLst");
        }

        writer.writeEndElement();
    }

    /**
     * Adds the ptCount element; only one may be added.
     */
    public final LongValue addPtCount() {
        // Also throws when a ptCount was read by the reading constructor, since both paths use the
        // same field.
        if (ptCount != null) {
            throw new Exception("Only one <ptCount> element can be added.");
        }

        ptCount = new LongValue();
        return ptCount;
    }

    /**
     * Adds a new point element.
     */
    public final DataPoint addPoint() {
        // Appends a new empty point after any existing ones. There is no limit, and nothing ties
        // the count to ptCount.
        DataPoint point = new DataPoint();
        points.addItem(point);
        return point;
    }

    public final String getFormatCode() {
        return formatCode;
    }

    public final void setFormatCode(String formatCode) {
        this.formatCode = formatCode;
    }

    public final LongValue getPtCount() {
        return ptCount;
    }

    /**
     * Returns the points as an array in insertion order. The array has length 0 when there are
     * none.
     */
    public final DataPoint[] getPoints() {
        return points.toArray(new DataPoint[0]);
    }

    /**
     * Exposed through the CopyableElement type. Returns null unless an extLst child was read.
     */
    public final CopyableElement getExtensionList() {
        return extensionList;
    }
}
