/*
 * Abstract wrapper around a PDF shading dictionary, with createShading choosing the concrete
 * subclass from the dictionary's ShadingType number. Apart from the axial class, subclasses add
 * only their type number; radial extends axial and inherits its Function and Extend getters, and
 * types 6 and 7 sit under the free-form class. Dictionary values are resolved lazily and cached
 * once found.
 */
package com.belvovio.signature.internal.shading;

import com.belvovio.signature.internal.c.a.s.exceptions.IOException;
import com.belvovio.signature.internal.xml.curve.PdfFunction;
import com.belvovio.signature.internal.objects.DictionaryObject;
import com.belvovio.signature.internal.objects.IDirectAccessible;
import com.belvovio.signature.internal.objects.PdfName;
import com.belvovio.signature.internal.objects.PdfObject;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

/**
 Shading dictionary data that define color gradients.
 
*/
public abstract class Shading implements IDirectAccessible
{
	/**
	 Gets the shading dictionary.
	 
	 @return The shading dictionary.
	*/
	private DictionaryObject privateDictionary;
	public final DictionaryObject getDictionary()
	{
		return privateDictionary;
	}
	private void setDictionary(DictionaryObject value)
	{
		privateDictionary = value;
	}

	/**
	 Gets the shading type.
	 
	 @return The shading type.
	*/
	public abstract int getShadingType();

	/**
	 Initializes a new instance of the <see cref="Shading"/> class.
	 
	 @param dictionary Shading dictionary.
	*/
	public Shading(DictionaryObject dictionary)
	{
		setDictionary(dictionary);
	}

	@Override
	public final PdfObject getDirect()
	{
		return getDictionary();
	}

	public static Shading createShading(DictionaryObject dict)
	{
		// A missing ShadingType reads as 0, which reaches the default branch and throws like any
		// number outside 1 to 7.
		int shadingType = dict.getInt(PdfName.ShadingType, 0);
		switch(shadingType)
		{
			case 1:
				return new FunctionShading(dict);
			case 2:
				return new AxialShading(dict);
			case 3:
				return new RadialShading(dict);
			case 4:
				return new FreeFormShading(dict);
			case 5:
				return new LatticeShading(dict);
			case 6:
				return new CoonsPatchShading(dict);
			case 7:
				return new MeshShading(dict);
			default:
				throw new IOException(StringHelper.format("Unknown shading type {0}", shadingType));
		}
	}

	private PdfFunction colorSpace;
	public final PdfFunction getColorSpace()
	{
		// When the dictionary has no ColorSpace entry the field stays null, so each call repeats
		// the lookup and returns null.
		if (colorSpace == null)
		{
			// getDirect returns the stored dictionary, so this cast holds for every subclass.
			PdfObject colorSpaceObject = ((DictionaryObject)getDirect()).getResolved(PdfName.ColorSpace);
			if (colorSpaceObject != null)
			{
				colorSpace = PdfFunction.create(colorSpaceObject);
			}
		}

		return colorSpace;
	}
}
