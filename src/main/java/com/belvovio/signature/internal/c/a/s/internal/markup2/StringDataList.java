/*
 * Holds a string data list: a ptCount attribute, an optional name and an ordered list of pt
 * children. Both constructors create the list first, because reading and addPoint both append to
 * it. The count is stored as given and is never checked against the list, and writeContent writes
 * both unchanged.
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

public class StringDataList extends ElementBase {

	// Element attributes.
	private long ptCount;
	private String name;

	// Child elements.
	private List<IndexedValue> points;

	// Attribute names.
	private static final KeywordTable attributeNames = new KeywordTable("ptCount", "name", "pt");

	// Reading constructor.
	public StringDataList(final XmlReader reader) {
		// Must run before readChildren, which appends each pt child to this list.
		this.initLists();

		this.readAttributes(reader, new AttributeHandler() {
			@Override
			public boolean handle(String name, String value) {
				switch (attributeNames.indexOf(name)) {
				case 0: // ptCount
					// The text is converted to a long with parseLong.
					ptCount = parseLong(value);
					return true;
				case 1: // name
					StringDataList.this.name = value;
					return true;
				default:
					return false;
				}
			}
		});

		this.readChildren(reader, new ElementBase.ChildHandler() {
			@Override
			public boolean handle(XmlReader current) {
				// pt shares the table with the attributes, so it matches index 2.
				switch (attributeNames.indexOf(reader.getLocalName())) {
				case 2: // pt
					IndexedValue point = new IndexedValue(reader);
					StringDataList.this.points.addItem(point);
					return true;
				default:
					return false;
				}
			}
		});
	}

	// Builder constructor
	public StringDataList() {
		this.initLists();
	}

	private void initLists() {
		this.points = new List<IndexedValue>();
	}

	@Override
	public void writeContent(String nsPrefix, XmlWriter writer, String elementName) {
		writer.writeStartElement(nsPrefix, elementName, null);

		// Attributes.
		writer.writeAttribute("ptCount", LongFormatter.formatLong(ptCount));
		if (name != null) {
			writer.writeAttribute("name", name);
		}

		// Child elements.
		Iterator iterator = this.points.iterator();
		// The finally block disposes the iterator whenever it implements IDisposable, even if
		// writing a point throws.
		try {
			while (iterator.hasNext()) {
				((IndexedValue) iterator.next()).writeContent("cx", writer, "pt");
			}
		} finally {
			if (TypeHelper.isInstance(iterator, IDisposable.class)) {
				((IDisposable) iterator).dispose();
			}
		}

		writer.writeEndElement();
	}

	public final IndexedValue addPoint() {
		// Returns the new point so the caller can fill it in; it has already been added to the
		// list.
		IndexedValue point = new IndexedValue();
		this.points.addItem(point);
		return point;
	}

	public final long getPtCount() {
		return this.ptCount;
	}

	public final void setPtCount(long ptCount) {
		this.ptCount = ptCount;
	}

	public final IndexedValue[] getPoints() {
		// Returns the points in order as an array.
		return this.points.toArray(new IndexedValue[0]);
	}

}
