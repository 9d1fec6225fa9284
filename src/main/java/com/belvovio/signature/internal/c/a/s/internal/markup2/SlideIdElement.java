/*
 * Models a slide id entry made of sldId and cId attributes and optional zmPr and extLst children.
 * The reader constructor reads the attributes first and then the children. On output sldId is
 * always written, while cId and the children appear only when set.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

import com.belvovio.signature.internal.c.a.s.ms.System.Xml.LongFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter;
import com.belvovio.signature.internal.util2.KeywordTable;

public class SlideIdElement extends XmlElementBase
{
	private long slideId;
	private long controlId;
	private PictureElement zoomProperties;
	private ExtensionListNode extensionList;

	/**
	 * One table serves both passes: indices 0 and 1 are the attribute names and indices 2 and 3
	 * are the child names.
	 */
	private static final KeywordTable attributeNames = new KeywordTable("sldId", "cId", "zmPr", "extLst");

	public SlideIdElement(final XmlReader reader)
	{
		this.initDefaults();

		this.readAttributes(reader, new XmlElementBase.AttributeHandler()
		{
			@Override
			public boolean handle(String name, String value)
			{
				switch (attributeNames.indexOf(name))
				{
					case 0:
						SlideIdElement.this.slideId = XmlElementBase.parseLong(value);
						return true;
					case 1:
						SlideIdElement.this.controlId = XmlElementBase.parseLong(value);
						return true;
				}
				return false;
			}
		});

		this.readChildren(reader, new XmlElementBase.ChildHandler()
		{
			@Override
			public boolean handle(XmlReader childReader)
			{
				// Children are matched by local name, so any prefix on zmPr or extLst is accepted;
				// on output both get the "pslz" prefix.
				switch (SlideIdElement.attributeNames.indexOf(reader.getLocalName()))
				{
					case 2:
						SlideIdElement.this.zoomProperties = new PictureElement(reader);
						break;
					case 3:
						SlideIdElement.this.extensionList = new ExtensionListNode(reader);
						break;
					default:
						return false;
				}
				return true;
			}
		});
	}

	public SlideIdElement()
	{
		this.initDefaults();

		this.zoomProperties = new PictureElement();
	}

	private void initDefaults()
	{
		// 4294967295 marks cId as absent, and a parsed cId overwrites it.
		this.controlId = 4294967295L;
	}

	@Override
	public void writeTo(String prefix, XmlWriter writer, String elementName)
	{
		writer.writeStartElement(prefix, elementName, null);

		writer.writeAttribute("sldId", LongFormatter.formatUnsigned(this.slideId));
		// Only the low 32 bits are compared, so setControlId(-1L) also counts as absent, because
		// -1L & 0xFFFFFFFFL equals 4294967295. Both ids are written as unsigned numbers.
		if ((this.controlId & 0xFFFFFFFFL) != 4294967295L)
			writer.writeAttribute("cId", LongFormatter.formatUnsigned(this.controlId));

		// Written when present. The default constructor creates one, while a parsed element has
		// one only from a zmPr child.
		if (this.zoomProperties != null)
			this.zoomProperties.writeTo("pslz", writer, "zmPr");
		if (this.extensionList != null)
			this.extensionList.writeTo("pslz", writer, "extLst");

		writer.writeEndElement();
	}

	public final long getSlideId()
	{
		return this.slideId;
	}

	public final void setSlideId(long value)
	{
		this.slideId = value;
	}

	public final long getControlId()
	{
		return this.controlId;
	}

	public final void setControlId(long value)
	{
		this.controlId = value;
	}

	public final PictureElement getZoomProperties()
	{
		return this.zoomProperties;
	}
}
