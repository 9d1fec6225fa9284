/*
 * Wraps an element with one optional boolean attribute, thruBlk. The flag starts false, is parsed
 * with LongFormatter while reading, and is written only when true, so false is expressed by
 * leaving the attribute out.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class ThruBlockElement extends XmlElementBase {
	private boolean thruBlock;
	
	private static final com.belvovio.signature.internal.util2.KeywordTable attributeNames = new com.belvovio.signature.internal.util2.KeywordTable("thruBlk");
	
	public ThruBlockElement(XmlReader reader) {
		// The default is set before attributes are read, so an element without thruBlk reads back
		// as false.
		initDefaults();
		readAttributes(reader, new AttributeHandler() {
			@Override
			public boolean handle(String name, String value) {
				switch (attributeNames.indexOf(name)) {
					case 0:
						// LongFormatter.parseBoolean decides which text values count as true.
						thruBlock = LongFormatter.parseBoolean(value);
						return true;
					default:
						return false;
				}
			}
		});
		readContent(reader);
	}
	
	public ThruBlockElement() {
		initDefaults();
	}
	
	private void initDefaults() {
		thruBlock = false;
	}
	
	@Override
	public void writeElement(String prefix, XmlWriter w, String localName) {
		w.writeStartElement(prefix, localName, null);
		// Because the attribute is written only when the flag is true, the value written is always
		// "1" and a false flag leaves no attribute.
		if (thruBlock)
			w.writeAttributeString("thruBlk", thruBlock ? "1" : "0");
		w.writeEndElement();
	}
	
	public final boolean getThruBlock() {
		return thruBlock;
	}
	
	public final void setThruBlock(boolean value) {
		thruBlock = value;
	}
}
