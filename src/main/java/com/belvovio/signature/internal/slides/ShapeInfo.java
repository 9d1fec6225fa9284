/*
 * Mutable holder for a shape's descriptive text, such as name, title, alt text and keywords,
 * together with a layout, style, scale, fill and a list of string pairs; getters return fields as
 * stored, with no copying or checks.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.List;

class ShapeInfo
{
	private String name;
	private String title;
	private String description;
	private String altText;
	private String subject;
	private String keywords;

	private FontFamilyGroup layout;

	private FlagAndValue style;
	/**
	 * As a plain double this reads 0.0 until setScale is called, while the object fields read null
	 * until set.
	 */
	private double scale;
	private FillStyle fill;

	/**
	 * Only a getter exists for this list, so this class never assigns it; callers work through the
	 * returned reference.
	 */
	private List<StringPair> items;

	public final String getName()
	{
		return name;
	}
	public final void setName(String value)
	{
		name = value;
	}
	public final String getTitle()
	{
		return title;
	}
	public final void setTitle(String value)
	{
		title = value;
	}
	public final String getDescription()
	{
		return description;
	}
	public final void setDescription(String value)
	{
		description = value;
	}
	public final String getAltText()
	{
		return altText;
	}
	public final void setAltText(String value)
	{
		altText = value;
	}
	public final String getSubject()
	{
		return subject;
	}
	public final void setSubject(String value)
	{
		subject = value;
	}
	public final String getKeywords()
	{
		return keywords;
	}
	public final void setKeywords(String value)
	{
		keywords = value;
	}
	public final FontFamilyGroup getLayout()
	{
		return layout;
	}
	public final void setLayout(FontFamilyGroup value)
	{
		layout = value;
	}
	public final FlagAndValue getStyle()
	{
		return style;
	}
	public final void setStyle(FlagAndValue value)
	{
		style = value;
	}
	public final double getScale()
	{
		return scale;
	}
	public final void setScale(double value)
	{
		scale = value;
	}
	public final FillStyle getFill()
	{
		return fill;
	}
	public final void setFill(FillStyle value)
	{
		fill = value;
	}
	public final List<StringPair> getItems()
	{
		return items;
	}
}
