/*
 * Holds a chart element's chart:class and optional chart:style-name attributes, parsing the class
 * through VersionKind and writing both back under fixed qualified names.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class ChartElement3 extends ElementBase
	{
		private int chartClass;
		private String styleName;
		public ChartElement3(XmlReader reader)
		{
			resetDefaults();
			readAttributes(reader, new AttributeHandler()
			{
				@Override
				public boolean handle(String name, String value)
				{
					switch (ATTRIBUTES.indexOf(name))
					{
						case 0:
							chartClass = VersionKind.parse(value);
							return true;
						case 1:
							styleName = value;
							return true;
						default:
							return false;
					}
				}
			});
			readRemaining(reader);
		}
		private void resetDefaults()
		{
			// Class code 0 is the value written when no chart:class attribute was read.
			chartClass = 0;
		}
		public ChartElement3()
		{
			resetDefaults();
		}
		@Override
		public void writeTo(String prefix, XmlWriter writer, String localName)
		{
			writer.writeStartElement(prefix, localName, null);
			// chart:class is written unconditionally, even at its default, while chart:style-name
			// appears only when one was read.
			writer.writeAttributeString("chart:class", VersionKind.format(chartClass));
			if (styleName != null)
			{
				writer.writeAttributeString("chart:style-name", styleName);
			}
			writer.writeEndElement();
		}
		private static final KeywordTable ATTRIBUTES = new KeywordTable("chart:class", "chart:style-name");
	}
