/*
 * Handles TextBlock widgets as ComboBox elements: an integer Value attribute plus DefaultFont,
 * Items and Size child elements. readSpecificProperties restores all four onto a new TextBlock.
 */
package com.belvovio.signature.internal.annotation.export;

import com.belvovio.signature.internal.c.a.a.g.drawing.FontInfo;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatSize;
import com.belvovio.signature.internal.c.a.a.g.nodes.Element2;
import com.belvovio.signature.internal.c.a.a.g.nodes.PathElement;
import com.belvovio.signature.internal.c.a.a.g.nodes.TextBlock;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

class ComboBoxHandler extends WidgetHandler
{
	@Override
	protected String getElementName() {
		return "ComboBox";
	}

	@Override
	public boolean canHandle(PathElement element) {
		return TypeUtils.is(element, TextBlock.class);
	}

	@Override
	protected Element2 createElement() {
		return new TextBlock();
	}
	
	@Override
	protected void writeSpecificProperties(Element2 element, ExportContext context) {
		 TextBlock textBlock = (TextBlock)element;
    	 // Value is taken from getAlignment and restored through setAlignment.
    	 context.getWriter().writeIntAttribute("Value", textBlock.getAlignment());
	}	
	
	@Override
	protected void writeChildProperties(Element2 element, ExportContext context) {
		TextBlock textBlock = TypeUtils.as(element, TextBlock.class);
		 AnnotationXmlWriter writer = context.getWriter();
		writer.writeFontElement("DefaultFont", textBlock.getFont());
		ItemList2 items = textBlock.getLines();
		// The item list is copied into a String array sized from items.size(), so an empty list
		// yields a zero-length array.
		String[] itemArray = new String[items.size()];
		items.copyTo(itemArray);      
		writer.writeItemsElement("Items", itemArray);
		// The Size element comes from getPadding and is restored on read through copyPaddingTo.
		writer.writeSizeElement("Size", textBlock.getPadding());
	}
	
	@Override
	protected void readSpecificProperties(Element2 element, ShapeAttributeReader shapeAttributeReader) {
		TextBlock textBlock = TypeUtils.as(element, TextBlock.class);
		// Each value is requested by name and applied only when found. The read order is Value,
		// Items, Size, then DefaultFont, while writing puts DefaultFont first.
		int[] tmpValue = { 0 };
		boolean tmpValueResult = shapeAttributeReader.readInt("Value", tmpValue);
		int value = tmpValue[0];
		if (tmpValueResult)
			textBlock.setAlignment(value);


		ItemList2[] tmpItems = new ItemList2[] { null };
		boolean tmpItemResult = shapeAttributeReader.readItems("Items", tmpItems);
		// A successful Items read passes the reader's ItemList2 straight to setLines; no copy is
		// made here.
		ItemList2 items = tmpItems[0];
		if (tmpItemResult)
			textBlock.setLines(items);

		FloatSize size = new FloatSize();
		FloatSize[] tmpSize = new FloatSize[] { size };
		boolean tmpSizeResult = shapeAttributeReader.readSize("Size", tmpSize);
		size = tmpSize[0];
		if (tmpSizeResult)
			textBlock.copyPaddingTo(size);

		FontInfo[] tmpFontInfo = new FontInfo[] { null };
		boolean tmpFontInfoResult = shapeAttributeReader.readFont("DefaultFont", tmpFontInfo);
		FontInfo font = tmpFontInfo[0];
		if (tmpFontInfoResult)
			textBlock.setFont(font);
	}
}
