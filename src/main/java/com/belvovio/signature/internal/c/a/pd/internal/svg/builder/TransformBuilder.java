/*
 * Turns an SVG transform list into SVGTransform objects. Parsed numbers gather in a value buffer,
 * and each add call builds one transform from the buffer, appends it to the result and clears the
 * buffer. Calls must therefore come in order: the numbers of one transform, then its add call. The
 * result keeps the transforms in the order they were added.
 */
package com.belvovio.signature.internal.c.a.pd.internal.svg.builder;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.IBrowsingContext;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGMatrix;
import com.belvovio.signature.internal.c.a.pd.internal.html.dom.svg.datatypes.SVGTransform;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.parsing.ValueBuilder;

public class TransformBuilder extends ValueBuilder
{
	private final GenericList<SVGTransform> transforms = new GenericList<SVGTransform>();

	private final GenericList<Float> values = new GenericList<Float>();

	public TransformBuilder(IBrowsingContext context)
	{
		super(context);
	}

	public void addValue(float value)
	{
		values.addItem(value);
	}

	// Multiplies the last value by ten to the given power.
	public void scaleLastValue(long exponent)
	{
		values.set_Item(values.size() - 1, values.get_Item(values.size() - 1).floatValue() * (float) MathHelper.pow(10.0, exponent));
	}

	public void addSkewY()
	{
		SVGTransform value = new SVGTransform();
		// Reads only the first buffered value as the angle; any extra values are discarded by the
		// clear.
		value.setSkewY(values.get_Item(0));
		transforms.addItem(value);
		values.clear();
	}

	public void addSkewX()
	{
		SVGTransform value = new SVGTransform();
		value.setSkewX(values.get_Item(0));
		transforms.addItem(value);
		values.clear();
	}

	public void addRotate()
	{
		SVGTransform value = new SVGTransform();
		// With one value, the rotation centre is 0,0; otherwise the second and third values give
		// the centre.
		value.setRotate(values.get_Item(0), values.size() == 1 ? 0 : values.get_Item(1), values.size() == 1 ? 0 : values.get_Item(2));
		transforms.addItem(value);
		values.clear();
	}

	public void addScale()
	{
		SVGTransform value = new SVGTransform();
		// One value scales both axes equally, so scale(2) becomes 2 by 2.
		value.setScale(values.get_Item(0), (Float) (values.size() == 1 ? values.get_Item(0) : values.get_Item(1)));
		transforms.addItem(value);
		values.clear();
	}

	public void addMatrix()
	{
		SVGTransform value = new SVGTransform();
		value.setMatrix(new SVGMatrix(values.get_Item(0), values.get_Item(1), values.get_Item(2), values.get_Item(3), values.get_Item(4), values.get_Item(5)));
		transforms.addItem(value);
		values.clear();
	}

	public void addTranslate()
	{
		SVGTransform value = new SVGTransform();
		// A missing y offset defaults to 0, so translate(5) moves by 5 and 0.
		value.setTranslate(values.get_Item(0), values.size() == 1 ? 0 : values.get_Item(1));
		transforms.addItem(value);
		values.clear();
	}

	public GenericList<SVGTransform> getTransforms()
	{
		return transforms;
	}

	@Override
	public Object getResult()
	{
		return getTransforms();
	}
}
