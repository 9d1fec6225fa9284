package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;

import java.util.Iterator;

/**
 * Collection of cell styles.
 * <ol>
 * <li>count (Count) attribute
 * <li>cellStyle (CellStyle) element
 * </ol>
 */
public class CellStyleList extends ElementBase {
    /**
     * Count of cell styles
     */
    private long count;

    /**
     * Child elements
     */
    private List<CellStyle> cellStyles;

    /**
     * Index 1 is a child element name, not an attribute. The child handler looks it up in this
     * same table.
     */
    private static final KeywordTable attributeNames = new KeywordTable(
    /*    0 */"count",
    /*    1 */"cellStyle");

    /**
     * Initializes a new instance.
     */
    public CellStyleList() {
        reset();
    }

    /**
     * Initializes a new instance from XML content.
     * 
     * @param reader
     *            Should be on the element upon entry.
     */
    public CellStyleList(XmlReader reader) {
        reset();

        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handleAttribute(String name, String value) {
                switch (attributeNames.indexOf(name)) {
                /* count */
                case 0:
                    // The result is kept in a long so the full unsigned 32-bit range fits without
                    // turning negative.
                    count = parseUnsignedInt(value);
                    return true;
                }

                return false;
            }
        });

        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handleChild(XmlReader child) {
                switch (attributeNames.indexOf(reader.getLocalName())) {
                /* cellStyle */
                case 1:
                    CellStyle item = new CellStyle(reader);
                    cellStyles.addItem(item);
                    return true;

                default:
                    return false;
                }
            }
        });
    }

    private void reset() {
        // 4294967295, with all 32 bits set, marks count as absent. The list is created here so the
        // child handler can add to it directly.
        this.count = 4294967295L;
        this.cellStyles = new List<CellStyle>();
    }

    /**
     * Writes the element and its contents to XML.
     * 
     * @param prefix
     *            Element namespace prefix
     * @param writer
     *            The <see cref="XmlWriter">XML writer</see>.
     * @param localName
     *            Local name of the element
     */
    @Override
    public void writeElement(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        // Only the low 32 bits are compared with the marker. count is written as read, not
        // recomputed from cellStyles, so count="2" with three children stays "2".
        if ((count & 4294967295L) != 4294967295L) {
            writer.writeAttributeString("count", LongFormatter.formatUnsigned(count));
        }

        Iterator<CellStyle> element$Enumerator = cellStyles.iterator();
        try {
            while (element$Enumerator.hasNext()) {
                CellStyle element = element$Enumerator.next();
                // Children always use the "ssml" prefix, regardless of the prefix passed in.
                element.writeElement("ssml", writer, "cellStyle");
            }
        } finally {
            // The iterator is disposed in finally even if writing a child throws.
            if (TypeHelper.isInstance(element$Enumerator, IDisposable.class)) {
                ((IDisposable) element$Enumerator).dispose();
            }
        }

        writer.writeEndElement();
    }
}
