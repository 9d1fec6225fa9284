/*
 * Reads and writes an element with an optional table:title, a table:display flag and a list of
 * text:p paragraphs. One attributeNames table holds the attribute names at indexes 0 and 1 and the
 * paragraph child name p at index 2. Paragraphs are kept as OdfTextContainer objects in reading
 * order and written back in that order after the attributes.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class TableElement2 extends XmlElementBase {
	private String title;
	/**
	 * Defaults to false in initFields. Only true is written, so display="false" in the source is
	 * dropped on output.
	 */
	private boolean display;
	private List<OdfTextContainer> paragraphs;

	public TableElement2(final XmlReader reader) {
		this.initFields();
		this.readAttributes(reader, new AttributeHandler() {
			@Override
			public boolean readAttribute(String name, String value) {
				switch (TableElement2.attributeNames.indexOf(name)) {
					case 0:
						TableElement2.this.title = value;
						return true;
					case 1:
						TableElement2.this.display = LongFormatter.toBoolean(value);
						return true;
					default:
						return false;
				}
			}
		});
		this.readChildren(reader, new ChildHandler() {
			@Override
			public boolean readChild(XmlReader childReader) {
				// Only index 2, p, is a child, and each one is appended, so repeated paragraphs
				// are all kept.
				switch (TableElement2.attributeNames.indexOf(reader.getLocalName())) {
					case 2:
						OdfTextContainer paragraph = new OdfTextContainer(reader);
						TableElement2.this.paragraphs.addItem(paragraph);
						return true;
					default:
						return false;
				}
			}
		});
	}

	public TableElement2() {
		this.initFields();
	}

	private void initFields() {
		this.display = false;
		this.paragraphs = new List<>();
	}

	@Override
	public void writeElement(String ns, XmlWriter writer, String localName) {
		writer.writeStartElement(ns, localName, null);
		if (this.title != null) {
			writer.writeAttribute("table:title", this.title);
		}

		if (this.display) {
			writer.writeAttribute("table:display", this.display ? "true" : "false");
		}

		Iterator iterator = this.paragraphs.iterator();

		try {
			while(iterator.hasNext()) {
				OdfTextContainer item = (OdfTextContainer)iterator.next();
				// Each paragraph is written with the text prefix and local name p, whatever prefix
				// it was read with.
				item.writeElement("text", writer, "p");
			}
		} finally {
			if (TypeHelper.isInstance(iterator, IDisposable.class)) {
				((IDisposable)iterator).dispose();
			}

		}

		writer.writeEndElement();
	}

	private static final com.belvovio.signature.internal.util2.KeywordTable attributeNames = new com.belvovio.signature.internal.util2.KeywordTable(new String[]{"table:title", "table:display", "p"});
}
