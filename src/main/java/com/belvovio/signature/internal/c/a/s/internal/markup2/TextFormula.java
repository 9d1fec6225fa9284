/*
 * Reads and writes an element holding a formula, a display kind and a data style name as
 * attributes, with any text content kept as one string. Display is parsed and formatted through
 * CellValueKind. Its reset value 0 is not written. After the attributes, the constructor scans the
 * element body up to its matching end tag, gathering text and skipping nested elements.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.util2.KeywordTable;

public class TextFormula extends ElementBase 
{
	private String formula;
	private int display;
	private String styleName;
	private String extraContent;
	
	private static final KeywordTable names = new KeywordTable("text:formula", "text:display", "style:data-style-name");

	public TextFormula(final XmlReader reader)
	{
		super();
		this.reset();
		this.readAttributes(reader, new AttributeHandler()
		{
			@Override
			public boolean handle(String attrName, String attr_val) {
		            switch (TextFormula.names.indexOf(attrName)) {
		                case 0: {
		                    TextFormula.this.formula = attr_val;
		                    return true;
		                }
		                case 1: {
		                    TextFormula.this.display = CellValueKind.parseValueKind(attr_val);
		                    return true;
		                }
		                case 2: {
		                    TextFormula.this.styleName = attr_val;
		                    return true;
		                }
		            }
		            return false;
		
			}
		});
		// An empty element has no body or end tag, so there is nothing to scan.
		if (reader.isEmptyElement())
			return;
		
		String endName = reader.getName();
		// readNext is set after skip, which already leaves the reader on the next node; the loop
		// condition then avoids calling read again unless the reader is at end of file.
		boolean readNext = false;
		// Node types: 1 = element, 15 = end element, 3/13/14 = text-like nodes.
		// Text is collected until the matching end element; child elements are skipped.
		while ((readNext && !reader.isEof() || reader.read())
				&& (reader.getNodeType() != 15 || !StringHelper.areEqual(reader.getName(), endName)))
		{
			readNext = false;
			if (reader.getNodeType() == 1)
			{
				// Every nested element is skipped whole, so text inside it never reaches
				// extraContent.
				switch (names.indexOf(reader.getName()))
				{
				default:
					reader.skip();
					readNext = true;
					continue;
				}
			}
			if (reader.getNodeType() == 3 || reader.getNodeType() == 13 || reader.getNodeType() == 14)
				this.extraContent = StringHelper.concat(this.extraContent, reader.getValue());
		}
	}

	public TextFormula()
	{
		super();
		this.reset();
	}
	
	private void reset()
	{
		this.display = 0;
	}

	@Override
	public void writeContent(String prefix, XmlWriter writer, String name)
	{
		writer.writeStartElement (prefix, name, null);
		if (this.formula != null)
			writer.writeAttribute("text:formula", this.formula);
		if (this.display != 0)
			writer.writeAttribute("text:display", CellValueKind.formatValueKind((int)this.display));
		if (this.styleName != null)
			writer.writeAttribute("style:data-style-name", this.styleName);
		// Gathered text is written back as the element's content.
		if (this.extraContent != null)
			writer.writeString(this.extraContent);
		writer.writeEndElement();
	}
}
