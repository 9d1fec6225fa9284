/*
 * Applies a dash operator to the current graphics state. It takes an array and a phase number from
 * the operands, scales the array into a float dash pattern, trims leading zero entries from the
 * array, and stores pattern data, line width and dash pattern back into the state. Wrong operand
 * types return without changes, while a null or short operand list throws.
 */
package com.belvovio.signature.internal.c.a.s.internal.operators2;

import com.belvovio.signature.internal.slides.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.s.internal.contentstream.GraphicsState;
import com.belvovio.signature.internal.c.a.s.internal.contentstream.GraphicsStateOwner;
import com.belvovio.signature.internal.objects.NumberObject;
import com.belvovio.signature.internal.objects.ObjectList;
import com.belvovio.signature.internal.objects.PdfObject;
import com.belvovio.signature.internal.c.a.s.internal.patterns.PatternData;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

import java.util.Iterator;

/**
 * A dash operator.
 */
public class DashOperator implements PdfOperator
{
	private final GraphicsStateOwner context;

	/**
	 * Initializes a new instance of the operator.
	 * 
	 * @param context
	 *            The context of the operator.
	 */
	public DashOperator(GraphicsStateOwner context)
	{
		this.context = context;
	}

	@Override
	public final void execute(Operator2 op, List<PdfObject> operands)
	{
		// Only the first two operands are read; any extra operands are ignored.
		if (operands != null && operands.size() >= 2)
		{
			ObjectList ar = TypeHelper.cast(operands.get_Item(0), ObjectList.class);
			if (ar == null)
			{
				return;
			}
			NumberObject phase = TypeHelper.cast(operands.get_Item(1), NumberObject.class);
			if (phase == null)
			{
				return;
			}

			GraphicsState state = context.getCurrentState();
			// This array is built before the zero-skipping scan, so it covers every original
			// entry.
			float[] pattern = new float[ar.getCount()];
			for (int i = 0; i < pattern.length; i++)
			{
				// Each entry is read as an int and divided by the miter limit as a float, so 6
				// with a miter limit of 4 gives 1.5; a zero miter limit gives infinity or NaN.
				pattern[i] = ar.getInt(i) / state.getMiterLimit();
			}

			// Skips leading zero entries; a non-number entry before the first non-zero one empties the array
			Iterator iterator = ar.iterator();
			try
			{
				PdfObject item;
				do
				{
					if (!iterator.hasNext())
					{
						break;
					}
					item = (PdfObject) iterator.next();
					if (!TypeHelper.isInstance(item, NumberObject.class))
					{
						ar = new ObjectList();
						break;
					}
				}
				while (((NumberObject) item).getFloat() == 0.0f);
			}
			finally
			{
				// The iterator is disposed only when it implements IDisposable, and the finally
				// block does this even if the scan throws.
				if (TypeHelper.canCast(iterator, IDisposable.class))
				{
					((IDisposable) iterator).dispose();
				}
			}

            int offset = phase.getInt();
            // A negative phase is clamped to zero, so -4 becomes 0.
            if (offset < 0)
            {
                offset = 0;
            }

			// The same clamped phase serves as both the pattern offset and the line width.
			state.setPattern(new PatternData(ar, offset));
			state.setLineWidth((float) offset);
			state.setDashPattern(pattern);
			context.setCurrentState(state);

		}
		else
		{
			throw new ArgumentException("Arguments should has 2 operands!");
		}
	}
}
