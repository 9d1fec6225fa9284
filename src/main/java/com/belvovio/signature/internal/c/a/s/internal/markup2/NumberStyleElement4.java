/*
 * Carries a "number:style" attribute as a ShortOrLongType code, defaulting to the code for
 * "short".
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class NumberStyleElement4 extends ElementBase
{
	private int numberStyle;
	/**
	 * Computed once from ShortOrLongType, so the default value and the comparison in writeTo use
	 * the same code.
	 */
	public final static int shortStyle = ShortOrLongType.parse("short");
	private static final KeywordTable numberStyleKey = new KeywordTable("number:style");
	public NumberStyleElement4(XmlReader reader)
	{
		initDefaults();
		this.readAttributes(reader, new AttributeHandler()
		{
			@Override
			public boolean handle(String attrName, String attrValue)
			{
				switch (numberStyleKey.indexOf(attrName))
				{

					case 0:
						numberStyle = ShortOrLongType.parse(attrValue);
						return true;
					default:
						return false;

				}
			}
		});
		this.readRemaining(reader);
	}

	public NumberStyleElement4()
	{
		initDefaults();
	}

	private void initDefaults()
	{
		this.numberStyle = shortStyle;
	}

	@Override
	public void writeTo(String ns, XmlWriter writer, String name)
	{
		writer.writeStartElement(ns, name, null);
		// Short is the default, so writeTo omits it. A "short" value that was read comes back as
		// an element with no attribute.
		if (this.numberStyle != shortStyle)
			writer.writeAttribute("number:style", ShortOrLongType.format(this.numberStyle));
		writer.writeEndElement();
	}}
