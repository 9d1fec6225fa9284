package com.belvovio.signature.internal.c.a.s.internal.operators2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.internal.contentstream.GraphicsState;
import com.belvovio.signature.internal.c.a.s.internal.contentstream.GraphicsStateOwner;
import com.belvovio.signature.internal.objects.ObjectList;
import com.belvovio.signature.internal.objects.PdfName;
import com.belvovio.signature.internal.objects.PdfObject;
import com.belvovio.signature.internal.util2.TypeHelper;

/**
 * Sets the state's label from a name operand, or from the first string of an array operand.
 */
public class TextStateOperator2 implements PdfOperator
{
	private final GraphicsStateOwner context;

	/**
	 * Initializes a new instance of the TextStateOperator2 class.
	 * 
	 * @param context The context.
	 */
	public TextStateOperator2(GraphicsStateOwner context)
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
		// Null or empty operands leave the state untouched. Any other operand type still writes
		// the unchanged state back.
		if (operands == null || operands.size() < 1)
		{
			return;
		}

		GraphicsState currentState = context.getCurrentState();
		PdfObject operand = operands.get_Item(0);
		if (TypeHelper.isInstance(operand, PdfName.class)) {
            currentState.setLabel(TypeHelper.cast(operand, PdfName.class).getName());
        }
		if (TypeHelper.isInstance(operand, ObjectList.class)) {
            // Only entry 0 of the array supplies the label.
            currentState.setLabel(TypeHelper.cast(operand, ObjectList.class).getString(0));
		}
		context.setCurrentState(currentState);
	}

}
