/*
 * Holds an ordered list of IndexedValue3 points read from pt child elements, and writes each back
 * as c:pt inside the outer element. Code can also add points through addPoint, which appends an
 * empty point and returns it for the caller to fill. Output order is always list order.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class PointCollection extends XmlElementBase {
	/**
	 * Created in both constructors, so it is never null, and an empty collection writes just the
	 * outer element.
	 */
	private List<IndexedValue3> items;

	public PointCollection(final XmlReader reader) {
		this.initFields();
		this.readChildren(reader, new ChildHandler() {
			@Override
			public boolean readChild(XmlReader childReader) {
				switch (attributeNames.indexOf(reader.getLocalName())) {
					case 0:
						IndexedValue3 point = new IndexedValue3(reader);
						PointCollection.this.items.addItem(point);
						return true;
					default:
						return false;
				}
			}
		});
	}

	public PointCollection() {
		this.initFields();
	}

	private void initFields() {
		this.items = new List<>();
	}

	@Override
	public void writeElement(String ns, XmlWriter writer, String localName) {
		writer.writeStartElement(ns, localName, null);
		Iterator iterator = this.items.iterator();

		try {
			while(iterator.hasNext()) {
				IndexedValue3 point = (IndexedValue3)iterator.next();
				point.writeElement("c", writer, "pt");
			}
		} finally {
			if (TypeHelper.isInstance(iterator, IDisposable.class)) {
				((IDisposable)iterator).dispose();
			}

		}

		writer.writeEndElement();
	}

	public final IndexedValue3 addPoint() {
		IndexedValue3 item = new IndexedValue3();
		this.items.addItem(item);
		return item;
	}

	/**
	 * Returns the points in insertion order; an empty list gives a zero-length array.
	 */
	public final IndexedValue3[] getPoints() {
		return this.items.toArray(new IndexedValue3[0]);
	}

	private static final com.belvovio.signature.internal.util2.KeywordTable attributeNames = new com.belvovio.signature.internal.util2.KeywordTable(new String[]{"pt"});
}
