/*
 * Base for operators that select a color space by name. One constructor stores the name as the
 * single parameter. runSafely resolves that name to a ColorConverter, either from a numeric code
 * for predefined spaces or from the color space entries of the current resources. The converter is
 * returned to the caller, which decides where in the graphics state it goes.
 */
package com.belvovio.signature.internal.c.a.pd.internal.colorops;

import com.belvovio.signature.internal.c.a.pd.internal.fdf.CharClassifier;
import com.belvovio.signature.internal.c.a.pd.internal.annotation.CommandBase;
import com.belvovio.signature.internal.c.a.pd.internal.annotation.CommandParameter;
import com.belvovio.signature.internal.c.a.pd.internal.render4.ApsHandle;
import com.belvovio.signature.internal.colorspace.ColorConverter;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfName2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.creators.ColorSpaceCreator;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.InvalidOperationException2;
import com.belvovio.signature.internal.c.a.pd.internal.content3.ResourceDictionary;

abstract class ColorSpaceOperatorBase extends CommandBase
{
	/**
	 * Adds no parameter, but runSafely reads the one at index 0, so a name has to be added before
	 * it runs.
	 */
	protected ColorSpaceOperatorBase(String name)
	{
		super(name, false);
	
	}

	protected ColorSpaceOperatorBase(PdfName2 colorSpaceName, String name)
	{
		super(name, false);
		addParameter(new CommandParameter("Name", colorSpaceName));
	}

	protected ColorConverter runSafely(ApsHandle handle)
	{
		// The cast expects the first parameter to be a name object, and any other type ends in a
		// ClassCastException.
		PdfName2 colorSpaceName = (PdfName2) getParameterAt(0).getValue();
		int code = CharClassifier.getColorSpaceCode(colorSpaceName);
		ColorConverter cs;
		// 4096: the color space is not a predefined one and is looked up by name in the resources
		if (code != 4096)
		{
			cs = PdfObjectFactory.createColorConverter(code);
		}
		else
		{
			ResourceDictionary resources = handle.getResources();
			PdfDictionary2 colorSpaceDictionary = resources.getColorSpaces();
			// Throws InvalidOperationException2 instead of returning null when the resources carry
			// no color space dictionary or lack this name.
			if (colorSpaceDictionary == null || !colorSpaceDictionary.containsKey(colorSpaceName))
				throw new InvalidOperationException2("Color space is demanded by name but dictionary is not defined.");

			PdfObject item = colorSpaceDictionary.get(colorSpaceName);
			cs = ColorSpaceCreator.createColorSpace(resources.getDocument(), item);
		}
		return cs;

	}
}
