package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.core.office.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentNullException;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.geometry4.Rgba;
import com.belvovio.signature.internal.core.office.slides.internal.geometry4.PixelRenderer;
import com.belvovio.signature.internal.core.office.slides.ms.System.SystemArray;
import com.belvovio.signature.internal.util2.TypeHelper;

/**
 Renders color scale.
 */
class ColorScaleRenderer implements PixelRenderer
{
	/**
	 The stops.
	 */
	private final ColorStop[] stops;
	
	/**
	 The max level.
	 */
	private final float maxLevel;
	
	/**
	 The min level.
	 */
	private final float minLevel;

	/**
	 Initializes a new instance of the ColorScaleRenderer class.

	 @param value The value.
	 @param min The minimum.
	 @param scale The scale.
	 @param max The maximum.
	 @param min2 The minimum2.
	 @param colors The colors.
	 */
	public ColorScaleRenderer(float value, float min, int scale, float max, float min2, ColorValue[] colors)
	{
		// Stops come from value, min and scale, while lookup's level range comes separately from
		// max and min2; scale must be at least 2 and colors needs at least scale - 1 entries.
		this.stops = this.buildStops(value, min, scale, colors);
		this.maxLevel = max;
		this.minLevel = min2;
	}

	/**
	 Begins render.
	 */
	@Override
	public final void beginRender()
	{
	}

	/**
	 Updates the current level.

	 @param level The level.
	 */
	@Override
	public final void updateCurrentLevel(float level)
	{
	}

	/**
	 Gets the pixel.

	 @param x The abscissa.
	 @param y The ordinate.
	 @param color The color.
	 */
	@Override
	public final void getPixel(float x, float y, Rgba[] color)
	{
		// Writes into the first element of the caller's array; the stop hands out a copy, so its
		// stored color stays unchanged.
		this.findStop(x, y).getRenderColor().CopyTo(color[0]);
	}

	/**
	 Ends the render.
	 */
	@Override
	public final void endRender()
	{
	}

	/**
	 Applies the chart colors.

	 @param chart The chart.

	 @return The chart colors, or an empty array when the chart is not supported.
	 */
	public static ColorValue[] applyChartColors(Chart chart)
	{
		if (chart == null)
		{
			throw new ArgumentNullException("chart");
		}
		// An unsupported chart style yields an empty array, not null.
		if (!ChartStyleChecker.isStyleSupported(chart))
		{
			return (ColorValue[]) SystemArray.wrap(SystemArray.createInstance(TypeHelper.typeOf(ColorValue.class), 0));
		}

		// Fixed order: scheme colors 4 to 9 as is, then 4 to 9 with transform 16 at 0.60, then 4
		// to 6 with both transforms; buildStops takes colors by index.
		ColorValue[] base_colors = (ColorValue[]) SystemArray.wrap(SystemArray.createInstance(TypeHelper.typeOf(ColorValue.class), 15));

		chart.getSchemeColorValue((byte) 4).CopyTo(base_colors[0]);
		chart.getSchemeColorValue((byte) 5).CopyTo(base_colors[1]);
		chart.getSchemeColorValue((byte) 6).CopyTo(base_colors[2]);
		chart.getSchemeColorValue((byte) 7).CopyTo(base_colors[3]);
		chart.getSchemeColorValue((byte) 8).CopyTo(base_colors[4]);
		chart.getSchemeColorValue((byte) 9).CopyTo(base_colors[5]);

		ColorFormat fmt = new ColorFormat(chart, 4, true);
		// color format #2
		fmt.getColorTransform().add(16, 0.60f);
		// Still scheme color 4, as given to the constructor.
		fmt.getColorValue().CopyTo(base_colors[6]);
		fmt.setSchemeColor(5);
		fmt.getColorValue().CopyTo(base_colors[7]);
		fmt.setSchemeColor(6);
		fmt.getColorValue().CopyTo(base_colors[8]);
		fmt.setSchemeColor(7);
		fmt.getColorValue().CopyTo(base_colors[9]);
		fmt.setSchemeColor(8);
		fmt.getColorValue().CopyTo(base_colors[10]);
		fmt.setSchemeColor(9);
		fmt.getColorValue().CopyTo(base_colors[11]);
		// color format #3
		fmt.getColorTransform().add(15, 0.20f);
		fmt.setSchemeColor(4);
		fmt.getColorValue().CopyTo(base_colors[12]);
		fmt.setSchemeColor(5);
		fmt.getColorValue().CopyTo(base_colors[13]);
		fmt.setSchemeColor(6);
		fmt.getColorValue().CopyTo(base_colors[14]);

		return base_colors;
	}

	/**
	 Finds the stop.

	 @param x The abscissa.
	 @param y The ordinate.

	 @return The stop containing the level, or the first stop if none does.
	 */
	private ColorStop findStop(float x, float y)
	{
		// Maps y onto the level range, e.g. minLevel 0, maxLevel 1 and y 0.25 give level 0.25.
		float level = this.minLevel + y * (this.maxLevel - this.minLevel);
		for (ColorStop stop : this.stops)
		{
			if (stop.contains(level))
			{
				return stop;
			}
		}
		// Stops are half-open, so a level below the first start or at or past the last end gets
		// the first stop; an empty stops array throws here.
		return this.stops[0];
	}

	/**
	 Builds the stops.

	 @param value The value.
	 @param min The minimum.
	 @param scale The scale.
	 @param colors The colors.

	 @return The stops.
	 */
	private ColorStop[] buildStops(float value, float min, int scale, ColorValue[] colors)
	{
		int count = scale - 1;
		// Example: value 10, min 0, scale 3 give count 2, step 5 and stops [0, 0.5) and [0.5, 1).
		// Scale 1 gives count 0, so no stops are built.
		float step = (value - min) / count;
		List<ColorStop> stops = new List<ColorStop>();
		for (int i = 0; i < count; i++)
		{
			ColorValue color = colors[i].Clone();
			float start = (i * step) / (value - min);
			float end = (float) ((i + 1) * step) / (value - min);
			ColorStop colorStop = new ColorStop(start, end, color.Clone());
			stops.addItem(colorStop);
		}
		return (ColorStop[]) stops.toArray(new ColorStop[0]);
	}

	/**
	 A color stop.
	 */
	private final static class ColorStop
	{
		/**
		 The end.
		 */
		private float end;
		
		/**
		 The color.
		 */
		private ColorValue color = new ColorValue();
		
		/**
		 The render color.
		 */
		private Rgba renderColor = new Rgba();
		
		/**
		 The start.
		 */
		private float start;

		/**
		 Initializes a new instance of the ColorStop class.

		 @param start The start.
		 @param end The end.
		 @param color The color.
		 */
		public ColorStop(float start, float end, ColorValue color)
		{
			this.setStart(start);
			this.setEnd(end);
			this.setColor(color.Clone());
			// Masking with 0xFF keeps each component in 0..255 before scaling to 0..1: 255 becomes
			// 1.0, 128 about 0.502.
			this.setRenderColor(new Rgba(
				(color.getR() & 0xFF) / (float) 255,
				(color.getG() & 0xFF) / (float) 255,
				(color.getB() & 0xFF) / (float) 255,
				(color.getA() & 0xFF) / (float) 255));
		}

		/**
		 Gets the start.

		 @return The start.
		 */
		private float getStart()
		{
			return this.start;
		}

		/**
		 Sets the start.

		 @param value The value.
		 */
		private void setStart(float value)
		{
			this.start = value;
		}

		/**
		 Gets the end.

		 @return The end.
		 */
		private float getEnd()
		{
			return this.end;
		}

		/**
		 Sets the end.

		 @param value The value.
		 */
		private void setEnd(float value)
		{
			this.end = value;
		}

		/**
		 Sets the color.

		 @param value The value.
		 */
		private void setColor(ColorValue value)
		{
			this.color = value.Clone();
		}

		/**
		 Gets the color of the render.

		 @return A copy of the render color.
		 */
		public final Rgba getRenderColor()
		{
			return this.renderColor.Clone();
		}

		/**
		 Sets the color of the render.

		 @param value The value.
		 */
		private void setRenderColor(Rgba value)
		{
			this.renderColor = value.Clone();
		}

		/**
		 Determines whether the stop contains the specified level.

		 @param level The level.

		 @return true if the level lies in [start, end).
		 */
		public final boolean contains(float level)
		{
			// Half-open, so two adjacent stops never both contain their shared boundary.
			return (level >= this.getStart()) && (level < this.getEnd());
		}
	}
}
