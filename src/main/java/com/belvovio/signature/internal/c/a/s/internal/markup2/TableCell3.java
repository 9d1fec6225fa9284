/*
 * Models a table cell or field value with an optional formula, a typed value (number, currency,
 * date, time, boolean or string), a display mode and a data style. Unset fields hold sentinels set
 * by init: NaN, the minimum date and time, -1 for the boolean, and 0 for the codes. writeTo emits
 * only the fields that differ from those sentinels. Element children are skipped while reading.
 * Text and whitespace are gathered into one string and written back escaped after the attributes.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.vendor.office.slides.ms.System.DateTime2;
import com.belvovio.signature.internal.vendor.office.slides.ms.System.DoubleUtils;
import com.belvovio.signature.internal.vendor.office.slides.ms.System.FileTime;
import com.belvovio.signature.internal.vendor.office.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.vendor.office.slides.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.vendor.office.slides.ms.System.Xml.XmlReader;

public class TableCell3 extends XmlElementBase
{
    private String formula;
    private int valueType;
    /**
     * NaN marks that no office:value was read, so 0 remains a valid value that is still written.
     */
    private double value;
    private String currency;
    private DateTime2 dateValue = new DateTime2();
    private FileTime timeValue = new FileTime();
    /**
     * A tri-state where -1 means unset, 1 gives "true" on output and any other value gives
     * "false".
     */
    private byte booleanValue;
    private String stringValue;
    private int display;
    private String dataStyleName;
    private String extraAttributes;
    /**
     * These minimum values act as the unset sentinels for the date and time fields. writeTo
     * compares the fields against them.
     */
    public static final DateTime2 defaultDate = DateTime2.MinValue.toDateTime();
    public static final FileTime defaultTime = FileTime.MinValue.toFileTime();
	
	private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable(
		"text:formula", "office:value-type", "office:value", "office:currency", "office:date-value", "office:time-value", "office:boolean-value", "office:string-value", "text:display", "style:data-style-name");
	
    public TableCell3(final XmlReader reader)
    {
		// init must run before readAttributes so that each attribute present overwrites a
		// sentinel, and each one absent keeps its sentinel.
		init();
        this.readAttributes(reader, new AttributeHandler()
		{
            @Override
            public boolean handleAttribute(String name, String value)
            {
                switch (ATTRIBUTE_NAMES.indexOf(name))
                {
					case 0: formula = value; break;
					case 1: valueType = ValueType2.parse(value); break;
					case 2: TableCell3.this.value = parseDouble(value); break;
					case 3: currency = value; break;
					// The parsed date is copied into the existing dateValue instance rather than
					// replacing the field.
					case 4: DateTime2.parse(value, CultureInfo2.getInvariantCulture(), 16/*DateTimeStyles.AdjustToUniversal*/).copyTo(dateValue); break;
					case 5: parseFileTime(value).copyTo(timeValue); break;
					case 6: booleanValue = parseTriState(value); break;
					case 7: stringValue = value; break;
					case 8: display = CellValueKind.parseValueKind(value); break;
					case 9: dataStyleName = value; break;
					default: return false;
                }
                return true;
            }
		});
        if (reader.isEmptyElement())
        {
            return;
        }
        String startName = reader.getName();
        // After reader.skip() consumes a child element, skip is true, so the next pass checks the
        // current node without calling moveNext unless the reader is at its end.
        for (boolean skip = false; skip && !reader.isAtEnd() || reader.moveNext(); )
        {
            if (reader.getNodeType() == 15/*XmlNodeType.EndElement*/ && StringHelper.isEqual(reader.getName(), startName))
            {
                break;
            }
            skip = false;
            if (reader.getNodeType() == 1/*XmlNodeType.Element*/)
            {
                switch (ATTRIBUTE_NAMES.indexOf(reader.getName()))
                {
                    default:
                        {
                            // Child elements are dropped entirely, so only text at this level
                            // survives a read-write round trip.
                            reader.skip();
                            skip = true;
                            continue;
                        }
                }
            }
		else
            {
            if (reader.getNodeType() == 3/*XmlNodeType.Text*/ || reader.getNodeType() == 13/*XmlNodeType.Whitespace*/ || reader.getNodeType() == 14/*XmlNodeType.SignificantWhitespace*/)
                {
                // Text and whitespace nodes are joined in document order and later escaped and
                // written back through writeRaw.
                this.extraAttributes = StringHelper.concat(this.extraAttributes, reader.readValue());
                }
            }
        }
    }
   
    public TableCell3()
	{
		init();
	}

    /**
     * There is no null check here; writeTo calls this only when extraAttributes is non-null.
     */
    private static String escapeText(String text)
    {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
   
    private void init()
    {
        valueType = 0;
        value = Double.NaN;
		// The default date and time are copied into the instances created at declaration, so those
		// objects are never shared with the static sentinels.
		defaultDate.copyTo(dateValue);
		defaultTime.copyTo(timeValue);
        booleanValue = -1;
        display = 0;
    }
   
	@Override
	public void writeTo(String prefix, XmlWriter writer, String name)
    {
        writer.writeStartElement(prefix, name, null);
        if (this.formula != null)
        {
            writer.writeAttribute("text:formula", this.formula);
        }
        if (this.valueType != 0)
        {
            writer.writeAttribute("office:value-type", ValueType2.format(this.valueType));
        }
        // For example, a value of 0 read from "0" is written back, while the NaN left by init
        // writes nothing.
        if (!DoubleUtils.isNaN(this.value))
        {
            writer.writeAttribute("office:value", LongFormatter.format(this.value));
        }
        if (this.currency != null)
        {
            writer.writeAttribute("office:currency", this.currency);
        }
        // Only a date that differs from the minimum sentinel is written.
        if (DateTime2.isDifferent(this.dateValue, TableCell3.defaultDate))
        {
            writer.writeAttribute("office:date-value", LongFormatter.format(this.dateValue.toDateTime(), "yyyy-MM-ddTHH:mm:ss.fffffffK"));
        }
        if (FileTime.isDifferent(this.timeValue, TableCell3.defaultTime))
        {
            writer.writeAttribute("office:time-value", formatTime(this.timeValue.toFileTime()));
        }
        // For example, 1 writes "true", 0 writes "false", and -1 writes nothing.
        if (this.booleanValue != -1)
        {
            writer.writeAttribute("office:boolean-value", (this.booleanValue == 1)?"true":"false");
        }
        if (this.stringValue != null)
        {
            writer.writeAttribute("office:string-value", this.stringValue);
        }
        if (this.display != 0)
        {
            writer.writeAttribute("text:display", CellValueKind.formatValueKind(this.display));
        }
        if (this.dataStyleName != null)
        {
            writer.writeAttribute("style:data-style-name", this.dataStyleName);
        }
        // The collected text goes after all attributes as escaped raw content. An element with no
        // text nodes writes none.
        if (this.extraAttributes != null)
        {
            writer.writeRaw(escapeText(this.extraAttributes));
        }
        writer.writeEndElement();
    }
}
