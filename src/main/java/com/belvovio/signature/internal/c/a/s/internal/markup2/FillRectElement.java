/*
 * Wraps an optional single fillRect child. Parsing stores it, addFillRect creates it once, and
 * writeElement emits the wrapper with that child under the "a" prefix.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.exceptions.Exception;
import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class FillRectElement extends ElementBase
{
	private Margins2 fillRect;

	public FillRectElement(XmlReader reader)
	{
		parseChildren(reader, new ElementBase.ChildHandler()
		{
			@Override
			public boolean handle(XmlReader reader)
			{
				switch (NAMES.indexOf(reader.getLocalName()))
				{
					case 0: /* fillRect */
						fillRect = new Margins2(reader);
						// A repeated fillRect child replaces the earlier one.
						return true;
				}

				return false;
			}
		});
	}

	public FillRectElement()
	{
	}

	public final Margins2 addFillRect()
	{
		// A second call throws rather than discarding the existing child.
		if (fillRect != null)
			throw new Exception("Only one <fillRect> element can be added.");
		fillRect = new Margins2();
		return fillRect;
	}

	public final Margins2 getFillRect()
	{
		return fillRect;
	}

	@Override
	public void writeElement(String namespace, XmlWriter w, String myElement)
	{
		// The DrawingML namespace URI is passed only when the writer does not already bind prefix
		// "a" to it; otherwise null is passed and the existing binding is reused for the nested
		// a:fillRect.
		if (!"a".equals(w.lookupPrefix("http://schemas.openxmlformats.org/drawingml/2006/main")))
			w.writeStartElement(namespace, myElement, "http://schemas.openxmlformats.org/drawingml/2006/main");
		else
			w.writeStartElement(namespace, myElement, null);
		if (fillRect != null)
			fillRect.writeElement("a", w, "fillRect");
		w.writeEndElement();
	}

	private static final KeywordTable NAMES = new KeywordTable("fillRect");
}
