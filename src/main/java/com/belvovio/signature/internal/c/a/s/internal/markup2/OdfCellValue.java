/*
 * Holds a value with optional typed forms (number, date, duration, boolean, string), plus a name,
 * a style name and text, all read from and written to one element. reset puts each optional field
 * into a sentinel state (-1, NaN, minimum date, zero duration). writeElement treats those
 * sentinels as absent, so only values that were set become attributes. Child elements are skipped,
 * and only the text nodes between them are kept, concatenated in order.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.DateTime2;
import com.belvovio.signature.internal.c.a.s.ms.System.DoubleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.FileTime;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class OdfCellValue extends ElementBase
{
	/**
	 * A tri-state value: -1 means unset and is not written, 1 is written as true, and any other
	 * value is written as false.
	 */
	private byte fixed;
	private String name;
	private String styleName;
	private double value;
	/**
	 * Each field gets its own instance because parsing and reset copy values into it rather than
	 * reassigning the field.
	 */
	private DateTime2 dateValue = new DateTime2();
	private FileTime timeValue = new FileTime();
	private byte booleanValue;
	private String stringValue;
	private String text;

	/**
	 * A date or duration equal to these sentinels counts as unset and is not written, so a parsed
	 * value that happens to equal one of them is dropped too.
	 */
	public static final DateTime2 defaultDate = DateTime2.minValue.cloneValue();
	public static final FileTime defaultTime = FileTime.zero.cloneValue();

	private static final KeywordTable attributeNames = new KeywordTable(
		"text:fixed", "text:name",
		"style:data-style-name", "office:value", "office:date-value",
		"office:time-value", "office:boolean-value", "office:string-value");

	public OdfCellValue(XmlReader reader)
	{
		reset();
		parseAttributes(reader, new AttributeHandler()
		{
			@Override
			public boolean handleAttribute(String name, String value)
			{
				switch (attributeNames.lookup(name))
				{
					case 0:
						fixed = parseTriState(value);
						return true;

					case 1:
						OdfCellValue.this.name = value;
						return true;

					case 2:
						styleName = value;
						return true;

					case 3:
						OdfCellValue.this.value = parseDouble(value);
						return true;

					case 4:
						DateTime2.parse(value, CultureInfo2.getInvariantCulture(), 16).copyTo(dateValue);
						return true;

					case 5:
						parseDuration(value).copyTo(timeValue);
						return true;

					case 6:
						booleanValue = parseTriState(value);
						return true;

					case 7:
						stringValue = value;
						return true;

					default:
						return false;
				}
			}
		});
		if (reader.isEmptyElement())
		{
			return;
		}

		String startName = reader.getLocalName();
		// After a skip the reader already stands on the next node, so it is not read again.
		boolean advance = false;
		while ((advance && !reader.isEof() || reader.read())
			&& (reader.getNodeType() != 15 || !StringHelper.areEqual(reader.getLocalName(), startName)))
		{
			advance = false;
			if (reader.getNodeType() == 1)
			{
				// No child name is handled here, so every child element is skipped along with its
				// subtree.
				switch (attributeNames.lookup(reader.getLocalName()))
				{

					default:
						reader.skip();
						advance = true;
						continue;
				}
			}
			// Values of node types 3, 13 and 14 are appended in order, so "12", then a skipped
			// child, then "34" give "1234".
			if (reader.getNodeType() == 3 || reader.getNodeType() == 13 || reader.getNodeType() == 14)
			{
				text = StringHelper.concat(text, reader.getValue());
			}
		}
	}

	public OdfCellValue()
	{
		reset();
	}

	private void reset()
	{
		fixed = -1;
		// NaN marks an unset number, and writeElement uses isNaN to test for it because NaN never
		// equals itself.
		value = Double.NaN;
		defaultDate.copyTo(dateValue);
		defaultTime.copyTo(timeValue);
		booleanValue = -1;
	}

	@Override
	public void writeElement(String prefix, XmlWriter writer, String localName)
	{
		writer.writeStartElement(prefix, localName, null);

		if (fixed != -1)
		{
			writer.writeAttribute("text:fixed", fixed == 1 ? "true" : "false");
		}

		// text:name is written whatever its value, unlike the optional attributes around it.
		writer.writeAttribute("text:name", name);

		if (styleName != null)
		{
			writer.writeAttribute("style:data-style-name", styleName);
		}

		if (!DoubleUtils.isNaN(value))
		{
			writer.writeAttribute("office:value",
				LongFormatter.formatDouble(value));
		}

		if (DateTime2.notEquals(dateValue, defaultDate))
		{
			// The date is written with seven fractional-second digits followed by the K zone
			// specifier.
			writer.writeAttribute("office:date-value",
				LongFormatter.formatDate(dateValue.cloneValue(),
					"yyyy-MM-ddTHH:mm:ss.fffffffK"));
		}

		if (FileTime.notEquals(timeValue, defaultTime))
		{
			writer.writeAttribute("office:time-value",
				formatDuration(timeValue.cloneValue()));
		}

		if (booleanValue != -1)
		{
			writer.writeAttribute("office:boolean-value", booleanValue == 1 ? "true" : "false");
		}

		if (stringValue != null)
		{
			writer.writeAttribute("office:string-value", stringValue);
		}

		if (text != null)
		{
			writer.writeText(text);
		}

		writer.writeEndElement();
	}
}
