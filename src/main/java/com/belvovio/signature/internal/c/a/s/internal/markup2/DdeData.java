/*
 * Models an element with one "dde-source" child and one "table" child: the reader constructor
 * builds each from its child element, and writeTo emits them in that fixed order under the
 * prefixes "office" and "table".
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

public class DdeData extends ElementBase {

	public DdeData(XmlReader reader) {
		this.parseChild(reader, new ChildHandler() {
			@Override
			public boolean handle(XmlReader element) {
				// Case numbers are positions in ELEMENT_NAMES; any other name returns false and is
				// left unhandled here.
				switch (ELEMENT_NAMES.indexOf(reader.getLocalName())) {
					case 0: {
						ddeSource = new DdeLink(reader);
						break;
					}
					case 1: {
						table = new TableElement4(reader);
						break;
					}
					default:
						return false;
				}
				return true;
			}
		});
	}

	private static final KeywordTable ELEMENT_NAMES = new KeywordTable(new String[]{
			"dde-source",
			"table"
	});
	private DdeLink ddeSource;
	private TableElement4 table;

	/**
	 * Starts both children empty, because writeTo calls both of them without a null check.
	 */
	public DdeData() {
		ddeSource = new DdeLink();
		table = new TableElement4();
	}

	@Override
	public void writeTo(String prefix, XmlWriter writer, String localName) {
		writer.writeStartElement(prefix, localName, null);
		{
			this.ddeSource.writeTo("office", writer, "dde-source");
			this.table.writeTo("table", writer, "table");
		}
		writer.writeEndElement();
	}

}
