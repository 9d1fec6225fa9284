/*
 * Base for operators that set a stroke or fill color. Constructors store the color components as
 * command parameters. createColor turns those parameters, in order, into a Color2 for a given
 * converter. applyStrokeColor or applyFillColor then turns that Color2 into a ColorValue through
 * the handle's color creator and stores it in the canvas graphics state. Subclasses pick the
 * converter in execute and call these two steps in that order.
 */
package com.belvovio.signature.internal.c.a.pd.internal.colorops;

import com.belvovio.signature.internal.c.a.pd.internal.annotation.CommandBase;
import com.belvovio.signature.internal.c.a.pd.internal.annotation.CommandParameter;
import com.belvovio.signature.internal.c.a.pd.internal.render4.ApsHandle;
import com.belvovio.signature.internal.c.a.pd.internal.shading2.Color2;
import com.belvovio.signature.internal.colorspace.ColorConverter;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList2;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.ColorValue;
import com.belvovio.signature.internal.c.a.pd.internal.content3.ResourceDictionary;

abstract class ColorOperatorBase extends CommandBase
{
	/**
	 * Leaves the parameter list empty, so subclasses add their own named components afterwards.
	 */
	protected ColorOperatorBase(String name)
	{
		super(name, false);
	}

	protected ColorOperatorBase(PdfObjectList value, String name)
	{
		this((GenericList2<PdfObject>)value, name);
	}

	/**
	 * Names each component c0, c1, c2 in input order, so a list of three objects yields parameters
	 * c0, c1 and c2. An empty list adds none.
	 */
	protected ColorOperatorBase(GenericList2<PdfObject> value, String name)
	{
		super(name, false);
		int j = 0;
		for (PdfObject item : value)
			addParameter(new CommandParameter(StringHelper.format("c{0}", new Object[] {TypeConverter.convertToString(j++) }), item));
	}

	/**
	 * Wraps each double as a real number object, so {0.1, 0.9} adds c0 = 0.1 and c1 = 0.9.
	 */
	protected ColorOperatorBase(double[] value, String name)
	{
		super(name, false);
		int j = 0;
		for (double item : value)
			addParameter(new CommandParameter(StringHelper.format("c{0}", new Object[] {TypeConverter.convertToString(j++) }), PdfObjectFactory.createReal(item)));
	}

	/**
	 * Only a parameter's position counts here, not its name. Every parameter, including a trailing
	 * name parameter added by a subclass, lands in the array in the order it was added.
	 */
	protected Color2 createColor(ResourceDictionary resources, ColorConverter space)
	{
		PdfObjectList parameters = PdfObjectFactory.createEmptyArray((PdfDocument) resources);
		for (int i = 0; i < getParameterCount(); i++)
			parameters.add(getParameterAt(i).getValue());
		return PdfObjectFactory.createShadingColor(resources, parameters, space);
	}

	/**
	 * Replaces only the stroke color and leaves the fill color in the graphics state as it is.
	 */
	protected void applyStrokeColor(Color2 color, ColorConverter cs, ApsHandle handle)
	{
		ColorValue colorValue = handle.getColorCreator().createColorValue(color, cs, handle);
		handle.getCanvas().getGraphicsState().setStrokeColor(colorValue);
	}

	protected void applyFillColor(Color2 color, ColorConverter cs, ApsHandle handle)
	{
		ColorValue colorValue = handle.getColorCreator().createColorValue(color, cs, handle);
		handle.getCanvas().getGraphicsState().setFillColor(colorValue);
	}
}
