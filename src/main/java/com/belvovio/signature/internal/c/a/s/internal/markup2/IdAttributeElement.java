/*
 * Wraps an element whose only data is a numeric id attribute. The id is parsed as a long while
 * reading, then any content is consumed, and it is written back with LongFormatter.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class IdAttributeElement extends XmlElementBase {
	/**
	 * Stays 0 when the element has no id attribute, because nothing else assigns it.
	 */
	private long identifier;
	
	private static final com.belvovio.signature.internal.util2.KeywordTable ATTRIBUTE_NAMES = new com.belvovio.signature.internal.util2.KeywordTable("id");
	
	public IdAttributeElement(XmlReader reader) {
		readAttributes(reader, new AttributeHandler() {
			@Override
			public boolean handle(String name, String value) {
				// Only the attribute named "id" is taken; returning false for others leaves them
				// to readAttributes.
				switch (ATTRIBUTE_NAMES.indexOf(name)) {
					case 0:
						identifier = parseLong(value);
						return true;
					default:
				        return false;
				}
			}
		});
		readContent(reader);
	}
	
	public IdAttributeElement() {
	}
	
	@Override
	public void writeElement(String prefix, XmlWriter w, String localName) {
		w.writeStartElement(prefix, localName, null);
		// The id attribute is always written, so an element read without one comes back out as
		// id="0".
		w.writeAttributeString("id", LongFormatter.format(identifier));
		w.writeEndElement();
	}
	
	public final long getIdentifier() {
		return identifier;
	}
	
	public final void setIdentifier(long value) {
		identifier = value;
	}
}
