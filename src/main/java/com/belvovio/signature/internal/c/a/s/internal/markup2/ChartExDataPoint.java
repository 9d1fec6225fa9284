/*
 * Maps a data point element made of a long "idx" attribute and optional shape properties and
 * extension list children. The reader constructor fills the attribute first and then the children.
 * The empty constructor leaves the index at 0 and both children null. writeTo always emits "idx"
 * and writes each child, under the "cx" prefix, only when it is present.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

public class ChartExDataPoint extends XmlElementBase {
	private long index;
	private ShapeProperties5 shapeProps;
	private ExtensionList extensionList;
	/**
	 * One table serves both passes: entry 0 is matched against attribute names, and entries 1 and
	 * 2 against child element names.
	 */
	private static final KeywordTable ATTRIBUTE_NAMES = new KeywordTable(new String[] { "idx", "spPr", "extLst" });

	public ChartExDataPoint(XmlReader reader) {
		readAttributes(reader, new XmlElementBase.AttributeHandler() {
			@Override
			public boolean handle(String localName, String value) {
				switch (ATTRIBUTE_NAMES.indexOf(localName)) {
				case 0:
					index = XmlElementBase.parseLong(value);
					return true;
				}
				return false;
			}
		});
		readChildren(reader, new XmlElementBase.ChildHandler() {
			@Override
			public boolean handle(XmlReader current) {
				// Names without a case here, including "idx", return false so the base class
				// handles them.
				switch (ATTRIBUTE_NAMES.indexOf(reader.getLocalName())) {
				case 1:
					shapeProps = new ShapeProperties5(reader);
					return true;
				case 2:
					extensionList = new ExtensionList(reader);
					return true;
				}
				return false;
			}
		});
	}

	public ChartExDataPoint() {
	}

	@Override
	public void writeTo(String localName, XmlWriter w, String ns) {
		w.writeStartElement(localName, ns, null);
		// Always written, so a point built with the empty constructor serializes its index as 0
		// through LongFormatter.
		w.writeAttribute("idx", LongFormatter.format(index));
		if (shapeProps != null) {
			shapeProps.writeTo("cx", w, "spPr");
		}
		if (extensionList != null) {
			extensionList.writeTo("cx", w, "extLst");
		}
		w.writeEndElement();
	}
}
