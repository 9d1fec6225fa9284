/*
 * Sets the stroke color of the current graphics state from one gray operand or from three red,
 * green and blue operands. Each operand is scaled from 0–1 to 0–255 and rounded half to even, and
 * alpha is the low byte of the text matrix alpha. Any other operand count leaves the color
 * unchanged.
 */
package com.belvovio.signature.internal.c.a.s.internal.operators2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.contentstream.GraphicsState;
import com.belvovio.signature.internal.c.a.s.internal.contentstream.GraphicsStateOwner;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.objects.NumberObject;
import com.belvovio.signature.internal.objects.PdfObject;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

public class GrayOrRgbColorOperator implements PdfOperator
{
	private final GraphicsStateOwner context;

	/**
	 * Initializes a new instance of the GrayOrRgbColorOperator class.
	 * 
	 * @param context The context.
	 */
	public GrayOrRgbColorOperator(GraphicsStateOwner context)
	{
		this.context = context;
	}

	/**
	 * Executes the given operator with the given operands.
	 * 
	 * @param op The operator to execute.
	 * @param operands The operands to use.
	 */
	@Override
	public void execute(Operator2 op, List<PdfObject> operands)
	{
		GraphicsState currentState = context.getCurrentState();
		// A null list throws here, and each operand must be a NumberObject or the cast fails.
		if (operands.size() == 1)
		{
			// Example: 0.5 times 255 is 127.5, which rounds to 128, and that gray level fills all
			// three channels.
			int g = TypeHelper.toIntValue(MathUtil.roundToEven(((NumberObject) operands.get_Item(0)).getFloat() * 255.0f), 14);
			ColorValue color = ColorValue.fromArgb(currentState.getTextMatrix().getAlpha() & 255, g, g, g);
			currentState.setStrokeColor(color.copy());
		}
		else
		{
			if (operands.size() == 3)
			{
				int r = TypeHelper.toIntValue(MathUtil.roundToEven(((NumberObject) operands.get_Item(0)).getFloat() * 255.0f), 14);
				int g = TypeHelper.toIntValue(MathUtil.roundToEven(((NumberObject) operands.get_Item(1)).getFloat() * 255.0f), 14);
				int b = TypeHelper.toIntValue(MathUtil.roundToEven(((NumberObject) operands.get_Item(2)).getFloat() * 255.0f), 14);
				ColorValue color = ColorValue.fromArgb(currentState.getTextMatrix().getAlpha() & 255, r, g, b);
				currentState.setStrokeColor(color.copy());
			}
		}
		// This runs for every operand count, so the state is written back even when the color was
		// not changed.
		context.setCurrentState(currentState);
	}
}
