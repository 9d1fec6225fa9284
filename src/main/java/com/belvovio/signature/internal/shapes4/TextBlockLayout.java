/*
 * Wraps a text layout built from a list of runs. The constructor prepares the runs and sets up a
 * LayoutContext with the given alignment, a new style with wrapping on and auto-size off. It then
 * asks LayoutFactory for the layout, which the other methods draw or report the line count and
 * size of.
 */
package com.belvovio.signature.internal.shapes4;

import java.util.ArrayList;

import com.belvovio.signature.internal.cells.core.model.rendering.output.Brush3;
import com.belvovio.signature.internal.c.a.c.a.css.FontVisitor;

class TextBlockLayout
{
	private LabelLayout2 layout;

	TextBlockLayout(ArrayList runs, float paperX, float paperY, float paperWidth, double[] paperScale, int alignment, FontVisitor fp)
			throws Exception
	{
		LabelLayout2.prepareRuns(runs, false);

		LayoutContext context = new LayoutContext();
		context.setAlignment(alignment);
		context.setStyle(new CellsFactory().createStyle());
		context.getStyle().setTextWrapped(true);

		context.setRuns(runs);
		context.setAutoSize(false);

		this.layout = LayoutFactory.create(context, paperX, paperY, paperWidth, paperScale, fp, false);
	}

	void render(Brush3 grid)
			throws Exception
	{
		this.layout.draw(grid);
	}

	int getLineCount()
	{
		return this.layout.lines.size();
	}

	float getWidth()
	{
		return this.layout.width;
	}

	float getHeight()
	{
		return this.layout.height;
	}
}
