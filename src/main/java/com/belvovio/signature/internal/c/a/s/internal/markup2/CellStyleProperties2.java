/*
 * Reads a cell style condition element's three string attributes from XML and writes them back
 * out. The constructor passes each attribute to a handler that looks up its name in the keyword
 * table and stores the value, then reads the rest of the element. Write emits condition and
 * apply-style-name every time, and base-cell-address only when it was set.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.util2.KeywordTable;

/// 
/// Element with the <b>style:condition</b>, <b>style:apply-style-name</b> and <b>style:base-cell-address</b> attributes.
/// 
public class CellStyleProperties2 extends ElementBase
{
	private String condition;
        private String applyStyleName;
        private String baseCellAddress;
        
        /**
         * The order of these names sets the case numbers in the constructor's switch (0 condition,
         * 1 apply-style-name, 2 base-cell-address).
         */
        private static final KeywordTable attributeNames = new KeywordTable(new String[] { "style:condition", "style:apply-style-name", "style:base-cell-address" } );
	
	public CellStyleProperties2(XmlReader xmlReader)
	{
		readAttributes(xmlReader, new AttributeHandler() {
				@Override
				public boolean handle(String attrName, String attrValue)
				{
					switch (CellStyleProperties2.attributeNames.indexOf(attrName))
					{
						case 0:
							{
								condition = attrValue;
								return true;
							}
						
						case 1:
							{
								applyStyleName = attrValue;
								return true;
							}
						
						case 2:
							{
								baseCellAddress = attrValue;
								return true;
							}
						
						
					}	
					// Names not in the table return false and leave every field unchanged.
					return false;
				}
			});

			readElement(xmlReader);
		}
		
	public CellStyleProperties2()
	{
	}

	@Override
	public void write(String prefix, XmlWriter xmlWriter, String name)
	{
		xmlWriter.writeStartElement(prefix, name, null);

		xmlWriter.writeAttribute("style:condition", condition);
		xmlWriter.writeAttribute("style:apply-style-name", applyStyleName);
		// Unlike the two attributes above, this one is left out when no value was read or set.
		if (baseCellAddress != null)
			xmlWriter.writeAttribute("style:base-cell-address", baseCellAddress);

		xmlWriter.writeEndElement();
	}

}
