/*
 * Holds web publishing options as eight attributes, five booleans and three numbers, each with a
 * default set by resetDefaults. The reading constructor resets the defaults and overwrites only
 * the attributes present. writeTo emits an attribute only when its value differs from that
 * default, so a freshly built instance writes an element with no attributes.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.slides.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.slides.ms.System.Xml.XmlReader;

public class WebOptions extends ElementBase
	{
		private boolean useCss;
		private boolean thicket;
		private boolean longFileNames;
		private boolean vml;
		private boolean allowPng;
		private int targetScreenSize;
		private long dpi;
		private long codePage;
		/**
		 * Derived by parsing 800x600 with the same ScreenSizes parser used for the attribute, so
		 * reading that string later compares equal and it is not written back.
		 */
		public static final int DEFAULT_SCREEN_SIZE = ScreenSizes.parseScreenSize("800x600");
		public WebOptions(XmlReader reader)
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
							useCss = LongFormatter.parseBoolean(value);
							return true;
						case 1:
							thicket = LongFormatter.parseBoolean(value);
							return true;
						case 2:
							longFileNames = LongFormatter.parseBoolean(value);
							return true;
						case 3:
							vml = LongFormatter.parseBoolean(value);
							return true;
						case 4:
							allowPng = LongFormatter.parseBoolean(value);
							return true;
						case 5:
							targetScreenSize = ScreenSizes.parseScreenSize(value);
							return true;
						case 6:
							dpi = ElementBase.parseLong(value);
							return true;
						case 7:
							codePage = ElementBase.parseLong(value);
							return true;
					}
					return false;
				}
			});
			readRemaining(reader);
		}
		public WebOptions()
		{
			resetDefaults();
		}
		private void resetDefaults()
		{
			useCss = true;
			thicket = true;
			longFileNames = true;
			vml = false;
			allowPng = false;
			targetScreenSize = WebOptions.DEFAULT_SCREEN_SIZE;
			dpi = 96L;
			codePage = 4294967295L;
		}
		@Override
		public void writeTo(String prefix, XmlWriter writer, String localName)
		{
			writer.writeStartElement(prefix, localName, null);
			// Because css is written only when false, its output is always 0; likewise vml and
			// allowPng are written only when true, so always as 1.
			if (useCss != true)
			{
				writer.writeAttributeString("css", useCss ? "1" : "0");
			}
			if (thicket != true)
			{
				writer.writeAttributeString("thicket", thicket ? "1" : "0");
			}
			if (longFileNames != true)
			{
				writer.writeAttributeString("longFileNames", longFileNames ? "1" : "0");
			}
			if (vml != false)
			{
				writer.writeAttributeString("vml", vml ? "1" : "0");
			}
			if (allowPng != false)
			{
				writer.writeAttributeString("allowPng", allowPng ? "1" : "0");
			}
			if (targetScreenSize != WebOptions.DEFAULT_SCREEN_SIZE)
			{
				writer.writeAttributeString("targetScreenSize", ScreenSizes.formatScreenSize(targetScreenSize));
			}
			// Only the low 32 bits are compared, so dpi 96 is omitted and dpi 120 is written as
			// 120.
			if ((dpi & 4294967295L) != 96L)
			{
				writer.writeAttributeString("dpi", LongFormatter.format(dpi));
			}
			// The default is the largest unsigned 32-bit value, 4294967295. A code page whose low
			// 32 bits are all ones is omitted, and any other is written in full.
			if ((codePage & 4294967295L) != 4294967295L)
			{
				writer.writeAttributeString("codePage", LongFormatter.format(codePage));
			}
			writer.writeEndElement();
		}
		private static final KeywordTable ATTRIBUTES = new KeywordTable("css", "thicket", "longFileNames", "vml", "allowPng", "targetScreenSize", "dpi", "codePage");
	}
