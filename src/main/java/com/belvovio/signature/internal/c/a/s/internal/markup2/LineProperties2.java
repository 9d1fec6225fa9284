/*
 * Holds the attributes of a line element, read from attributes only and written back as
 * style-prefixed attributes. Most values are kept as raw strings. Line style and adjustment become
 * int codes through BorderStyleLookup and TextAlignment6, and writeTo skips optional values that
 * are null or equal to their defaults.
 */
package com.belvovio.signature.internal.c.a.s.internal.markup2;

public class LineProperties2 extends ElementBase
{
	public LineProperties2(com.belvovio.signature.internal.c.a.s.ms.System.Xml.XmlReader reader)
	{
		resetDefaults();
		readAttributes(reader, new ElementBase.AttributeHandler()
		{
			@Override
			public boolean handle(String name, String value)
			{
				switch (LineProperties2.attrNames.indexOf(name))
				{
					case 0:
						LineProperties2.this.width = value;
						return true;
					case 1:
						LineProperties2.this.relWidth = value;
						return true;
					case 2:
						LineProperties2.this.color = value;
						return true;
					case 3:
						LineProperties2.this.lineStyle = BorderStyleLookup.toIndex(value);
						return true;
					case 4:
						LineProperties2.this.adjustment = TextAlignment6.parseAlignment(value);
						return true;                        
					case 5:
						LineProperties2.this.distanceBeforeSep = value;
						return true;
					case 6:
						LineProperties2.this.distanceAfterSep = value;
						return true;                        
					default:
						return false;
				}                
			}
		});
		// Child elements are not read; readElementEnd follows straight after the attributes.
		readElementEnd(reader);
	}

	public LineProperties2()
	{
		resetDefaults();
	}

	/**
	 * Both constructors set the defaults first, so attributes missing from the input keep 0 for
	 * line style and the left code for adjustment.
	 */
	private void resetDefaults()
	{
		this.lineStyle = 0;
		this.adjustment = defaultAdjustment;
	}

	@Override
	public void writeTo(String prefix, com.belvovio.signature.internal.c.a.s.internal.cssparse.XmlWriter writer, String name)
	{
		writer.writeStartElement(prefix, name, null);
		writer.writeAttribute("style:width", this.width);
		writer.writeAttribute("style:rel-width", this.relWidth);
		if (this.color != null)
		{
			writer.writeAttribute("style:color", this.color);
		}
		if (this.lineStyle != 0)
		{
			writer.writeAttribute("style:line-style", BorderStyleLookup.toName(this.lineStyle));
		}
		// Because adjustment is compared with the default, an input that states left explicitly is
		// written back without the attribute.
		if (this.adjustment != defaultAdjustment)
		{
			writer.writeAttribute("style:adjustment", TextAlignment6.formatAlignment(this.adjustment));
		}
		if (this.distanceBeforeSep != null)
		{
			writer.writeAttribute("style:distance-before-sep", this.distanceBeforeSep);
		}
		if (this.distanceAfterSep != null)
		{
			writer.writeAttribute("style:distance-after-sep", this.distanceAfterSep);
		}
		writer.writeEndElement();
	}

	private String width;
	private String relWidth;
	private String color;
	private int lineStyle;
	private int adjustment;
	private String distanceBeforeSep;
	private String distanceAfterSep;
	/**
	 * Computed once when the class loads. It is the value that both resetDefaults and writeTo
	 * compare with.
	 */
	public static final int defaultAdjustment = TextAlignment6.parseAlignment("left");
	private static final com.belvovio.signature.internal.util2.KeywordTable attrNames = new com.belvovio.signature.internal.util2.KeywordTable("style:width", "style:rel-width", "style:color", "style:line-style", "style:adjustment", "style:distance-before-sep", "style:distance-after-sep");
}
