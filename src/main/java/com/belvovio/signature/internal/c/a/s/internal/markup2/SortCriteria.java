package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

/**
 * <p>
 * Class for sorting criteria.
 * </p>
 */
public class SortCriteria extends XmlElementBase {

    /**
     * <p>
     * Attribute for data type.
     * </p>
     */
    private String tableDataType;

    /**
     * <p>
     * Attribute for table order.
     * </p>
     */
    private int tableOrder;

    /**
     * <p>
     * Initializes a new instance of the {@code SortCriteria} class from reader.
     * </p>
     *
     * @param reader the {@link XmlReader}.
     */
    public SortCriteria(XmlReader reader) {

        // Defaults go first so that a missing table:order leaves the order ascending.
        initDefaults();
        read(reader, new AttributeHandler() {
            @Override
            public boolean handle(String name, String value) {
                // Names are matched including the literal "table:" prefix.
                switch (attributeNames.indexOf(name)) {
                    case 0:
                        tableDataType = value;
                        return true;
                    case 1:
                        tableOrder = SortOrder.parse(value);
                        return true;
                    default:
                        return false;
                }
            }
        });
        read(reader);
    }

    /**
     * <p>
     * Initializes a new instance of the {@code SortCriteria} class.
     * </p>
     */
    public SortCriteria() {
        initDefaults();
    }

    private void initDefaults() {
        // Ascending is the default, and writeTo leaves table:order out when the order equals it. A
        // missing attribute and "ascending" therefore read back the same.
        tableOrder = ascendingOrder;
    }

    /**
     * SortOrder.Ascending
     */
    public static final int ascendingOrder = SortOrder.parse("ascending");

    /**
     * Attributes SortCriteria
     */
    private static final KeywordTable attributeNames = new KeywordTable("table:data-type",
            "table:order");

    /**
     * <p>
     * Writes out the sort criteria to XML writer.
     * </p>
     *
     * @param prefix    XML namespace prefix
     * @param xmlWriter The {@link XmlWriter} xml writer
     * @param elName    El name to be written to xml
     */
    @Override
    public void writeTo(String prefix, XmlWriter xmlWriter, String elName) {
        xmlWriter.writeStart(prefix, elName, null);
        xmlWriter.writeAttribute("table:data-type", tableDataType);
        // table:data-type is always written. table:order is written only when it is not ascending.
        if (tableOrder != ascendingOrder) {
            xmlWriter.writeAttribute("table:order", SortOrder.format(tableOrder));
        }
        xmlWriter.writeEnd();
    }
}
