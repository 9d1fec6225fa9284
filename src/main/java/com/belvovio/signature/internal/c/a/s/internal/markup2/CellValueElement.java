/*
 * Keeps the typed value attributes of a cell (number, currency, date, time, boolean and string)
 * and writes back only those that differ from their "unset" markers. In resetDefaults each field
 * starts at a sentinel: NaN for the number, the minimum date and time values, -1 for the boolean
 * and null for the strings. The reading constructor replaces fields one attribute at a time.
 * writeContent compares each field against its sentinel to decide whether to emit it.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.DateTime2;
import com.belvovio.signature.internal.c.a.s.ms.System.DoubleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.FileTime;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class CellValueElement extends ElementBase
{
	private double value;
	private String currency;
	private DateTime2 dateValue = new DateTime2();
	private FileTime timeValue = new FileTime();
	private byte booleanValue;
	private String stringValue;

	public CellValueElement(XmlReader reader)
	{	
		resetDefaults();
		
		readAttributes(reader, new AttributeHandler()
		{
			@Override
			public boolean handle(String name, String attrValue)
			{
				switch (attrKeys.indexOf(name))
				{
					case 0:
						value = parseDouble(attrValue);
						return true;
					case 1:
						currency = attrValue;
						return true;
					case 2:
						DateTime2.parse(attrValue, CultureInfo2.getInvariantCulture(),  16).copyTo(dateValue);
						return true;
					case 3:
						parseFileTime(attrValue).copyTo(timeValue);
						return true;
					case 4:
						booleanValue = parseByte(attrValue);
						return true;
					case 5:
						stringValue = attrValue;
						return true;
				}
				return false;
			}
		});

		readElements(reader);
	}

	public CellValueElement()
	{
		
		resetDefaults();
	}
	
	private void resetDefaults()
	{
		value = Double.NaN;
		defaultDate.copyTo(dateValue);
		defaultTime.copyTo(timeValue);
		// -1 marks the boolean as absent, and any other value is written: 1 gives "true", and
		// everything else, such as 0, gives "false".
		booleanValue = (byte)-1;
	}

	@Override
	public void writeContent(String prefix, XmlWriter writer, String tag)
	{
		writer.writeStartElement(prefix, tag, null);

		// NaN is the absent marker, so a value that parses to NaN is likewise left out of the
		// output.
		if (!DoubleUtils.isNaN(this.value))
			writer.writeAttribute("office:value", LongFormatter.format(this.value));

		if (this.currency != null)
			writer.writeAttribute("office:currency", this.currency);

		if (DateTime2.notEqual(dateValue, defaultDate))
			writer.writeAttribute("office:date-value", LongFormatter.format(dateValue.getValue(), "yyyy-MM-ddTHH:mm:ss.fffffffK"));

		if (FileTime.notEqual(timeValue, defaultTime))
			writer.writeAttribute("office:time-value", formatTime(timeValue.getValue()));

		if (this.booleanValue != -1)
			writer.writeAttribute("office:boolean-value", this.booleanValue == 1 ? "true" : "false");

		if (this.stringValue != null)
			writer.writeAttribute("office:string-value", this.stringValue);

		writer.writeEndElement();
	}

	private static final KeywordTable attrKeys = new KeywordTable(
		"office:value",
		"office:currency",
		"office:date-value",
		"office:time-value",
		"office:boolean-value",
		"office:string-value");
	
	/**
	 * These are the shared sentinels that writeContent compares against; resetDefaults loads them
	 * into the per-instance fields so that an untouched instance matches them.
	 */
	public static final DateTime2 defaultDate = DateTime2.MIN_VALUE.getValue();
	public static final FileTime defaultTime = FileTime.MIN_VALUE.getValue();
}
