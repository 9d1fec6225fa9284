/*
 * Represents a table cell with a name, a formula and typed office value attributes. initDefaults
 * sets each value field to a sentinel, and the reader constructor overwrites those whose
 * attributes appear. writeContent writes an attribute only when its field differs from the
 * sentinel. Date and time values are kept in mutable objects that are filled by copyTo, not
 * replaced.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.DateTime2;
import com.belvovio.signature.internal.c.a.s.ms.System.DoubleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.FileTime;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class OdfTableCell extends ElementBase {
	private String name;
	private String formula;
	private int valueType;
	private double value;
	private String currency;
	/**
	 * Each cell owns its own DateTime2 instance; parsing and initDefaults copy values into it, so
	 * this field never aliases the shared static default.
	 */
	private DateTime2 dateValue = new DateTime2();
	private FileTime timeValue = new FileTime();
	private byte booleanValue;
	private String stringValue;

	/**
	 * Sentinels meaning that no date or time was given; writeContent compares against them with
	 * notEquals.
	 */
	public static final DateTime2 defaultDate = DateTime2.MinValue.getDate();
	public static final FileTime defaultTime = FileTime.MinValue.getTimeSpan();

	private static final KeywordTable attributeNames = new KeywordTable("text:name", "text:formula", "office:value-type", "office:value", "office:currency", "office:date-value", "office:time-value", "office:boolean-value", "office:string-value");

	public OdfTableCell(XmlReader reader) {
		initDefaults();
            readAttributes(reader, new ElementBase.AttributeHandler() {
                @Override
                public boolean handle(String attname, String attvalue) {
                    switch (attributeNames.indexOf(attname)) {
                        case 0:
                            name = attvalue;
                            return true;
                        case 1:
                            formula = attvalue;
                            return true;
                        case 2:
                            valueType = ValueType2.parse(attvalue);
                            return true;
                        case 3:
                            value = ElementBase.parseDouble(attvalue);
                            return true;
                        case 4:
                            currency = attvalue;
                            return true;
                        case 5:
                            // Parsed with the invariant culture, so the result does not depend on
                            // the default locale.
                            DateTime2.parse(attvalue, CultureInfo2.getInvariant(), 16).copyTo(dateValue);
                            return true;
                        case 6:
                            parseTime(attvalue).copyTo(timeValue);
                            return true;
                        case 7:
                            booleanValue = ElementBase.parseByte(attvalue);
                            return true;
                        case 8:
                            stringValue = attvalue;
                            return true;
                    }
                    return false;
                }
            });
		readRemaining(reader);
	}

	public OdfTableCell() {
		initDefaults();
	}

	private void initDefaults() {
		this.valueType = 0;
		// NaN marks value as absent, so writeContent skips office:value; a real 0.0 is still
		// written.
		this.value = Double.NaN;
            defaultDate.copyTo(dateValue);
            defaultTime.copyTo(timeValue);
		// -1 means no boolean was given; writeContent writes "true" only for 1 and "false" for any
		// other value, such as 0.
		this.booleanValue = -1;
	}

	@Override
	public void writeContent(final String ns, XmlWriter writer, String name) {
		writer.writeStartElement(ns, name, null);

		// text:name is written on every call, unlike the optional attributes below.
		writer.writeAttribute("text:name", this.name);

		if (formula != null) {
			writer.writeAttribute("text:formula", formula);
		}

		// valueType 0 is the unset code, so office:value-type is left out until a parsed type
		// gives a non-zero code.
		if (valueType != 0) {
			writer.writeAttribute("office:value-type", ValueType2.format(valueType));
		}

		if (!DoubleUtils.isNaN(value)) {
			writer.writeAttribute("office:value", LongFormatter.formatDouble(value));
		}

		if (currency != null) {
			writer.writeAttribute("office:currency", currency);
		}

		if (DateTime2.notEquals(dateValue, defaultDate)) {
			writer.writeAttribute("office:date-value", LongFormatter.formatDate(dateValue.getDate(), "yyyy-MM-ddTHH:mm:ss.fffffffK"));
		}

		if (FileTime.notEquals(timeValue, defaultTime)) {
			writer.writeAttribute("office:time-value", formatTime(timeValue.getTimeSpan()));
		}

		if (booleanValue != -1) {
			writer.writeAttribute("office:boolean-value", booleanValue == 1 ? "true" : "false");
		}

		if (stringValue != null) {
			writer.writeAttribute("office:string-value", stringValue);
		}

		writer.writeEndElement();
	}
}
