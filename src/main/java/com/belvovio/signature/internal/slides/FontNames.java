/*
 * Holds three strings, latin, eastAsia and complexScript, captured from one of five shape or
 * property types. Each constructor rejects null with ArgumentNullException, then reads the same
 * three getters. The presentation style name goes to latin, the style name to eastAsia and the
 * text style name to complexScript. The fields are final, so the getters return exactly what the
 * constructor captured.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.s.internal.markup2.DrawingShape2;
import com.belvovio.signature.internal.c.a.s.internal.markup2.DrawingShape3;
import com.belvovio.signature.internal.c.a.s.internal.markup2.GraphicProperties;
import com.belvovio.signature.internal.c.a.s.internal.markup2.OdfDrawShape;
import com.belvovio.signature.internal.c.a.s.internal.markup2.OdfShape;

class FontNames
{
	private final String latin;
	private final String eastAsia;
	private final String complexScript;

	/**
	 * The overloads differ only in their source type. Keep the getter-to-field mapping identical
	 * in all of them so that instances built from different sources agree.
	 */
	public FontNames(DrawingShape3 value)
	{
		if (value == null)
		{
			throw new ArgumentNullException("value");
		}

		this.latin = value.getPresentationStyleName();
		this.eastAsia = value.getStyleName();
		this.complexScript = value.getTextStyleName();
	}

	public FontNames(GraphicProperties value)
	{
		if (value == null)
		{
			throw new ArgumentNullException("value");
		}

		this.latin = value.getPresentationStyleName();
		this.eastAsia = value.getStyleName();
		this.complexScript = value.getTextStyleName();
	}

	public FontNames(DrawingShape2 value)
	{
		if (value == null)
		{
			throw new ArgumentNullException("value");
		}

		this.latin = value.getPresentationStyleName();
		this.eastAsia = value.getStyleName();
		this.complexScript = value.getTextStyleName();
	}

	public FontNames(OdfShape value)
	{
		if (value == null)
		{
			throw new ArgumentNullException("value");
		}

		this.latin = value.getPresentationStyleName();
		this.eastAsia = value.getStyleName();
		this.complexScript = value.getTextStyleName();
	}

	public FontNames(OdfDrawShape value)
	{
		if (value == null)
		{
			throw new ArgumentNullException("value");
		}

		this.latin = value.getPresentationStyleName();
		this.eastAsia = value.getStyleName();
		this.complexScript = value.getTextStyleName();
	}

	public final String getLatin()
	{
		return this.latin;
	}

	public final String getEastAsia()
	{
		return this.eastAsia;
	}

	public final String getComplexScript()
	{
		return this.complexScript;
	}
}
