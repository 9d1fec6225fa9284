/*
 * Reads a list of entityType child elements, turns the text of each into a GeographicLevelValues
 * code, and writes the codes back as cx:entityType elements in the same order.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

import java.util.Iterator;

public final class EntityTypeList extends ElementBase {
    private static final KeywordTable KEYWORDS = new KeywordTable("entityType");
    /**
     * Created at declaration, so both constructors start from an empty list; the reader
     * constructor calls this() first.
     */
    private List<Integer> items = new List<java.lang.Integer>();

    public EntityTypeList(XmlReader reader) {
        this();
        readChildren(reader, new ChildHandler() {
            @Override
            public boolean handle(XmlReader element) {
                switch (KEYWORDS.indexOf(reader.getLocalName())) {
                    case 0: {
                        String value = reader.readText();
                        // An empty entityType element adds nothing, so the list can hold fewer
                        // codes than the children read.
                        if (!reader.isEmptyElement()) {
                            // 15 is the end-element node type
                            while (reader.getNodeType() != 15) {
                                reader.advance();
                                // Text is joined node by node until the end tag, so text split
                                // across several nodes is parsed as one string.
                                value = StringHelper.concat(value, reader.readText());
                            }

                            int type = GeographicLevelValues.parse(value);
                            items.addItem(type);
                        }

                        return true;
                    }

                    default:
                        return false;
                }
            }
        });
    }

    public EntityTypeList() {
    }

    @Override
    public void writeTo(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);
        Iterator<Integer> items = this.items.iterator();

        try {
            while (items.hasNext()) {
                // Each stored code is unboxed and turned back into its keyword by
                // GeographicLevelValues.format before being written as an element.
                writeElement("cx", writer, "entityType", GeographicLevelValues.format(TypeHelper.cast(items.next(), int.class).intValue()), false);
            }
        } finally {
            if (TypeHelper.isInstance(items, IDisposable.class)) {
                ((IDisposable) items).dispose();
            }
        }

        writer.writeEndElement();
    }
}
