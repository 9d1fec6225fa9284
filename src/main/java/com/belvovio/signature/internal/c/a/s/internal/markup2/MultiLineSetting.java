/*
 * Holds one boolean-like multiLine attribute, stored as an int through BooleanTextConverter.
 * Parsing reads the attributes and then skips the element body. Writing emits w:multiLine only
 * when the value is nonzero.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

/**
 * 
 *             Display As Multiple Lines Class 
 *         
 */
public class MultiLineSetting extends ElementBase
{
	private int multiLine;

	public MultiLineSetting(XmlReader reader)
	{
		initFields();
		parseAttributes(reader, new ElementBase.AttributeHandler()
		{
			@Override
			public boolean handle(String name, String value)
			{
				switch (NAMES.indexOf(name))
				{
					case 0: /* w:multiLine */
						multiLine = BooleanTextConverter.parse(value);
						return true;
				}

				return false;
			}
		});

		// Children are not modeled, so skipElement moves the reader past the element's content.
		skipElement(reader);
	}

	public MultiLineSetting()
	{
		initFields();
	}
	
	private void initFields()
	{
		// 0 is the default, and writeElement omits the attribute for it.
		multiLine = 0;
	}

	@Override
	public void writeElement(String ns, XmlWriter w, String name)
	{
		w.writeStartElement(ns, name, null);
		// <w:multiLine> attribute:
		if (multiLine != 0)
			w.writeAttributeString("w:multiLine", BooleanTextConverter.format(multiLine));
		w.writeEndElement();
	}

	private static final KeywordTable NAMES = new KeywordTable("w_MultiLine");
}
