/*
 * Holds a table-styles collection: an optional count, the default table and pivot style names, and
 * the tableStyle children. The reading constructor handles attributes first, then only tableStyle
 * children matched by qualified name. writeTo writes the attributes that are set, then every child
 * in order under the ssml prefix.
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

public class TableStyles extends ElementBase {
    /**
     * Holds an unsigned 32-bit count in a long; 4294967295 means "not set" and is never written.
     */
    private long count;
    private String defaultTableStyle;
    private String defaultPivotStyle;
    private List<TableStyle3> tableStyles;

    /**
     * Indices 0 to 2 are attributes and index 3 is the only child, so an attribute named
     * tableStyle falls to the default case.
     */
    private static final KeywordTable ELEMENT_NAMES = new KeywordTable("count", "defaultTableStyle", "defaultPivotStyle", "tableStyle");

    public TableStyles(XmlReader reader) {
        initDefaults();
        final XmlReader reader2 = reader;
        readAttributes(reader, new ElementBase.AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                switch (ELEMENT_NAMES.indexOf(name)) {
                    case 0:
                        // For example, "12" gives 12.
                        TableStyles.this.count = ElementBase.parseUnsignedLong(value);
                        break;
                    case 1:
                        TableStyles.this.defaultTableStyle = value;
                        break;
                    case 2:
                        TableStyles.this.defaultPivotStyle = value;
                        break;
                    default:
                        return false;
                }
                return true;
            }


        });
        readChildren(reader, new ElementBase.ChildHandler() {
            @Override
            public boolean handle(XmlReader reader) {
                // Only tableStyle children are consumed; anything else returns false.
                switch (ELEMENT_NAMES.indexOf(reader2.getName())) {
                    case 3:
                        TableStyle3 tableStyle = new TableStyle3(reader2);
                        TableStyles.this.tableStyles.addItem(tableStyle);
                        return true;
                    default:
                        return false;
                }

            }


        });
    }

    public TableStyles() {
        initDefaults();
    }

    /**
     * Sets the count sentinel and an empty list; the two style names stay null until read.
     */
    private void initDefaults() {
        count = 4294967295L;
        tableStyles = new List<>();
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);
        // Only the low 32 bits are compared, so any value whose low 32 bits are all ones is also
        // left out; a count of 5 is written as "5".
        if ((count & 4294967295L) != 4294967295L) {
            writer.writeAttributeString("count", LongFormatter.formatUnsigned(count));
        }
        if (defaultTableStyle != null) {
            writer.writeAttributeString("defaultTableStyle", defaultTableStyle);
        }
        if (defaultPivotStyle != null) {
            writer.writeAttributeString("defaultPivotStyle", defaultPivotStyle);
        }
        // Styles follow the attributes in the order they were added, and the iterator is disposed
        // in finally if it implements IDisposable.
        Iterator<TableStyle3> iterator = tableStyles.iterator();
        try {
            while (iterator.hasNext()) {
                iterator.next().writeTo("ssml", writer, "tableStyle");
            }
        } finally {
            if (TypeHelper.isInstance(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
        writer.writeEndElement();
    }
}
