/*
 * Base for one filter step. execute creates an output canvas over the intersection of the
 * primitive and input regions and lets the subclass fill it in process. It then stores the canvas
 * in the context under the step's name, so it becomes the current result.
 */
package com.belvovio.signature.internal.c.a.pd.internal.filter;

import com.belvovio.signature.internal.c.a.pd.internal.functions.ValueGetter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;

public abstract class FilterPrimitive
{
	private final boolean linearRgb;
	private String name;
	protected FilterPrimitive(String name, boolean linearRgb)
	{
		this.name = name;
		this.linearRgb = linearRgb;
	}

	public static float[] applyToRgb(float[] argb, ValueGetter<Float, Float> gamma)
	{
		float[] results = new float[argb.length];
		// Element 3 is copied unchanged and only elements 0 to 2 pass through the function; arrays
		// shorter than 4 throw.
		results[3] = argb[3];
		for (int i = 0; i < 3; i++)
		{
			results[i] = gamma.get(argb[i]);
		}

		return results;
	}

	public static float toLinear(float value)
	{
		// Standard sRGB decoding: 0.5 becomes about 0.214, and values up to 0.04045 are divided
		// linearly.
		return (value <= 0.04045f) ? value / 12.92f : (float) MathHelper.pow((value + 0.055f) / 1.055f, 2.4f);
	}

	public static float toSrgb(float value)
	{
		return (value <= 0.0031308f) ? 12.92f * value : (float) (1.055f * MathHelper.pow(value, 1 / 2.4f)) - 0.055f;
	}

	protected boolean getLinearRgb()
	{
		return linearRgb;
	}

	protected String getName()
	{
		return name;
	}

	protected PixelCanvas createOutput(FilterContext context, Rectangle2 primitive, Rectangle2 inputRegion)
	{
		PixelCanvas canvas = new PixelCanvas(Rectangle2.intersect(primitive.copy(), inputRegion.copy()).copy());
		canvas.setLinearRgb(linearRgb);
		return canvas;
	}

	public void execute(FilterContext context, Rectangle2 primitive, Rectangle2 inputRegion)
	{
		PixelCanvas output = createOutput(context, primitive.copy(), inputRegion.copy());
		process(context, primitive.copy(), output);
		context.setResult(name, output);
	}

	protected abstract void process(FilterContext context, Rectangle2 primitive, PixelCanvas output);

	public float[] convertColors(float[] argb)
	{
		// When linear RGB is off, the same array is returned, not a copy.
		return linearRgb ? applyToRgb(argb, new ValueGetter<Float, Float>()
		{
			@Override
			public Float get(Float v)
			{
				return toLinear(v);
			}
		}) : argb;
	}
}
