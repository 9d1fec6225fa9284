/*
 * Represents a table cell that carries a name, an optional formula, a value in one of several
 * typed attributes (number, currency, date, time, boolean, string), display and data style
 * settings, and its text content. The reader constructor sets defaults, reads the attributes, then
 * collects text while skipping child elements. writeTo emits each optional attribute only when it
 * differs from its default, so the defaults double as markers for absent attributes.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.c.a.s.ms.System.DateTime;
import com.belvovio.signature.internal.c.a.s.ms.System.DoubleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.FileTime;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class TableCellElement2 extends XmlElementBase
{
	private String name;
	private String formula;
	private int valueType;
	private double value;
	private String currency;
	/**
	 * These fields are mutable holders that are filled with copyTo, both from the static defaults
	 * and from parsed values, rather than reassigned.
	 */
	private DateTime dateValue = new DateTime();
	private FileTime timeValue = new FileTime();
	private byte booleanValue;
	private String stringValue;
	private int display;
	private String dataStyleName;
	private String content;

	/**
	 * These sentinels are copied into each new instance and compared against in writeTo, so a cell
	 * whose date equals the minimum value writes no office:date-value.
	 */
	public static final DateTime defaultDate = DateTime.minValue.getValue();
	public static final FileTime defaultTime = FileTime.minValue.getValue();

	/**
	 * The positions in this table are the case numbers in the attribute handler, so reordering the
	 * names changes which field each attribute sets.
	 */
	private static final KeywordTable attributeNames = new KeywordTable("text:name", "text:formula",
		"office:value-type", "office:value", "office:currency", "office:date-value", "office:time-value",
		"office:boolean-value", "office:string-value", "text:display", "style:data-style-name");

	public TableCellElement2(final XmlReader reader)
	{
		this.initDefaults();
		this.readAttributes(reader, new XmlElementBase.AttributeHandler()
		{
			@Override
			public boolean handle(String name, String value)
			{
				switch (attributeNames.indexOf(name))
				{
					case 0:
						TableCellElement2.this.name = value;
						return true;
					case 1:
						TableCellElement2.this.formula = value;
						return true;
					case 2:
						TableCellElement2.this.valueType = ValueType2.parse(value);
						return true;
					case 3:
						TableCellElement2.this.value = XmlElementBase.parseDouble(value);
						return true;
					case 4:
						TableCellElement2.this.currency = value;
						return true;
					case 5:
						// The parsed date is copied into the existing dateValue object instead of
						// replacing the field.
						DateTime.parse(value, CultureInfo2.getInvariantCulture(), 16).copyTo(TableCellElement2.this.dateValue);
						return true;
					case 6:
						XmlElementBase.parseTime(value).copyTo(TableCellElement2.this.timeValue);
						return true;
					case 7:
						TableCellElement2.this.booleanValue = XmlElementBase.parseBoolean(value);
						return true;
					case 8:
						TableCellElement2.this.stringValue = value;
						return true;
					case 9:
						TableCellElement2.this.display = ValueOrNone.parse(value);
						return true;
					case 10:
						TableCellElement2.this.dataStyleName = value;
						return true;
				}
				return false;
			}
		});
		if (reader.isEmpty())
			return;
		String startName = reader.getName();

		// Skip child elements and collect text until the closing tag.
		boolean skipped = false;
		// After a skipped child the current node is reused unless isEndOfElement reports true, in
		// which case advance moves on. The loop ends at a node of type 15 whose name matches the
		// start element.
		while ((skipped && !reader.isEndOfElement() || reader.advance())
			&& (reader.getNodeType() != 15 || !StringHelper.equals(reader.getName(), startName)))
		{
			skipped = false;
			switch (reader.getNodeType())
			{
				case 1:
					// Only a default branch exists, so every child element is skipped and only the
					// text around it is kept.
					switch (attributeNames.indexOf(reader.getName()))
					{
						default:
							reader.skipElement();
							skipped = true;
							continue;
					}
				// Text from node types 3, 13 and 14 is appended to content in document order.
				case 3:
				case 13:
				case 14:
					this.content = StringHelper.concat(this.content, reader.getValue());
					break;
			}
		}
	}

	public TableCellElement2()
	{
		this.initDefaults();
	}

	private void initDefaults()
	{
		// Each default is the value writeTo treats as unset: 0 for valueType and display, NaN for
		// value, -1 for booleanValue, and the minimum date and time.
		this.valueType = 0;
		this.value = Double.NaN;
		defaultDate.copyTo(this.dateValue);
		defaultTime.copyTo(this.timeValue);
		this.booleanValue = -1;
		this.display = 0;
	}

	@Override
	public void writeTo(String prefix, XmlWriter writer, String elementName)
	{
		writer.writeStartElement(prefix, elementName, null);
		// text:name is written even when null, while every later attribute is guarded by a check
		// against its default.
		writer.writeAttribute("text:name", this.name);
		if (this.formula != null)
			writer.writeAttribute("text:formula", this.formula);
		if (this.valueType != 0)
			writer.writeAttribute("office:value-type", ValueType2.format(this.valueType));
		// NaN needs the isNaN test because NaN never equals itself, so a direct comparison would
		// always treat the value as set.
		if (!DoubleUtils.isNaN(this.value))
			writer.writeAttribute("office:value", LongFormatter.format(this.value));
		if (this.currency != null)
			writer.writeAttribute("office:currency", this.currency);
		if (DateTime.notEquals(this.dateValue, defaultDate))
			writer.writeAttribute("office:date-value", LongFormatter.format(this.dateValue.getValue(), "yyyy-MM-ddTHH:mm:ss.fffffffK"));
		if (FileTime.notEquals(this.timeValue, defaultTime))
			writer.writeAttribute("office:time-value", formatTime(this.timeValue.getValue()));
		// 1 is written as "true", and any other set value as "false".
		if (this.booleanValue != -1)
			writer.writeAttribute("office:boolean-value", this.booleanValue == 1 ? "true" : "false");
		if (this.stringValue != null)
			writer.writeAttribute("office:string-value", this.stringValue);
		if (this.display != 0)
			writer.writeAttribute("text:display", ValueOrNone.format(this.display));
		if (this.dataStyleName != null)
			writer.writeAttribute("style:data-style-name", this.dataStyleName);
		if (this.content != null)
			writer.writeRaw(escapeText(this.content));
		writer.writeEndElement();
	}

	private static String escapeText(String text)
	{
		// Ampersands go first so the entities produced for < and > are not escaped twice: "x<y"
		// becomes "x&lt;y".
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
