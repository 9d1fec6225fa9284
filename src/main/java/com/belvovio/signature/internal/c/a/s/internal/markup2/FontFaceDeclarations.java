/*
 * Collects FontFace2 entries from font-face children and writes them back as style:font-face
 * elements inside the declarations element. resetDefaults creates the list, and both constructors
 * call it before anything else, so the reading handler and writeTo can rely on the list being
 * present.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.IDisposable;
import com.belvovio.signature.internal.slides.ms.System.Xml.XmlReader;

import java.util.Iterator;

public class FontFaceDeclarations extends ElementBase
	{
		private List<FontFace2> fontFaces;
		public FontFaceDeclarations(XmlReader reader)
		{
			resetDefaults();
			readChildren(reader, new ChildHandler()
			{
				@Override
				public boolean handle(XmlReader childReader)
				{
					// Children are matched on the reader's full name rather than the local name,
					// and any name not equal to font-face is declined.
					switch (ATTRIBUTES.indexOf(reader.getName()))
					{
						case 0:
							FontFace2 fontFace = new FontFace2(reader);
							fontFaces.addItem(fontFace);
							return true;
						default:
							return false;
					}
				}
			});
		}
		private void resetDefaults()
		{
			fontFaces = new List<FontFace2>();
		}
		public FontFaceDeclarations()
		{
			resetDefaults();
		}
		@Override
		public void writeTo(String prefix, XmlWriter writer, String localName)
		{
			writer.writeStartElement(prefix, localName, null);
			{
				Iterator iterator = fontFaces.iterator();
				try
				{
					while (iterator.hasNext())
					{
						FontFace2 fontFace = (FontFace2)iterator.next();
						// Each entry gets the style prefix and the font-face name no matter which
						// prefix the container itself uses.
						fontFace.writeTo("style", writer, "font-face");
					}
				}
				finally
				{
					// Disposal sits in finally, so an exception from one entry still releases the
					// iterator when it is disposable.
					if (TypeHelper.isInstance(iterator, IDisposable.class))
					{
						((IDisposable)iterator).dispose();
					}
				}
			}
			writer.writeEndElement();
		}
		private static final KeywordTable ATTRIBUTES = new KeywordTable("font-face");
	}
