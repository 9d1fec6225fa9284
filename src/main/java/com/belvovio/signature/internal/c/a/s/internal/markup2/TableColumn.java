/*
 * Reads and writes a table column element's four attributes, keeping defaults so that only
 * non-default values are written back. Both constructors run initDefaults first, so a parsed
 * column that lacks an attribute keeps the default. writeXml then omits any attribute that still
 * equals its default.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class TableColumn extends XmlElementBase {
    /**
     * The code OverflowMapper gives for "visible". It is both the default visibility and the value
     * writeXml leaves out.
     */
    public static final int VISIBLE_VALUE =
            OverflowMapper.parseOverflow("visible");
    private long numberColumnsRepeated;
    private String styleName;
    private int visibility;
    private String defaultCellStyleName;

    private static final KeywordTable ATTRIBUTE_NAMES =
            new KeywordTable("table:number-columns-repeated", "table:style-name", "table:visibility",
                    "table:default-cell-style-name");

    public TableColumn(XmlReader reader) {
        initDefaults();

        readAttributes(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {

                // The case number is the attribute's position in ATTRIBUTE_NAMES; unmatched names
                // return false as not handled.
                switch (ATTRIBUTE_NAMES.indexOf(name)) {
                    case 0: {
                        numberColumnsRepeated = parseUnsigned(value);
                        return true;
                    }
                    case 1: {
                        styleName = value;
                        return true;
                    }
                    case 2: {
                        visibility = OverflowMapper.parseOverflow(value);
                        return true;
                    }
                    case 3: {
                        defaultCellStyleName = value;
                        return true;
                    }
                }

                return false;
            }
        });

        readContent(reader);
    }

    public TableColumn() {
        initDefaults();
    }

    /**
     * A repeat count of 1 and the visible code are exactly the values writeXml skips, so a fresh
     * column writes only the element and any style names that were set.
     */
    private void initDefaults() {
        numberColumnsRepeated = 1;
        visibility = VISIBLE_VALUE;
    }

    @Override
    public void writeXml(String prefix, XmlWriter writer, String name) {
        writer.writeStartElement(prefix, name, null);

        // Compares only the low 32 bits. A value of 1 is omitted, and so is 4294967297, which
        // masks to 1, while 3 writes "3".
        if ((numberColumnsRepeated & 0xFFFFFFFFL) != 1) {
            writer.writeAttribute("table:number-columns-repeated", LongFormatter.toText(numberColumnsRepeated));
        }
        if (styleName != null) {
            writer.writeAttribute("table:style-name", styleName);
        }
        // Any other code is turned back into text by OverflowMapper before writing.
        if (visibility != VISIBLE_VALUE) {
            writer.writeAttribute("table:visibility", OverflowMapper.formatOverflow(visibility));
        }
        if (defaultCellStyleName != null) {
            writer.writeAttribute("table:default-cell-style-name", defaultCellStyleName);
        }

        writer.writeEndElement();
    }


    public final String getStyleName() {
        return styleName;
    }


    public final void setStyleName(String value) {
        styleName = value;
    }
}
