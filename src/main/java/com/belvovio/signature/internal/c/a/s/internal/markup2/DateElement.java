/*
 * Parses and writes an element that carries a blank flag, a calendar type and two repeated child
 * lists, filter and dateGroupItem. The reading constructor first resets defaults. It then routes
 * attributes and child elements through one keyword table, where indices 0 and 1 name attributes
 * and 2 and 3 name children. writeTo emits only attributes that differ from their defaults, then
 * every filter followed by every dateGroupItem under the ssml prefix. Children that alternated in
 * the input therefore come out grouped by kind.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class DateElement extends com.belvovio.signature.internal.c.a.s.internal.markup2.ElementBase {
	public static final int DEFAULT_CALENDAR_TYPE = CalendarType2.fromName("none");

	/**
	 * Positions are the case labels: the attribute handler uses 0 and 1 and the child handler uses
	 * 2 and 3, so reordering these names changes which branch each name reaches.
	 */
	private static final KeywordTable attributeNames = new KeywordTable("blank", "calendarType", "filter", "dateGroupItem");

	private boolean blank;

	private int calendarType;

	private List<StringValElement> filters;

	private List<DateTimeValue> dateGroupItems;

	public DateElement(final XmlReader input) {
		super();
		// Must run before reading so that both lists exist when children are added and so that
		// absent attributes keep their defaults.
		resetDefaults();
		readAttributes(input, new AttributeHandler() {
			@Override
			public boolean handle(String localName, String value) {
				switch (attributeNames.indexOf(localName)) {
				case 0:
					blank = LongFormatter.parseBoolean(value);
					return true;
				case 1:
					calendarType = CalendarType2.fromName(value);
					return true;
				}
				return false;
			}
		});
		readChildren(input, new ChildHandler() {
			@Override
			public boolean handle(XmlReader reader) {
				switch (attributeNames.indexOf(input.getName())) {
				case 2:
					StringValElement filterItem = new StringValElement(input);
					filters.addItem(filterItem);
					return true;
				case 3:
					DateTimeValue dateItem = new DateTimeValue(input);
					dateGroupItems.addItem(dateItem);
					return true;
				}
				return false;
			}
		});
	}

	public DateElement() {
		super();
		resetDefaults();
	}

	private void resetDefaults() {
		blank = false;
		calendarType = DEFAULT_CALENDAR_TYPE;
		filters = new List<StringValElement>();
		dateGroupItems = new List<DateTimeValue>();
	}

	@Override
	public void writeTo(String prefix, com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter output,
			String localName) {
		output.writeStartElement(prefix, localName, null);
		// Because blank is written only when true, the written value is always "1"; false is
		// expressed by leaving the attribute out.
		if (blank)
			output.writeAttributeString("blank", blank ? "1" : "0");
		if (calendarType != DEFAULT_CALENDAR_TYPE)
			output.writeAttributeString("calendarType", CalendarType2.toName(calendarType));
		{
			Iterator<StringValElement> filterEnum = this.filters.iterator();
			try {
				while (filterEnum.hasNext()) {
					StringValElement filter = filterEnum.next();
					filter.writeTo("ssml", output, "filter");
				}
			} finally {
				// The iterator is disposed only when it implements IDisposable; other iterators
				// are left as they are.
				if (TypeHelper.isInstance(filterEnum, IDisposable.class))
					((IDisposable) filterEnum).dispose();
			}
		}
		{
			Iterator<DateTimeValue> dateGroupItemEnum = this.dateGroupItems.iterator();
			try {
				while (dateGroupItemEnum.hasNext()) {
					DateTimeValue dateGroupItem = dateGroupItemEnum.next();
					dateGroupItem.writeTo("ssml", output, "dateGroupItem");
				}
			} finally {
				if (TypeHelper.isInstance(dateGroupItemEnum, IDisposable.class))
					((IDisposable) dateGroupItemEnum).dispose();
			}
		}
		output.writeEndElement();
	}

}
