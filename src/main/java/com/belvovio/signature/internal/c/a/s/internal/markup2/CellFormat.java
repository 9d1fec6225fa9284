/*
 * Holds the optional child parts of a spreadsheet cell format, read from XML and written back. The
 * reading constructor routes each child element by its local name to one field. writeTo emits the
 * non-null fields in a fixed order.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class CellFormat extends ElementBase
{
	private Font2 font;
	private NumberFormat4 numberFormat;
	private FillChoice2 fill;
	private CellAlignment alignment;
	private CellBordersElement border;
	private ShapeLockSettings protection;
	private ExtensionList2 extensionList;

	/**
	 * The position of each name is the case number in the constructor's switch, so inserting or
	 * reordering a name shifts every case.
	 */
	private static final KeywordTable childNames = new KeywordTable(
		"font",
		"numFmt",
		"fill",
		"alignment",
		"border",
		"protection",
		"extLst");

	public CellFormat(final XmlReader reader)
	{
		final CellFormat reader1 = this;
		
		// The handler reads from the reader passed to the constructor
		readChildren(reader, new ChildHandler() {
			@Override
			public boolean handle(XmlReader childReader) {
				// A repeated child name overwrites the earlier object, so only the last one of
				// each kind is kept; a name outside the table returns false.
				switch (childNames.indexOf(reader.getLocalName()))
				{
					case 0: reader1.font = new Font2(reader); break;
					case 1: reader1.numberFormat = new NumberFormat4(reader); break;
					case 2: reader1.fill = new FillChoice2(reader); break;
					case 3: reader1.alignment = new CellAlignment(reader); break;
					case 4: reader1.border = new CellBordersElement(reader); break;
					case 5: reader1.protection = new ShapeLockSettings(reader); break;
					case 6: reader1.extensionList = new ExtensionList2(reader); break;
					default: {return false;} 
				}
				return true;
			}
		});
	}

	/**
	 * Leaves every part null, so writeTo emits only an empty element.
	 */
	public CellFormat()
	{
	}

	/**
	 * Children always use the "ssml" prefix, whatever prefix the element itself gets. They come
	 * out in table order, not in the order they were read.
	 */
	@Override
	public void writeTo(String prefix, XmlWriter writer, String localName)
	{
		writer.writeStartElement(prefix, localName, null);
		
		// Write content

		if (font != null)
			font.writeTo("ssml", writer, "font");

		if (numberFormat != null)
			numberFormat.writeTo("ssml", writer, "numFmt");

		if (fill != null)
			fill.writeTo("ssml", writer, "fill");

		if (alignment != null)
			alignment.writeTo("ssml", writer, "alignment");

		if (border != null)
			border.writeTo("ssml", writer, "border");

		if (protection != null)
			protection.writeTo("ssml", writer, "protection");

		if (extensionList != null)
			extensionList.writeTo("ssml", writer, "extLst");

		writer.writeEndElement();
	}
}
