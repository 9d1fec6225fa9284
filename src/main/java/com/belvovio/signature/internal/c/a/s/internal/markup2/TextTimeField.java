/*
 * Reads and writes a text time field: the text:fixed flag, a data style name, a time value and the
 * element's text content. Attributes are parsed first. Then, unless the element is empty, the
 * constructor walks the reader up to the matching end tag, appending text nodes and skipping
 * nested elements. writeTo emits only the attributes that differ from their unset values, followed
 * by the collected text.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.internal.calendars.CultureInfo2;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.slides.ms.System.DateTime2;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.slides.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.slides.ms.System.Xml.XmlReader;

public class TextTimeField extends ElementBase
	{
		/**
		 * Three states: -1 means the attribute was absent, 1 writes true, and any other value
		 * writes false.
		 */
		private byte fixedText;
		private String dataStyleName;
		private DateTime2 timeValue = new DateTime2();
		private String textContent;
		public TextTimeField(XmlReader reader)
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
							fixedText = ElementBase.parseByte(value);
							return true;
						case 1:
							dataStyleName = value;
							return true;
						case 2:
							// The parsed date is copied into the existing timeValue object rather
							// than replacing the field.
							DateTime2.parse(value, CultureInfo2.getInvariant(), 16).copyTo(timeValue);
							return true;
						default:
							return false;
					}
				}
			});
			if (reader.isEmptyElement())
			{
				// An empty element has no text, so textContent stays null and writeTo writes no
				// text.
				return;
			}
			String elementName = reader.getName();
			boolean skipRead = false;
			// Collect text until the matching end element; nested elements are skipped.
			while ((skipRead && !reader.isEof()) || reader.read())
			{
				skipRead = false;
				if (reader.getNodeType() == 15 && StringHelper.equals(reader.getName(), elementName))
				{
					break;
				}
				if (reader.getNodeType() == 1)
				{
					switch (ATTRIBUTES.indexOf(reader.getName()))
					{
						default:
							reader.skip();
							// reader.skip leaves the reader on the node after the skipped element.
							// skipRead makes the next pass test that node instead of calling read
							// and losing it, and the isEof check stops the loop when skip has
							// reached the end.
							skipRead = true;
							break;
					}
				}
				else if (reader.getNodeType() == 3 || reader.getNodeType() == 13 || reader.getNodeType() == 14)
				{
					textContent = StringHelper.concat(textContent, reader.getValue());
				}
			}
		}
		private void resetDefaults()
		{
			fixedText = -1;
			TextTimeField.DEFAULT_TIME_VALUE.copyTo(timeValue);
		}
		public TextTimeField()
		{
			resetDefaults();
		}
		@Override
		public void writeTo(String prefix, XmlWriter writer, String localName)
		{
			writer.writeStartElement(prefix, localName, null);
			if (fixedText != -1)
			{
				writer.writeAttributeString("text:fixed", fixedText == 1 ? "true" : "false");
			}
			if (dataStyleName != null)
			{
				writer.writeAttributeString("style:data-style-name", dataStyleName);
			}
			// The time is written only when it differs from the minimum-date default, with seven
			// fractional digits and a zone suffix.
			if (DateTime2.isNotEqual(timeValue, TextTimeField.DEFAULT_TIME_VALUE))
			{
				writer.writeAttributeString("text:time-value", LongFormatter.formatDate(timeValue.getDate(), "yyyy-MM-ddTHH:mm:ss.fffffffK"));
			}
			if (textContent != null)
			{
				writer.writeString(textContent);
			}
			writer.writeEndElement();
		}
		public static final DateTime2 DEFAULT_TIME_VALUE = DateTime2.MIN_VALUE.getDate();
		private static final KeywordTable ATTRIBUTES = new KeywordTable("text:fixed", "style:data-style-name", "text:time-value");
	}
