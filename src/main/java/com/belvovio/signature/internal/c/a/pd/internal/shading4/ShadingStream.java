/*
 * Serves as the base for shadings stored as PDF streams. On construction it checks the color space
 * and optional background and writes both to the dictionary. Its accessors resolve color space,
 * background and bounding box lazily from the dictionary and cache them. ShadingType and AntiAlias
 * are read afresh on every call.
 */
package com.belvovio.signature.internal.c.a.pd.internal.shading4;

import com.belvovio.signature.internal.colorspace.ColorConverter;
import com.belvovio.signature.internal.c.a.pd.internal.cos.CMapTable;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfName2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfStream;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.pages.Box;
import com.belvovio.signature.internal.c.a.pd.internal.shading2.Color2;

abstract class ShadingStream extends PdfStream implements IShading
{
	/**
	 * The building constructor never fills these caches, so even a newly built object resolves its
	 * color space from the stored ColorSpace entry on first use.
	 */
	private Color2 background;
	private Box bbox;
	private ColorConverter colorSpace;

	protected ShadingStream(CMapTable cosTable)
	{
		super(cosTable);
	}

	protected ShadingStream(PdfDocument document, ColorConverter colorSpace, Color2 background)
	{
		super(document);

		if (colorSpace == null)
			throw new ArgumentNullException2("colorSpace");

		// A background must have one component per color space sample. For example, a three-sample
		// space with a one-component background throws.
		if (background != null && colorSpace.getSampleCount() != background.getComponentCount())
			throw new ArgumentException3("Invalid background");

		put("ColorSpace", colorSpace.getPdfObject());

		if (background != null)
			put("Background", PdfObjectFactory.createColor(document, background.getValues()));
	}

	@Override
	public int getShadingType()
	{
		// Reads the ShadingType entry that subclasses write, with no caching.
		return get("ShadingType").asNumber().intValue();
	}

	@Override
	public ColorConverter getColorSpace()
	{
		if (colorSpace == null)
		{
			PdfObject obj = get("ColorSpace");
			// A name entry is resolved directly, and any other entry is treated as a list
			// describing the space.
			if (obj.isName())
			{
				colorSpace = PdfObjectFactory.createColorSpace(obj.asName());
			}
			else
			{
				colorSpace = PdfObjectFactory.createColorSpace(obj.asStream(), (PdfName2) null);
			}
		}

		return colorSpace;
	}

	@Override
	public Color2 getBackground()
	{
		if (background == null && containsKey("Background"))
		{
			// The color space is resolved before the background, because the background color is
			// built against it.
			background = PdfObjectFactory.createColor(get("Background").asStream(), getColorSpace());
		}

		return background;
	}

	@Override
	public Box getBBox()
	{
		// BBox is optional, so this returns null when the entry is absent.
		if (bbox == null && containsKey("BBox"))
		{
			bbox = PdfObjectFactory.createBox(get("BBox").asStream());
		}

		return bbox;
	}

	@Override
	public PdfDictionary getAntiAlias()
	{
		// Not cached. An absent AntiAlias entry yields a new false boolean on each call.
		if (containsKey("AntiAlias"))
		{
			return get("AntiAlias").asPdfDictionary();
		}
		else
		{
			return PdfObjectFactory.createBoolean(false);
		}
	}
}
