/*
 * Turns a direction keyword in a table formula into a cell collection relative to the formula's
 * cell, or into an immediate value when the range would be empty or invalid. create looks up the
 * keyword, checks whether the cell sits at the matching table edge, and on success hands back a
 * new parser through the ref while returning null. The parser then reports its direction and
 * starting cell, and iterates cells through CellIterator.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.KeywordTable;
import com.belvovio.signature.internal.c.a.w.ref.Ref;

import java.util.Iterator;

final class DirectionParser implements CellCollection
{
	private CellReference table;
	private int direction;

	/**
	 * Each direction has three spellings in consecutive slots, so the switch in create groups the
	 * indexes by threes.
	 */
	private static final KeywordTable DIRECTION_WORDS = new KeywordTable(
		"ABOVE", "\u00dcBER", "ENCIMA", //0
		"LEFT", "LINKS", "IZQUIERDA", //3
		"BELOW", "UNTER", "DEBAJO", //6
		"RIGHT", "RECHTS", "DERECHA");

	private DirectionParser(CellReference context, int direction)
	{
		this.table = context;
		this.direction = direction;
	}

	static FieldValue create(FieldInfo field, String type, Ref<CellCollection> ref)
	{
		// Cleared first so that every early return leaves the caller with no collection.
		ref.set(null);

		// Matching is case-insensitive through upper-casing; for example "below" finds index 6 and
		// yields kind 1. An unknown word returns null with the ref still empty.
		int index = DIRECTION_WORDS.indexOf(type.toUpperCase());

		int kind;
		switch (index)
		{
			case 0:
			case 1:
			case 2:
				kind = 0;
				break;
			case 3:
			case 4:
			case 5:
				kind = 2;
				break;
			case 6:
			case 7:
			case 8:
				kind = 1;
				break;
			case 9:
			case 10:
			case 11:
				kind = 3;
				break;
			default:
				return null;
		}

		if (field.getCell() == null)
		{
			return new FormulaError("!The Formula Not In Table");
		}

		CellReference context = new CellReference(field.getCell());

		// BELOW on the last row and RIGHT on the last column give 0, while LEFT on the first
		// column and ABOVE on the first row give an error value.
		if (kind == 1)
		{
			if (context.isLastRow())
			{
				return new NumericValue(0.0);
			}
		}
		else if (kind == 3)
		{
			if (context.isLastColumn())
			{
				return new NumericValue(0.0);
			}
		}
		else if (kind == 2)
		{
			if (context.isFirstColumn())
			{
				return new FormulaError("!Table Index Cannot be Zero");
			}
		}
		else if (context.isFirstRow())
		{
			return new FormulaError("!Table Index Cannot be Zero");
		}

		ref.set(new DirectionParser(context, kind));
		return null;
	}

	@Override
	public final Iterator<Cell> iterator()
	{
		try
		{
			return CellIterator.create(this);
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}

	@Override
	public final boolean isNested()
	{
		return false;
	}

	@Override
	public final boolean isHeader()
	{
		return false;
	}

	@Override
	public final CellReference getTop()
	{
		return null;
	}

	@Override
	public final CellReference getBottom()
	{
		return null;
	}

	@Override
	public final FieldValue getBorders()
	{
		switch (getOrientation())
		{
			case 0:
				return EmptySentinel.instance;
			case 1:
				return new NumericValue(0.0);
			default:
				throw new IllegalArgumentException();
		}
	}

	@Override
	public final boolean isLast()
	{
		return false;
	}

	final CellReference getTable()
	{
		return this.table;
	}

	final int getDirection()
	{
		return this.direction;
	}

	/**
	 * ABOVE and BELOW (kinds 0 and 1) map to orientation 1, LEFT and RIGHT (kinds 2 and 3) to
	 * orientation 0; getBorders turns these into a 0 value or the empty sentinel.
	 */
	private int getOrientation()
	{
		switch (this.direction)
		{
			case 0:
			case 1:
				return 1;
			case 2:
			case 3:
				return 0;
			default:
				throw new IllegalArgumentException();
		}
	}
}
