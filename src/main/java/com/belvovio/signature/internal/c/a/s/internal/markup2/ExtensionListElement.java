/*
 * Reads and writes a container of up to three markers: a CommandExtension under "docMk", a
 * SlideIdRef under "sldMk" and a SlideId under "spMk". A marker missing from the input stays null
 * and is skipped on write, and a repeated child replaces the earlier one.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.util2.KeywordTable;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;

public class ExtensionListElement extends ElementBase
{
	private CommandExtension docMarker;
	private SlideIdRef slideMarker;
	private SlideId shapeMarker;
	private static final KeywordTable markerKeys = new KeywordTable("docMk", "sldMk", "spMk");

	public ExtensionListElement(final XmlReader reader)
	{
		this.readChildren(reader, new ChildHandler()
		{
			@Override
			public boolean handle(XmlReader childReader)
			{
				// The indices follow markerKeys: 0 is docMk, 1 is sldMk and 2 is spMk. Other names
				// return false.
				switch (markerKeys.indexOf(reader.getLocalName()))
				{

					case 1:
						slideMarker = new SlideIdRef(reader);
						break;
					case 2:
						shapeMarker = new SlideId(reader);
						break;
					case 0:
						docMarker = new CommandExtension(reader);
						break;
					default:
						return false;

				}
				return true;
			}
		});
	}

	/**
	 * Creates all three markers so that writeTo writes each one.
	 */
	public ExtensionListElement()
	{
		this.docMarker = new CommandExtension();
		this.slideMarker = new SlideIdRef();
		this.shapeMarker = new SlideId();
	}

	@Override
	public void writeTo(String ns, XmlWriter writer, String name)
	{
		// The ns argument is not used here: the element always takes the "ac" prefix, bound to the
		// drawing command namespace.
		writer.writeStartElement("ac", name, "http://schemas.microsoft.com/office/drawing/2013/main/command");

		// The "pc" prefix is declared only when the writer has no prefix yet for the PowerPoint
		// command namespace, so the declaration is not emitted twice.
		if (writer.getPrefixOfNamespace("http://schemas.microsoft.com/office/powerpoint/2013/main/command") == null)
			writer.writeAttributeString("xmlns", "pc", null, "http://schemas.microsoft.com/office/powerpoint/2013/main/command");

		// Markers are written in the fixed order docMk, sldMk, spMk, whatever order they were read
		// in.
		if (this.docMarker != null)
			this.docMarker.writeTo("ac", writer, "docMk");
		if (this.slideMarker != null)
			this.slideMarker.writeTo("ac", writer, "sldMk");
		if (this.shapeMarker != null)
			this.shapeMarker.writeTo("ac", writer, "spMk");

		writer.writeEndElement();
	}

	public final SlideIdRef getSlideMarker()
	{
		return slideMarker;
	}
	public final SlideId getShapeMarker()
	{
		return shapeMarker;
	}
}
