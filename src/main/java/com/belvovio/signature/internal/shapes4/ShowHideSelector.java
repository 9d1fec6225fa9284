/*
 * Matches formula values by truthiness. In hide mode any value that is not true matches, including
 * one that converts to null; otherwise only a true value matches. A match records the result for
 * current(), while first and last always report the mode.
 */
package com.belvovio.signature.internal.shapes4;

class ShowHideSelector implements CellRangeView, ShapeFill2
{
	private final EvalContext context;
	private final boolean isHide;
	private boolean currentValue;

	ShowHideSelector(EvalContext context, boolean isHide)
	{
		this.context = context;
		this.isHide = isHide;
	}

	@Override
	public LayoutCallback childOf(EvalContext context)
	{
		// A null context keeps this selector. Any other context yields a new selector in the same
		// mode, whose recorded value starts false.
		if (context == null)
		{
			return this;
		}
		else
		{
			return new ShowHideSelector(context == null ? this.context : context, isHide);
		}
	}

	@Override
	public boolean isEnabled()
	{
		return false;
	}

	@Override
	public void setEnabled(boolean value)
	{
	}

	@Override
	public void attach(EvalContext context)
	{
		// Copies the row and column into the selector's existing context object instead of
		// replacing it.
		if (context != this.context)
		{
			this.context.row = context.row;
			this.context.column = context.column;
		}
	}

	@Override
	public int getLevel()
	{
		return 13;
	}

	@Override
	public boolean isAfter(FormulaValue value)
	{
		BooleanValue val = value.toBoolean(context);
		if (val != null && val.isTrue())
		{
			if (!isHide)
			{
				currentValue = true;
				return true;
			}
		}
		else
		{
			if(isHide)
			{
				currentValue = false;
				return true;
			}
		}

		return false;
	}

	@Override
	public boolean isBefore(FormulaValue value)
	{
		return isAfter(value);
	}

	@Override
	public void reset()
	{
	}

	@Override
	public boolean trySetFill(int mask, FormulaValue value)
	{
		return isAfter(value);
	}

	@Override
	public FormulaValue first()
	{
		return isHide ? BooleanValue.TRUE : BooleanValue.FALSE;
	}

	@Override
	public FormulaValue last(boolean excludeEnd)
	{
		return isHide ? BooleanValue.TRUE : BooleanValue.FALSE;
	}

	@Override
	public FormulaValue current()
	{
		return currentValue ? BooleanValue.TRUE : BooleanValue.FALSE;
	}

	@Override
	public boolean isEmpty()
	{
		return true;
	}
}
