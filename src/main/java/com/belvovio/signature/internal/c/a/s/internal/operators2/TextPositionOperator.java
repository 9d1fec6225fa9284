package com.belvovio.signature.internal.c.a.s.internal.operators2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.contentstream.GraphicsState;
import com.belvovio.signature.internal.c.a.s.internal.contentstream.GraphicsStateOwner;
import com.belvovio.signature.internal.objects.ObjectList;
import com.belvovio.signature.internal.objects.PdfName;
import com.belvovio.signature.internal.objects.PdfObject;
import com.belvovio.signature.internal.util2.TypeHelper;

/**
 * Sets the state's label from a name or from the first entry of an array.
 */
public class TextPositionOperator implements PdfOperator
{
	private final GraphicsStateOwner context;

	/**
	 * Initializes a new instance of the TextPositionOperator class.
	 * 
	 * @param context The context.
	 */
	public TextPositionOperator(GraphicsStateOwner context)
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
		// Unlike TextStateOperator2, there is no null or empty check, so at least one operand is
		// required. Other operand types leave the label unchanged, but the state is still written
		// back.
		GraphicsState currentState = context.getCurrentState();
		PdfObject operand = operands.get_Item(0);
		if (TypeHelper.isInstance(operand, PdfName.class)) {
            currentState.setLabel(TypeHelper.cast(operand, PdfName.class).getName());
        }
		if (TypeHelper.isInstance(operand, ObjectList.class)) {
            // Only entry 0 of the array is used.
            currentState.setLabel(TypeHelper.cast(operand, ObjectList.class).getString(0));
		}
		context.setCurrentState(currentState);
	}
}
