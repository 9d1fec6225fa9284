/*
 * XML element for a worksheet cell, read through its t, r and s attributes and its v child; the
 * nested factory lets a document create this class for cell elements.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.NameTable;
import com.belvovio.signature.internal.slides.ms.System.Xml.XmlDocument;
import com.belvovio.signature.internal.slides.ms.System.Xml.XmlElementNode;

class SpreadsheetCellElement extends PositionedXmlElement
{
	/**
	 * Type names sit at positions 0 to 5; the 1 passed in getCellType is the position of n.
	 */
	static final NameTable cellTypeNames = new NameTable(new String[] { "b", "n", "e", "s", "str", "inlineStr" });
		
	public SpreadsheetCellElement(String prefix, String name, String ns, XmlDocument document)
	{
		super(prefix, name, ns, document);
	}

	static XmlNodeFactory factory()
	{
		return new CellElementFactory();
	}
	
	static class CellElementFactory implements XmlNodeFactory
	{
		@Override
		public final XmlElementNode createNode(String prefix, String localName, String namespaceUri, XmlDocument document)
		{
			return new SpreadsheetCellElement(prefix, localName, namespaceUri, document);
		}
	}
	final byte getCellType()
	{
		return (byte) this.getIntAttributeConverted(cellTypeNames, "t", "", 1);
	}
	
	final Object getCellValue()
	{
		// The v child is looked up in the cell's own namespace; a cell without one gives null, not
		// empty text.
		PositionedXmlElement valueElement = getChildByName("v", getNamespaceURI());
	
		return valueElement != null ? valueElement.getInnerText() : null;
	}
	
	final String getCellReference()
	{
		return this.getStringAttribute("r", "");
	}
	
	final long getStyleIndex()
	{
		// The attribute is masked to an unsigned 32-bit value.
		return this.getIntAttribute("s", "", 0) & 0xFFFFFFFFL;
	}
}
