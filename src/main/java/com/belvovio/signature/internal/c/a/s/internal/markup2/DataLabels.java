package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * Represents data labels.
 */
public class DataLabels extends ElementBase
{
    /**
     * Each flag is tri-state: -1 means not set and is omitted on write, 1 is written as "1", and
     * any other value is written as "0".
     */
    private byte seriesName;

    private byte categoryName;

    private byte value;

    /**
     * Position in this table is the case number in the constructor's switch.
     */
    private static final KeywordTable attributeNames = new KeywordTable("seriesName", "categoryName", "value");

    /**
     * DataLabels object constructor.
     * 
     * @param reader
     *            XmlReader object.
     */
    public DataLabels(XmlReader reader)
    {
        reset();
        readAttributes(reader, new ElementBase.AttributeHandler()
        {
            @Override
            public boolean handle(String name, String value)
            {
                switch (attributeNames.indexOf(name))
                {
                    case 0:
                        seriesName = parseByteValue(value);
                        return true;
                    case 1:
                        categoryName = parseByteValue(value);
                        return true;
                    case 2:
                        // The handler parameter named value hides the field, so the field is
                        // reached through DataLabels.this.
                        DataLabels.this.value = parseByteValue(value);
                        return true;
                }
                return false;
            }
        });

        readContent(reader);
    }

    /**
     * Default DataLabels object constructor.
     */
    public DataLabels()
    {
        reset();
    }

    /**
     * -1 means not set, so a new object writes none of the three attributes.
     */
    private void reset()
    {
        seriesName = -1;
        categoryName = -1;
        value = -1;
    }

    /**
     * Writes object data to xml, using xml writer.
     * 
     * @param prefix
     *            namespace prefix.
     * @param writer
     *            XML writer, data writes to.
     * @param localName
     *            local name prefix.
     */
    @Override
    public void writeXml(String prefix, XmlWriter writer, String localName)
    {
        writer.writeStartElement(prefix, localName, null);

        if (seriesName != -1)
        {
            // Only 1 counts as true, so a value such as 2 is written as "0".
            writer.writeAttribute("seriesName", seriesName == 1 ? "1" : "0");
        }

        if (categoryName != -1)
        {
            writer.writeAttribute("categoryName", categoryName == 1 ? "1" : "0");
        }

        if (value != -1)
        {
            writer.writeAttribute("value", value == 1 ? "1" : "0");
        }

        writer.writeEndElement();
    }

    /**
     * Specifies if the series name must be present (-1 when not set).
     * 
     * @return seriesName
     */
    public final byte getSeriesName()
    {
        return seriesName;
    }

    /**
     * Specifies if the series name must be present (-1 when not set).
     * 
     * @param value
     *            seriesName
     */
    public final void setSeriesName(byte value)
    {
        seriesName = value;
    }

    /**
     * Specifies if the category name must be present (-1 when not set).
     * 
     * @return categoryName
     */
    public final byte getCategoryName()
    {
        return categoryName;
    }

    /**
     * Specifies if the category name must be present (-1 when not set).
     * 
     * @param categoryName
     *            is categoryName
     */
    public final void setCategoryName(byte categoryName)
    {
        this.categoryName = categoryName;
    }

    /**
     * Specifies if the value must be present (-1 when not set).
     * 
     * @return value
     */
    public final byte getValue()
    {
        return value;
    }

    /**
     * Specifies if the value must be present (-1 when not set).
     * 
     * @param value
     *            is value
     */
    public final void setValue(byte value)
    {
        this.value = value;
    }
}
