/*
 * Reads and writes a slide zoom element that holds one zoom object and an optional extension list.
 * writeElement ignores the prefix argument and writes its own pslz-prefixed element, declaring the
 * other namespaces its content may need.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.compat.adapter.slides.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class SlideZoom extends ElementBase
{
	private SlideIdElement zoomObject;
	private ExtensionListNode extensions;
	
	public SlideZoom(XmlReader reader)
	{
		readChildren(reader,
			new ChildHandler()
			{
				@Override
				public boolean handle(XmlReader unused)
				{
					switch (names.indexOf(reader.getLocalName()))
					{
						case 0:
							zoomObject = new SlideIdElement(reader);
							break;
						case 1:
							extensions = new ExtensionListNode(reader);
							break;
						default:
							return false;
					}
					return true;
				}
			}
		);
	}
	
	public SlideZoom()
	{
		// Only the default constructor creates an empty zoom object, which writeElement writes
		// without a null check.
		zoomObject = new SlideIdElement();
	}
	
	private static final KeywordTable names =
		new KeywordTable("sldZmObj", "extLst");
	
	@Override
	public void writeElement(String prefix, XmlWriter writer, String localName)
	{
		writer.writeStartElement("pslz", localName, "http://schemas.microsoft.com/office/powerpoint/2016/slidezoom");
		// Each of the p166, a, r and p prefixes is declared only when the writer has no prefix
		// bound to that namespace yet, which keeps in-scope declarations from being repeated.
		if (writer.lookupPrefix("http://schemas.microsoft.com/office/powerpoint/2016/6/main") == null)
			writer.writeAttributeString("xmlns", "p166", null, "http://schemas.microsoft.com/office/powerpoint/2016/6/main");
		if (writer.lookupPrefix("http://schemas.openxmlformats.org/drawingml/2006/main") == null)
			writer.writeAttributeString("xmlns", "a", null, "http://schemas.openxmlformats.org/drawingml/2006/main");
		if (writer.lookupPrefix("http://schemas.openxmlformats.org/officeDocument/2006/relationships") == null)
			writer.writeAttributeString("xmlns", "r", null, "http://schemas.openxmlformats.org/officeDocument/2006/relationships");
		if (writer.lookupPrefix("http://schemas.openxmlformats.org/presentationml/2006/main") == null)
			writer.writeAttributeString("xmlns", "p", null, "http://schemas.openxmlformats.org/presentationml/2006/main");
		zoomObject.writeElement("pslz", writer, "sldZmObj");
		if (extensions != null)
			extensions.writeElement("pslz", writer, "extLst");
		writer.writeEndElement();
	}
	
	/**
	 * Returns the held instance itself, so changes made through it show up in later writes.
	 */
	public final SlideIdElement getZoomObject()
	{
		return zoomObject;
	}
}
