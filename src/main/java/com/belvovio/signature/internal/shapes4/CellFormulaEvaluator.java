/*
 * Walks the tokens of a formula through the wrapped target and reports whether any reference in it
 * covers one given cell on one given sheet. When a reference matches, a visit method sets found
 * and returns true. Otherwise it moves the target's token position or hands the token back to the
 * target's own handling. Defined names are followed by evaluating their tokens in a nested
 * evaluator that shares the sheet-reference and name caches, so results are reused across the
 * whole search. partial records that a resolved reference was a range.
 */
package com.belvovio.signature.internal.shapes4;

class CellFormulaEvaluator extends TargetDelegator
{
	private final FormulaContext calc;

	private final int sheetIndex;
	private final int row;
	private final int column;

	/**
	 * Indexed by sheet reference and by defined name, and sized from the workbook counts at
	 * construction; the private constructor shares both with nested evaluators.
	 */
	private final BitSet2 rowCache;
	private final BitSet2 nameCache;



	private boolean rowMatch = true;
	private boolean found = false;
	private boolean partial = false;

	/**
	 * @param cells - Cells
	 * @param row - int
	 * @param column - int
	 * @param target - Target
	 */
	CellFormulaEvaluator(Cells cells, int row, int column, Target target)
	{
		super(target);

		((FormulaContext)(this.calc = new FormulaContext(cells.getWorkbook()))).initNameRef();

		this.sheetIndex = cells.worksheet.getIndex();
		this.row = row;
		this.column = column;

		this.rowCache = BitSet2.create(this.calc.workbook.getSheetReferences().getCount());
		this.nameCache = BitSet2.create(this.calc.workbook.getNames().getCount());
	}

	/**
	 * The nested evaluator gets its own FormulaContext on the same workbook but keeps the same
	 * sheet, cell and caches, so name results written inside it are visible to the parent.
	 */
	private CellFormulaEvaluator(CellFormulaEvaluator parent)
	{
		super(parent.target.getTarget());

		this.calc = new FormulaContext(parent.calc.workbook);
		this.sheetIndex = parent.sheetIndex;
		this.row = parent.row;
		this.column = parent.column;

		this.rowCache = parent.rowCache;
		this.nameCache = parent.nameCache;
	}

	FormulaContext getCalc()
	{
		return calc;
	}

	/**
	 * When the given sheet is not the one holding the cell, the visit methods below pass the token
	 * to the target instead of matching it.
	 */
	void setRowMatch(int value)
	{
		rowMatch = (value == sheetIndex);
	}

	void resetFlags()
	{
		found = false;
		partial = false;
	}

	boolean isFound()
	{
		return found;
	}

	boolean isPartial()
	{
		return partial;
	}

	@Override
	public boolean visitArea()
	{
		// Only an area followed by token 25 is read here; for any other next token the target
		// steps back and the area is left to other handling.
		if (target.getTokens()[target.getTokenIndex() + 1] != 25/*0x19*/)
		{
			this.target.stepBack();
			return false;
		}

		TokenReader reader = new TokenReader(target.getTokens(), target.getTokenIndex());

		CellValue value = reader.read(calc);

		if (value.isArea() && ((AreaValue)value).getRange().contains(row, column))
		{
			found = true;
			return true;
		}
		target.restore();
		return false;
	}

	@Override public boolean visitColumn()
	{
		if (rowMatch)
		{
			target.beginStep();
			return checkColumn();
		}
		else
		{
			target.visitColumn();
		}
		return false;
	}

	@Override public boolean visitColumnRange()
	{
		if (rowMatch)
		{
			if (target.getRangeRef().contains(row, column))
			{
				found = true;
				return true;
			}
		}
		else
		{
			target.visitColumnRange();
		}
		return false;
	}

	@Override
	public boolean visitRow()
	{
		if (rowMatch)
		{
			// cellAt resolves the reference against the formula's position held in calc, so
			// relative references are compared as absolute cells.
			CellReference ref = target.cellAt(calc.row, calc.column);
			if (!partial && ref.isRange()) partial = true;
			if (ref.getRow() == row && ref.getColumn() == column)
			{
				found = true;
				return true;
			}
		}
		else
		{
			target.visitRow();
		}
		return false;
	}

	@Override
	public boolean visitRowRange()
	{
		if (rowMatch)
		{
			CellReference ref = target.cellAfter(calc.row, calc.column);
			if (!partial && ref.isRange()) partial = true;
			if (ref.matchesRow(row) && ref.matchesColumn(column))
			{
				found = true;
				return true;
			}
		}
		else
		{
			target.visitRowRange();
		}
		return false;
	}

	@Override
	public boolean visitRowNext()
	{
		if (checkRowRange())
		{
			if (calc.dirty)
			{
				target.shift(-1);
				CellReference ref = target.cellAt(calc.row, calc.column);
				if (!partial && ref.isRange()) partial = true;
				if (ref.getRow() == row && ref.getColumn() == column)
				{
					found = true;
					return true;
				}
			}
			else return checkColumn();
		}
		else
		{
			// When the sheet reference doesn't reach the cell's sheet, the position moves back
			// three before the target handles the token itself.
			target.shift(-3);
			target.visitRowNext();
		}
		return false;
	}

	@Override
	public boolean visitRowRangeNext()
	{
		if (checkRowRange())
		{
			target.shift(-1);
			if (calc.dirty)
			{
				CellReference ref = target.cellAfter(calc.row, calc.column);
				if (!partial && ref.isRange()) partial = true;
				if (ref.matchesRow(row) && ref.matchesColumn(column))
				{
					found = true;
					return true;
				}
			}
			else if (target.getRangeRef().contains(row, column))
			{
				found = true;
				return true;
			}
		}
		else
		{
			target.shift(-3);
			target.visitRowRangeNext();
		}
		return false;
	}

	@Override
	public boolean visitName()
	{
		target.beginStep();
		if (checkNameRecursive())
		{
			found = true;
			return true;
		}
		return false;
	}

	@Override
	public boolean visitFunction()
	{
		target.beginStep();


		// Masking with 0xffff reads the stored sheet index as an unsigned 16-bit number.
		int index = (0xffff) & calc.workbook.getSheetReferences().getSheetReference(target.getSheetIndex()).sheetIndex;

		if (calc.workbook.getSheets().getItem(index).isVisible())
		{
			if (checkNameRecursive())
			{
				found = true;
				return true;
			}
		}
		else
		{
			// For a hidden sheet the name is not checked and the position moves forward four.
			target.shift(4);
		}
		return false;
	}

	private boolean checkColumn()
	{
		if (target.getRowIndex() != row)
		{
			target.shift(2);
		}
		else if (target.getColumnIndex() == column)
		{
			found = true;
			return true;
		}
		return false;
	}

	/**
	 * True when the current sheet reference points at a visible sheet and its first..last span
	 * includes the cell's sheet; e.g. firstIndex 1 and lastIndex 3 match sheetIndex 2. The answer
	 * is written to rowCache under that sheet reference.
	 */
	private boolean checkRowRange()
	{
		this.target.beginStep();
		int sheet = this.target.getSheetIndex();
		if (this.rowCache.getFlag(sheet))
		{
			return true;
		}
		if (this.rowCache.getBit(sheet))
		{
			return false;
		}
		SheetReference2 sheetRef = calc.workbook.getSheetReferences().getSheetReference(sheet);

		if (calc.workbook.getSheets().getItem((0xffff) & sheetRef.sheetIndex).isVisible()
			&& ((0xffff) & sheetRef.firstIndex) <= this.sheetIndex
			&& ((0xffff) & sheetRef.lastIndex) >= this.sheetIndex)
		{
			this.rowCache.setBit(sheet, true);
			return true;
		}
		else
		{
			this.rowCache.setBit(sheet, false);
			return false;
		}
	}

	private boolean checkNameRecursive()
	{
		CellFormulaEvaluator clone;
		int index = target.getNameIndex();
		if (nameCache.getFlag(index))
		{
			return true;
		}
		if (nameCache.getBit(index))
		{
			return false;
		}

		Name name = this.calc.workbook.getNames().get(index);
		// The name's cache entry is written before its definition is evaluated, so the nested
		// evaluation meets an entry for this name rather than an unset one.
		this.nameCache.setBit(index, false);

		if (name.definition.tokens != null)
		{
			clone = new CellFormulaEvaluator(this);
			clone.calc.setNameToken(name.definition);
			clone.calc.row = this.calc.row;
			clone.calc.column = this.calc.column;
			clone.target.setTokens(name.definition.tokens, 0, -1);


			if (!clone.target.evaluate(clone))
			{
				if (clone.partial)
				{
					/* do not cache the result, re-evaluate next time */
					this.nameCache.clearRange(index, index + 1);
					return clone.found;
				}
				// Only a non-partial search that found the cell stores true; otherwise the false
				// entry written above stays.
				if (clone.found)
				{
					this.nameCache.setBit(index, true);
					return true;
				}
			}
		}
		return false;
	}
}
