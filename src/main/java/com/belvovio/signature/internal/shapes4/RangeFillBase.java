/*
 * Keeps a range's cell values either in a separate working array or directly in the inherited
 * bounds array, chosen by the inherited hidden flag that isEnabled reports. With the flag set,
 * first exposes the working array and last copies it back into bounds and updates the range.
 * Without the flag, both methods act on the range itself.
 */
package com.belvovio.signature.internal.shapes4;

abstract class RangeFillBase extends AbstractRangeHolder implements ShapeFill2
{
	protected CellValue[] values;

	public RangeFillBase ( EvalContext context, ValueArray range, CellValue[] values, int rows, int columns )
	{
		super(context, range, values, rows, columns);
		this.values = values;
	}

	@Override
	public boolean isEnabled ()
	{
		return this.hidden;
	}

	@Override
	public void setEnabled ( boolean value )
	{
		this.hidden = value;
		// Clearing the flag makes values the same array as bounds. Setting it keeps that array
		// until reset makes a copy.
		if(! value)
		{
			this.values = super.bounds;
		}

	}

	@Override
	public void reset ()
	{
		if(this.hidden)
		{
			this.values = new CellValue[super.bounds.length];
			System.arraycopy(super.bounds, 0, this.values, 0, this.values.length);
		}

	}

	@Override
	public CellValue first ()
	{
		if(this.hidden)
		{
			return new ValueArray(super.range.getRowCount(), super.range.getColumnCount(), this.values);
		}
		else
		{
			super.range.rewind();
			return super.range;
		}
	}

	@Override
	public CellValue last ( boolean skipUpdated )
	{
		if(this.hidden)
		{
			System.arraycopy(this.values, 0, super.bounds, 0, this.values.length);
			// If update returns true, skipUpdated gives null and otherwise a snapshot copy is
			// returned; if update returns false, control falls through to resolve.
			if(super.range.update(super.owner, true))
			{
				if(skipUpdated)
				{
					return null;
				}
				else
				{
					CellValue[] copy = new CellValue[this.values.length];
					System.arraycopy(this.values, 0, copy, 0, copy.length);
					return new ValueArray(super.range.getRowCount(), super.range.getColumnCount(), copy);
				}
			}
		}
		else if(skipUpdated && super.range.update(super.owner, true))
		{
			return null;
		}

		super.range.rewind();
		return super.range.resolve(super.owner);
	}

	@Override
	public CellValue current ()
	{
		return null;
	}

	@Override
	public boolean isEmpty ()
	{
		return false;
	}
}
