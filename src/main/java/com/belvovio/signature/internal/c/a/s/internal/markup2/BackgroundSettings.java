/*
 * Reads and writes a background element made of a bwMode attribute and one child, either bgPr
 * shape properties or a bgRef color reference. The child is kept as a NamedValue that pairs its
 * element name with the parsed object, and writeTo looks that name up in ATTRIBUTES to know which
 * type to cast to. resetDefaults must run before parsing so that bwMode falls back to white when
 * the attribute is absent.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.exceptions.Exception;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;
import com.belvovio.signature.internal.slides.ms.System.Xml.XmlReader;

public class BackgroundSettings extends ElementBase
	{
		private byte blackWhiteMode;
		private NamedValue background;
		public static final byte DEFAULT_BW_MODE = PatternTypes3.parse("white");
		public BackgroundSettings(XmlReader reader)
		{
			resetDefaults();
			readAttributes(reader, new AttributeHandler()
			{
				@Override
				public boolean handle(String name, String value)
				{
					// ATTRIBUTES mixes the attribute name at index 0 with the child names at 1 and
					// 2, so only index 0 is accepted here.
					switch (ATTRIBUTES.indexOf(name))
					{
						case 0:
							blackWhiteMode = PatternTypes3.parse(value);
							return true;
					}
					return false;
				}
			});
			readChildren(reader, new ChildHandler()
			{
				@Override
				public boolean handle(XmlReader childReader)
				{
					switch (ATTRIBUTES.indexOf(reader.getName()))
					{
						case 1:
							// Each matching child overwrites background, so if both bgPr and bgRef
							// appear, only the last one read is kept.
							background = new NamedValue("bgPr", new ShapeProperties(reader));
							break;
						case 2:
							background = new NamedValue("bgRef", new ColorChoice7(reader));
							break;
						default:
							return false;
					}
					return true;
				}
			});
		}
		public BackgroundSettings()
		{
			resetDefaults();
		}
		private void resetDefaults()
		{
			blackWhiteMode = BackgroundSettings.DEFAULT_BW_MODE;
		}
		@Override
		public void writeTo(String prefix, XmlWriter writer, String localName)
		{
			writer.writeStartElement(prefix, localName, null);
			// bwMode is omitted when it equals the white default, so a round trip of
			// bwMode="white" drops the attribute.
			if (blackWhiteMode != BackgroundSettings.DEFAULT_BW_MODE)
			{
				writer.writeAttributeString("bwMode", PatternTypes3.format(blackWhiteMode));
			}
			if (background != null)
			{
				switch (ATTRIBUTES.indexOf(background.getName()))
				{
					// Both children are written with the p prefix regardless of the prefix passed
					// in.
					case 1:
						((ShapeProperties)background.getValue()).writeTo("p", writer, background.getName());
						break;
					case 2:
						((ColorChoice7)background.getValue()).writeTo("p", writer, background.getName());
						break;
				}
			}
			writer.writeEndElement();
		}
		public final NamedValue addBackground(String name)
		{
			if (this.background != null)
			{
				throw new Exception("Background already is initialized.");
			}
			// Accepted names are exactly bgPr and bgRef; passing bwMode finds index 0 and falls to
			// default, so it throws like any unknown name.
			switch (ATTRIBUTES.indexOf(name))
			{
				case 1:
					background = new NamedValue("bgPr", new ShapeProperties());
					break;
				case 2:
					background = new NamedValue("bgRef", new ColorChoice7());
					break;
				default:
					throw new Exception(StringHelper.concat(new String[]{"Wrong element: ", name}));
			}
			return background;
		}
		public final byte getBlackWhiteMode()
		{
			return blackWhiteMode;
		}
		public final void setBlackWhiteMode(byte value)
		{
			blackWhiteMode = value;
		}
		public final NamedValue getBackground()
		{
			return background;
		}
		private static final KeywordTable ATTRIBUTES = new KeywordTable("bwMode", "bgPr", "bgRef");
	}
