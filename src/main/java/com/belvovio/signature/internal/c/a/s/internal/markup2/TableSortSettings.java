/*
 * Holds sort settings read from table:-prefixed attributes plus a list of sort-by children, and
 * writes them back as one element. The constructor reads attributes first and then children, using
 * one KeywordTable for both: indexes 0 to 5 are attribute names, and index 6 is matched only
 * against a child's local name. Output keeps a fixed attribute order, followed by the sort-by
 * children in read order.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

public class TableSortSettings extends XmlElementBase {
    /**
     * Defaults to true and is written only when false, so the value emitted is always "false".
     */
    private boolean bindStylesToContent;
    private String targetRangeAddress;
    /**
     * Keeps Java's default of false and, unlike the other attributes, is written on every call.
     */
    private boolean caseSensitive;
    private String language;
    private String country;
    private String algorithm;
    private List<SortCondition> sortBy;

    private static final KeywordTable attributeNames = new KeywordTable(
            "table:bind-styles-to-content",
            "table:target-range-address",
            "table:case-sensitive",
            "table:language",
            "table:country",
            "table:algorithm",
            "sort-by");

    public TableSortSettings(final XmlReader xmlReader) {
        // Has to run before readChildren so that sortBy exists when the child handler adds to it.
        setDefaults();
        readAttributes(xmlReader, new AttributeHandler() {
            @Override
            public boolean handle(String key, String value) {
                switch (attributeNames.indexOf(key)) {
                    case 0:
                        bindStylesToContent = LongFormatter.parseBoolean(value);
                        return true;
                    case 1:
                        targetRangeAddress = value;
                        return true;
                    case 2:
                        caseSensitive = LongFormatter.parseBoolean(value);
                        return true;
                    case 3:
                        language = value;
                        return true;
                    case 4:
                        country = value;
                        return true;
                    case 5:
                        algorithm = value;
                        return true;
                    default:
                        return false;
                }
            }
        });
        readChildren(xmlReader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader reader) {
                // Children are matched by local name, so sort-by is accepted under any prefix. An
                // attribute named sort-by finds no case in the attribute handler, which covers
                // only indexes 0 to 5.
                switch (attributeNames.indexOf(xmlReader.getLocalName())) {
                    case 6:
                        SortCondition sortCondition = new SortCondition(xmlReader);
                        sortBy.addItem(sortCondition);
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    public TableSortSettings() {
        setDefaults();
    }

    /**
     * Both constructors call this, so sortBy is never null and writeTo can iterate it without a
     * check.
     */
    private void setDefaults() {
        bindStylesToContent = true;
        sortBy = new List<>();
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);
        if (!bindStylesToContent)
            writer.writeAttribute("table:bind-styles-to-content", bindStylesToContent ? "true" : "false");
        // The string attributes are left out when null, which they stay unless read from the
        // source.
        if (targetRangeAddress != null)
            writer.writeAttribute("table:target-range-address", targetRangeAddress);
        writer.writeAttribute("table:case-sensitive", caseSensitive ? "true" : "false");
        if (language != null)
            writer.writeAttribute("table:language", language);
        if (country != null)
            writer.writeAttribute("table:country", country);
        if (algorithm != null)
            writer.writeAttribute("table:algorithm", algorithm);
        // The iterator is disposed in the finally block when it is IDisposable, even if writing a
        // sort-by child throws.
        Iterator iterator = sortBy.iterator();
        try {
            while (iterator.hasNext())
                ((SortCondition) iterator.next()).writeTo("table", writer, "sort-by");
        } finally {
            if (TypeHelper.isInstanceOf(iterator, IDisposable.class))
                ((IDisposable) iterator).dispose();
        }
        writer.writeEndElement();
    }
}
