/*
 * Holds the four attributes wR, hR, stAng and swAng of one element as unparsed strings. The
 * reading constructor fills them from an XmlReader positioned on the element, and write emits them
 * again under whatever prefix and name the caller passes. Values pass through unchanged, so
 * neither direction checks ranges or units.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

public class ArcGeometry extends com.belvovio.signature.internal.c.a.s.internal.markup2.XmlElementBase
{
	private String width;
	private String height;
	private String startAngle;
	private String sweepAngle;
	
	/**
	 * Positions 0 to 3 choose the field in the attribute handler, so reordering these names
	 * changes which field each attribute lands in.
	 */
	private static final com.belvovio.signature.internal.util2.KeywordTable attributeNames = new com.belvovio.signature.internal.util2.KeywordTable(
		"wR",
		"hR",
		"stAng",
		"swAng");
	
	public ArcGeometry(com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader reader)
	{
		readAttributes(reader, new com.belvovio.signature.internal.c.a.s.internal.markup2.XmlElementBase.AttributeHandler(){ 
		@Override
		public boolean handleAttribute(String attrName, String value)
		{
			switch (attributeNames.indexOf(attrName))
			{
				case 0:
					width = value;
					return true;
				case 1:
					height = value;
					return true;
				case 2:
					startAngle = value;
					return true;
				case 3:
					sweepAngle = value;
					return true;
			}
			return false;
		}});
		// Attributes are taken first, while the reader is still on the start tag; skipElement then
		// moves past the element, so any child content is dropped.
		skipElement(reader);
	}
	
	public ArcGeometry()
	{}
	
	@Override
	public void write(String nsPrefix, com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter writer, String name)
	{
		writer.writeStartElement(nsPrefix, name, null);
		// All four attributes are written on every call, including ones that were never read or
		// set.
		writer.writeAttributeString("wR", width);
		writer.writeAttributeString("hR", height);
		writer.writeAttributeString("stAng", startAngle);
		writer.writeAttributeString("swAng", sweepAngle);
		writer.writeEndElement();
	}
	
	public final String getWidth()
	{
		return width;
	}
	public final void setWidth(String value)
	{
		width = value;
	}
	public final String getHeight()
	{
		return height;
	}
	public final void setHeight(String value)
	{
		height = value;
	}
	public final String getStartAngle()
	{
		return startAngle;
	}
	public final void setStartAngle(String value)
	{
		startAngle = value;
	}
	public final String getSweepAngle()
	{
		return sweepAngle;
	}
	public final void setSweepAngle(String value)
	{
		sweepAngle = value;
	}
}
