/*
 * Wraps an element that carries a single idx attribute as a long. The value is parsed from the
 * reader, any content is consumed, and the value is written back through LongFormatter.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class IndexElement2 extends XmlElementBase {
	/**
	 * Defaults to 0 when the idx attribute is absent or when built with the no-argument
	 * constructor.
	 */
	private long index;
	
	private static final com.belvovio.signature.internal.util2.KeywordTable attributeNames = new com.belvovio.signature.internal.util2.KeywordTable("idx");
	
	public IndexElement2(XmlReader reader) {
		readAttributes(reader, new AttributeHandler() {
			@Override
			public boolean handle(String name, String value) {
				switch (attributeNames.indexOf(name)) {
					case 0:
						index = parseLong(value);
						return true;
					default:
						return false;
				}
			}
		});
		// Attributes are read before content is consumed, so the reader has moved past this
		// element once the constructor returns.
		readContent(reader);
	}
	
	public IndexElement2() {
	}
	
	@Override
	public void writeElement(String prefix, XmlWriter w, String localName) {
		w.writeStartElement(prefix, localName, null);
		// The idx attribute is written on every call, even when it is 0.
		w.writeAttributeString("idx", LongFormatter.format(index));
		w.writeEndElement();
	}
	
	public final long getIndex() {
		return index;
	}
	
	public final void setIndex(long value) {
		index = value;
	}
}
