/*
 * Reads and writes a list of deletion entries, each a cell-content-deletion or change-deletion
 * child. The constructor turns each child into a TrackedTableChange or TableReference2 and stores
 * it in a NamedValue under its tag name. writeElement walks the list in reading order and uses
 * that stored name both to choose the cast and as the output local name.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class DeletedItems extends XmlElementBase {
	/**
	 * Never null, because initFields creates it in both constructors, so writeElement can iterate
	 * even when nothing was read.
	 */
	private List<NamedValue> deletions;

	public DeletedItems(final XmlReader reader) {
		this.initFields();
		this.readChildren(reader, new ChildHandler() {
			@Override
			public boolean readChild(XmlReader childReader) {
				switch (deletionNames.indexOf(reader.getLocalName())) {
					case 0:
						TrackedTableChange trackedChange = new TrackedTableChange(reader);
						DeletedItems.this.deletions.addItem(new NamedValue("cell-content-deletion", trackedChange));
						break;
					case 1:
						TableReference2 tableRef = new TableReference2(reader);
						DeletedItems.this.deletions.addItem(new NamedValue("change-deletion", tableRef));
						break;
					default:
						return false;
				}

				return true;
			}
		});
	}

	public DeletedItems() {
		this.initFields();
	}

	private void initFields() {
		this.deletions = new List<>();
	}

	@Override
	public void writeElement(String ns, XmlWriter writer, String localName) {
		writer.writeStartElement(ns, localName, null);
		Iterator iterator = this.deletions.iterator();

		try {
			while(iterator.hasNext()) {
				NamedValue item = (NamedValue)iterator.next();
				// Both kinds are written with the table prefix, and mixed entries keep their
				// original order.
				switch (deletionNames.indexOf(item.getName())) {
					case 0:
						((TrackedTableChange)item.getValue()).writeElement("table", writer, item.getName());
						break;
					case 1:
						((TableReference2)item.getValue()).writeElement("table", writer, item.getName());
				}
			}
		} finally {
			// The iterator is disposed even if writing a child throws.
			if (TypeHelper.isInstance(iterator, IDisposable.class)) {
				((IDisposable)iterator).dispose();
			}

		}

		writer.writeEndElement();
	}

	private static final com.belvovio.signature.internal.util2.KeywordTable deletionNames = new com.belvovio.signature.internal.util2.KeywordTable(new String[]{"cell-content-deletion", "change-deletion"});
}
