/*
 * Measures text at unit scale without drawing it, since draw is empty. layoutLines turns the
 * remaining runs into one SvgValueResolver line at a time until none are left.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.cells.core.model.base.system.collections.ListUtil;
import com.belvovio.signature.internal.cells.core.model.rendering.output.Brush3;

class TextFrameLayout extends RotatedAxisLayout
{
	TextFrameLayout(LayoutContext context, float paperX, float paperY)
	{
		super(context, paperX, paperY, 1.0F, defaultScales());

		if (context.getStyle() != null)
		{
			if (("Calibri Light".equals(context.getStyle().getFont().getName())) && (this.fontHeight == 528))
			{
				this.height += 144.0F / dpi;
			}
		}
	}

	private static double[] defaultScales()
	{
		double xf = 1.0D;
		double yf = 1.0D;
		return new double[] { xf, yf };
	}

	@Override
	void draw(Brush3 grid)
			throws Exception
	{
	}

	@Override
	protected void layoutLines(double[] scaleFactor)
			throws Exception
	{
		// The loop ends only if each resolve consumes runs from textSource.
		while (this.textSource.getRemainingRuns().size() > 0)
		{
			// The indent is converted from points at 72 per inch, so an indent of 36 at dpi 96
			// removes 48 from the width; only the first line gets true as its first argument.
			SvgValueResolver rl = new SvgValueResolver(this.lines.size() == 0, this.alignment, this.availableWidth - this.textSource.getIndent() * dpi / 72.0F, this.startY, this.textSource, this.layoutOptions, scaleFactor);

			rl.resolve();

			ListUtil.add(this.lines, rl);
		}
	}

	@Override
	protected float scaleLength(double d, float paperScale)
	{
		return LabelLayout2.convertLength(d, paperScale);
	}
}
