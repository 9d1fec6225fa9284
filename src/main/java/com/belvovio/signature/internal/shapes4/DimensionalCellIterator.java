/*
 * Presents a sparse source iterator as a dense run of size positions. Where the source's position
 * matches, it returns the source's value, and elsewhere a blank. index is the dense position and
 * nextIndex the source's position; moveNext advances the source only once index passes it.
 */
package com.belvovio.signature.internal.shapes4;

class DimensionalCellIterator extends DimensionalView
{
	public DimensionalCellIterator ( CellIterator source, int dimension )
	{
		super(source, dimension);
	}

	@Override
	public CellIterator copy ()
	{
		CellIterator copy = super.source.copy();
		return copy == null ? null : new DimensionalCellIterator(copy, super.dimension);
	}

	@Override
	public CellIterator withContext ( EvalContext context )
	{
		return new DimensionalCellIterator(super.source.withContext(context), super.dimension);
	}

	@Override
	public boolean moveTo ( int position )
	{
		// Returns true for any position below size even when the source could not reach it;
		// hasCurrent is then false, so every later read is blank.
		super.index = position;
		if(super.index < super.size)
		{
			if(super.source.moveTo(super.index))
			{
				super.hasCurrent = true;
				super.nextIndex = super.source.getPosition();
			}
			else
			{
				super.hasCurrent = false;
			}

			return true;
		}
		else
		{
			return false;
		}
	}

	@Override
	public boolean moveNext ()
	{
		++super.index;
		if(super.index >= super.size)
		{
			return false;
		}
		else
		{
			// E.g. with source entries at 2 and 5, positions 0 and 1 read blank and 2 reads the
			// first entry. Stepping to 3 moves nextIndex to 5, so 3 and 4 read blank.
			if(super.hasCurrent && super.index > super.nextIndex)
			{
				if(super.source.moveNext())
				{
					super.nextIndex = super.source.getPosition();
				}
				else
				{
					super.hasCurrent = false;
				}
			}

			return true;
		}
	}

	@Override
	public CellValue getCurrent ()
	{
		return super.hasCurrent && super.index == super.nextIndex ? super.source.getCurrent() : super.source.getEmptyValue();
	}

	@Override
	public CellValue getEmptyValue ()
	{
		return ErrorValue.BLANK;
	}

	@Override
	public CellValue getDefaultValue ()
	{
		return ErrorValue.BLANK;
	}

	@Override
	public boolean isLinear ()
	{
		return true;
	}

	@Override
	public int getMinRow ()
	{
		return 0;
	}

	@Override
	public int getMaxRow ()
	{
		// When reversed, the positions are laid out as one column; otherwise they form one row.
		return super.reversed ? super.size - 1 : 0;
	}

	@Override
	public int getMinColumn ()
	{
		return 0;
	}

	@Override
	public int getMaxColumn ()
	{
		return super.reversed ? 0 : super.size - 1;
	}

	@Override
	public int getMinIndex ()
	{
		return 0;
	}

	@Override
	public int getMaxIndex ()
	{
		return super.size - 1;
	}
}
