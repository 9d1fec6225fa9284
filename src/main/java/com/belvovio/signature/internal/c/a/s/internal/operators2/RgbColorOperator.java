package com.belvovio.signature.internal.c.a.s.internal.operators2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.contentstream.GraphicsState;
import com.belvovio.signature.internal.c.a.s.internal.contentstream.GraphicsStateOwner;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.objects.NumberObject;
import com.belvovio.signature.internal.objects.PdfObject;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

/**
 * Sets the stroke color from three RGB operands.
 */
public class RgbColorOperator implements PdfOperator
{
	private final GraphicsStateOwner context;

	/**
	 * Initializes a new instance of the RgbColorOperator class.
	 * 
	 * @param context The context.
	 */
	public RgbColorOperator(GraphicsStateOwner context)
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
	public final void execute(Operator2 op, List<PdfObject> operands)
	{
		GraphicsState currentState = context.getCurrentState();
		// Each operand is scaled from 0..1 to 0..255. For example, 0.5 gives 127.5 before
		// rounding. Values outside 0..1 are not clamped here. A non-number operand throws
		// ClassCastException before the state changes.
		float r = ((NumberObject) operands.get_Item(0)).getFloat() * 255.0f;
		float g = ((NumberObject) operands.get_Item(1)).getFloat() * 255.0f;
		float b = ((NumberObject) operands.get_Item(2)).getFloat() * 255.0f;
		// Alpha comes from the low 8 bits of the text matrix's alpha, and the result replaces the
		// stroke color.
		currentState.setStrokeColor(ColorValue.fromArgb(currentState.getTextMatrix().getAlpha() & 255, TypeHelper.toIntValue(MathUtil.roundToEven(r), 14), TypeHelper.toIntValue(MathUtil.roundToEven(g), 14), TypeHelper.toIntValue(MathUtil.roundToEven(b), 14)).copy());
		context.setCurrentState(currentState);
	}
}
