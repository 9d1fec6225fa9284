/*
 * Holds a set of chart points: a point count, an optional format code and name, and an ordered
 * list of ItemIndex points. The reading constructor first fills the three attributes and then
 * collects each pt child in document order. writeXml writes the count, any non-null attributes and
 * every point, in that same order. ATTRIBUTE_NAMES serves both passes, so the attribute switch
 * uses indexes 0 to 2 and the child switch uses index 3.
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

public class ChartPointSet extends ElementBase {
    private static final KeywordTable ATTRIBUTE_NAMES;
    /**
     * Kept apart from points: addPoint and setPointCount do not change each other, so a count of 3
     * stays 3 after a fourth point is added until a caller sets it again.
     */
    private long pointCount;
    private String formatCode;
    private String name;
    private List<ItemIndex> points;

    public ChartPointSet(XmlReader reader) {
        // The list must exist before the child pass below, because that pass adds each pt to it.
        this.initPoints();
        this.read(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (ChartPointSet.ATTRIBUTE_NAMES.indexOf(name)) {
                    case 0:
                        ChartPointSet.this.pointCount = ElementBase.parseLong(value);
                        return true;
                    case 1:
                        ChartPointSet.this.formatCode = value;
                        return true;
                    case 2:
                        ChartPointSet.this.name = value;
                        return true;
                    default:
                        return false;
                }
            }
        });
        this.read(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader node) {
                // The name comes from the outer reader, not from the node argument. Any name other
                // than pt, including an attribute name such as ptCount, returns false and is not
                // stored.
                switch (ChartPointSet.ATTRIBUTE_NAMES.indexOf(reader.getLocalName())) {
                    case 3:
                        ItemIndex pointItem = new ItemIndex(reader);
                        ChartPointSet.this.points.addItem(pointItem);
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    public ChartPointSet() {
        this.initPoints();
    }

    private void initPoints() {
        this.points = new List();
    }

    @Override
    public void writeXml(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, (String) null);
        // ptCount is written on every call, even when it is 0, while formatCode and name are
        // written only when they are set.
        writer.writeAttributeString("ptCount", LongFormatter.toString(this.pointCount));
        if (this.formatCode != null) {
            writer.writeAttributeString("formatCode", this.formatCode);
        }

        if (this.name != null) {
            writer.writeAttributeString("name", this.name);
        }

        Iterator iterator = this.points.iterator();

        try {
            while (iterator.hasNext()) {
                ItemIndex pointItem = (ItemIndex) iterator.next();
                // Each point is written with the cx prefix and the pt local name, whatever prefix
                // this element was given.
                pointItem.writeContent("cx", writer, "pt");
            }
        } finally {
            // The iterator is disposed when it implements IDisposable, and the finally block makes
            // this happen even if writing a point throws.
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }

        }

        // This line comes after the finally block, so it is not reached if writing a point throws.
        writer.writeEndElement();
    }

    /**
     * Appends a new empty point after the existing ones and returns it for the caller to fill;
     * pointCount is left as it was.
     */
    public final ItemIndex addPoint() {
        ItemIndex pointItem = new ItemIndex();
        this.points.addItem(pointItem);
        return pointItem;
    }

    public final long getPointCount() {
        return this.pointCount;
    }

    public final void setPointCount(long value) {
        this.pointCount = value;
    }

    public final String getFormatCode() {
        return this.formatCode;
    }

    public final void setFormatCode(String formatCode) {
        this.formatCode = formatCode;
    }

    /**
     * Returns the points in the order they were read or added.
     */
    public final ItemIndex[] getPoints() {
        return (ItemIndex[]) this.points.toArray(new ItemIndex[0]);
    }

    static {
        ATTRIBUTE_NAMES = new KeywordTable(new String[]{"ptCount", "formatCode", "name", "pt"});
    }
}
