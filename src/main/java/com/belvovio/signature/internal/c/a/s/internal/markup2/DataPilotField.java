/*
 * Reads and writes one table-namespace field element: the source field name, date and numeric
 * range bounds, a step, a time unit for grouping, and a list of group children. Attributes and
 * child element names are matched against one shared KeywordTable. initDefaults must run before
 * reading so that absent attributes keep their defaults and the group list exists before children
 * are added. Writing emits the attributes first, then each group in stored order, then closes the
 * element.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;

import java.util.Iterator;

public class DataPilotField extends ElementBase {

	// Element attributes.
	private String sourceFieldName;
	private String dateStart;
	private String start;
	private String dateEnd;
	private String end;
	private double step;
	private int groupedBy;

	// Child elements.
	private List<DataPilotTable> groupItems;

	// Attribute names.
	private static final KeywordTable attributeNames = new KeywordTable(
			// Attributes.
			"table:source-field-name", "table:date-start", "table:start",
			"table:date-end", "table:end", "table:step",
			"table:grouped-by",
			// Child elements.
			"data-pilot-group");

	// Reading constructor.
	public DataPilotField(final XmlReader reader) {
		// Creates the group list and sets the step and groupedBy defaults before the handlers run;
		// the list must exist because the child handler appends to it.
		this.initDefaults();

		this.readAttributes(reader, new AttributeHandler() {
			@Override
			public boolean handle(String name, String value) {
				switch (attributeNames.indexOf(name)) {
				case 0: //  table:source-field-name
					sourceFieldName = value;
					return true;
				case 1: //  table:date-start
					dateStart = value;
					return true;
				case 2: //  table:start
					start = value;
					return true;
				case 3: //  table:date-end
					dateEnd = value;
					return true;
				case 4: //  table:end
					end = value;
					return true;
				case 5: //  table:step
					// The text is converted to a double with parseDouble.
					step = parseDouble(value);
					return true;
				case 6: //  table:grouped-by
					// TimeUnitEnum converts the attribute text to an int code, and
					// TimeUnitEnum.format converts that code back to text on write.
					groupedBy = TimeUnitEnum.parse(value);
					return true;
				default:
					return false;
				}
			}
		});

		this.readChildren(reader, new ElementBase.ChildHandler() {
			@Override
			public boolean handle(XmlReader current) {
				// Child names are looked up in the same table as the attributes, so
				// data-pilot-group matches index 7, the first position after the seven attribute
				// names.
				switch (attributeNames.indexOf(reader.getLocalName())) {
				case 7: //  data-pilot-group
					DataPilotTable groupItem = new DataPilotTable(reader);
					// Groups are appended in document order, and writeContent writes them back in
					// that same order.
					DataPilotField.this.groupItems.addItem(groupItem);
					return true;
				default:
					return false;
				}
			}
		});

	}

	// Builder constructor
	public DataPilotField() {
		this.initDefaults();
	}

	private void initDefaults() {
		// NaN stands for a step that was never given, yet writeContent formats and writes the step
		// attribute whatever its value.
		this.step = Double.NaN; 
		this.groupedBy = 0;
		this.groupItems = new List<DataPilotTable>();
	}

	@Override
	public void writeContent(String nsPrefix, XmlWriter writer, String elementName) {

		writer.writeStartElement(nsPrefix, elementName, null);

		// Attributes.
		writer.writeAttribute("table:source-field-name", sourceFieldName);
		// Each of the four range bounds is written only when it is not null; the source field
		// name, step and groupedBy are written every time.
		if(dateStart != null)
			writer.writeAttribute("table:date-start", dateStart);
		if(start != null)
			writer.writeAttribute("table:start", start);
		if(dateEnd != null)
			writer.writeAttribute("table:date-end", dateEnd);
		if(end != null)
			writer.writeAttribute("table:end", end);
		writer.writeAttribute("table:step", LongFormatter.formatDouble(step));
		writer.writeAttribute("table:grouped-by", TimeUnitEnum.format(groupedBy));

		// The finally block disposes the iterator whenever it implements IDisposable, even if
		// writing a group throws.
		Iterator iterator = this.groupItems.iterator();
		try {
			while (iterator.hasNext()) {
				((DataPilotTable) iterator.next()).writeContent("table", writer, "data-pilot-group");
			}
		} finally {
			if (TypeHelper.isInstance(iterator, IDisposable.class)) {
				((IDisposable) iterator).dispose();
			}
		}

		writer.writeEndElement();
	}
}
