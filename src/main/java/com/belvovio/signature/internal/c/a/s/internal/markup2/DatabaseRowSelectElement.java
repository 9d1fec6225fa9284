/*
 * Reads and writes one XML element that has table, database, condition and row-number attributes
 * and an optional connection-resource child. The reading constructor sets defaults first, then
 * fills fields from recognised attributes and children, which are both looked up by their position
 * in ATTRIBUTE_NAMES. writeTo writes only the values that differ from those defaults; the table
 * name is the exception and is always written.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * Represents a database row selection element.
 */
public class DatabaseRowSelectElement extends XmlElementBase
{
    private String tableName;
    /**
     * Integer code from QueryTypes; 0 is the default, and a value of 0 means the attribute is not
     * written.
     */
    private int tableType;
    private String databaseName;
    private String condition;
    /**
     * Holds 0xFFFFFFFFL until a row-number attribute is read; writeTo treats all ones in the low
     * 32 bits as unset.
     */
    private long rowNumber;
    private HyperlinkRef connectionResource;

    /**
     * Initializes a new instance of the {@link DatabaseRowSelectElement} class.
     *
     * @param reader the data reader to read the element from.
     */
    public DatabaseRowSelectElement(XmlReader reader)
    {
        // Defaults must be set before reading so that attributes missing from the input keep the
        // values that writeTo later skips.
        this.initDefaults();
        this.readAttributes(reader, new XmlElementBase.AttributeHandler()
        {
            /**
             * @param k attribute key
             * @param v attribute value
             * @return true, if key-value was recognized
             */
            @Override
            public boolean handle(String k, String v)
            {
                // Indices 0 to 4 match the attribute entries of ATTRIBUTE_NAMES; any other key
                // returns false and is treated as unrecognised.
                switch (ATTRIBUTE_NAMES.indexOf(k))
                {
                    case 0:
                        tableName = v;
                        return true;

                    case 1:
                        tableType = QueryTypes.parse(v);
                        return true;

                    case 2:
                        databaseName = v;
                        return true;

                    case 3:
                        condition = v;
                        return true;

                    case 4:
                        rowNumber = XmlElementBase.parseLong(v);
                        return true;

                    default:
                        return false;
                }
            }
        });

        this.readChildren(reader, new XmlElementBase.ChildHandler()
        {
            /**
             * @param element encoded XML element
             * @return true, if element was recognized
             */
            @Override
            public boolean handle(XmlReader element)
            {
                // Child names share the table with the attributes; only index 5, the
                // connection-resource entry, is accepted as a child.
                switch (ATTRIBUTE_NAMES.indexOf(reader.getName()))
                {
                    case 5:
                        connectionResource = new HyperlinkRef(reader);
                        return true;

                    default:
                        return false;
                }
            }
        });
    }

    /**
     * Initializes a new instance of the {@link DatabaseRowSelectElement} class.
     */
    public DatabaseRowSelectElement()
    {
        this.initDefaults();
    }

    /**
     * Each entry's position is the case number used in both handlers, so reordering the table
     * changes which field a key fills.
     */
    private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable(
            "text:table-name",
            "text:table-type",
            "text:database-name",
            "text:condition",
            "text:row-number",
            "form:connection-resource");

    private void initDefaults()
    {
        this.tableType = 0;
        this.rowNumber = 0xFF_FF_FF_FFL;
    }

    @Override
    public void writeTo(String elementName, XmlWriter writer, String namespaceUri)
    {
        writer.writeStartElement(elementName, namespaceUri, null);

        // Written even when no table-name attribute was read.
        writer.writeAttribute("text:table-name", this.tableName);
        if (this.tableType != 0)
        {
            writer.writeAttribute("text:table-type", QueryTypes.format(this.tableType));
        }

        if (null != this.databaseName)
        {
            writer.writeAttribute("text:database-name", this.databaseName);
        }

        if (null != this.condition)
        {
            writer.writeAttribute("text:condition", this.condition);
        }

        // Only the low 32 bits are compared: 5 gives 5 and is written, while 0xFFFFFFFF and
        // 0x1FFFFFFFF both give 0xFFFFFFFF and are left out.
        if ((this.rowNumber & 0xFF_FF_FF_FFL) != 0xFF_FF_FF_FFL)
        {
            writer.writeAttribute("text:row-number", LongFormatter.format(this.rowNumber));
        }

        if (null != this.connectionResource)
        {
            this.connectionResource.writeTo("form", writer, "connection-resource");
        }

        writer.writeEndElement();
    }
}
