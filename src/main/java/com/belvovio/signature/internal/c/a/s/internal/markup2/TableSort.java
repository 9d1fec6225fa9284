/*
 * Models a sort key with a sort mode, an optional data field and an order. Mode and order are
 * stored as int codes converted by ValueModeMapper and SortOrder, and both default to 0. writeXml
 * always writes both, while the data field is written only when set.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.compat.lib.core.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

public class TableSort extends XmlElementBase {
    private int sortMode;
    private String dataField;
    private int order;

    public TableSort(XmlReader reader) {
        initDefaults();
        parseAttributes(reader, new AttributeHandler() {

            @Override
            public boolean handle(String name, String value) {
                switch (attributeNames.indexOf(name)) {
                    case 0:
                        // Codes from ValueModeMapper.parse and SortOrder.parse are stored as
                        // returned; writeXml turns them back into text with the matching format
                        // methods.
                        sortMode = ValueModeMapper.parse(value);
                        return true;
                    case 1:
                        dataField = value;
                        return true;
                    case 2:
                        order = SortOrder.parse(value);
                        return true;
                    default:
                        return false;
                }
            }
        });
        // No child handler is given; the reader is passed to parseRemaining once attributes are
        // done.
        parseRemaining(reader);
    }

    public TableSort() {
        initDefaults();
    }

    private void initDefaults() {
        sortMode = 0;
        order = 0;
    }

    @Override
    public void writeXml(String prefix, XmlWriter writer, String localName) {
        writer.writeStartElement(prefix, localName, null);
        writer.writeAttribute("table:sort-mode", ValueModeMapper.format(sortMode));
        if (dataField != null) {
            writer.writeAttribute("table:data-field", dataField);
        }
        writer.writeAttribute("table:order", SortOrder.format(order));
        writer.writeEndElement();
    }

    private static final KeywordTable attributeNames = new KeywordTable("table:sort-mode", "table:data-field",
            "table:order");
}
