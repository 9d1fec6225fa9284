/*
 * Parses a field-formula cell reference such as "A1", "A1:B3" or "Name A1:C2" into a rectangular
 * range of table cells, and iterates those cells row by row. parseRange matches the text and
 * resolves an optional leading bookmark to its table through resolveBookmark. It then picks that
 * table, or the field's parent table, as the owner and builds the range with createRange. Problems
 * come back as a FieldValue, while the range goes out through the Ref. CellRangeIterator walks
 * from getTop to getBottom using a copied CellReference as its cursor.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ChartTextureMapper;
import com.belvovio.signature.internal.document.layout.internal.Match2;
import com.belvovio.signature.internal.layout5.internal.PatternMatcher;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.layout5.ref.Ref;

import java.util.Iterator;

final class CellRange implements CellCollection
{
	private CellReference start;
	private CellReference end;
	/**
	 * Group 2 holds an optional leading word followed by whitespace, and group 4 a single
	 * letters-plus-digits reference. Group 5 is a colon range whose ends, groups 6 and 7, may each
	 * be letters, digits or both. For "Tbl A1:B3", group 2 is "Tbl", 6 is "A1" and 7 is "B3"; for
	 * "C2", group 4 is "C2" and becomes both ends.
	 */
	private static PatternMatcher cellReferencePattern = new PatternMatcher("^((\\w+)\\s+)?(([A-Z]+\\d+)|(([A-Z]+|\\d+|[A-Z]+\\d+):([A-Z]+|\\d+|[A-Z]+\\d+)))$", 66);
	
	private CellRange(CellReference start, CellReference end)
	{
		this.start = start;
		this.end = end;
	}
	
	/**
	 * Returns null when the text does not match or when every check passes; otherwise it returns a
	 * FieldValue to use instead. The Ref is cleared first, and it may still hold a range when an
	 * error comes back, for example when no owning table is found.
	 */
	static FieldValue parseRange(FieldInfo m, String arg, boolean literal, Ref<CellCollection> range) throws Exception
	{
		Match2 match;
		
		range.set(null);
		
		if (!(match = cellReferencePattern.match(arg)).isSuccess())
		{
			return null;
		}
		
		ChartTextureMapper m1;
		Table owner1, owner2;
		owner1 = null;
		owner2 = null;
		
		if ((m1 = match.getGroups().getGroup(2)).isSuccess())
		{
			FieldValue error;
			Ref<Table> bookmarkTable = new Ref<Table>(owner1);
			
			error = resolveBookmark(m, m1.getValue(), bookmarkTable);
			owner1 = bookmarkTable.get();
			
			if (error != null)
			{
				return error;
			}
		}
		
		// A bookmark's table takes precedence over the field's own parent table. With neither,
		// owner2 stays null and any parsed range is rejected below.
		if (owner1 != null)
		{
			owner2 = owner1;
		}
		else if (m.getParentTable() != null)
		{
			owner2 = m.getParentTable();
		}
		
		if ((m1 = match.getGroups().getGroup(4)).isSuccess())
		{
			range.set(createRange(owner2, m1.getValue(), m1.getValue()));
		}
		else if (match.getGroups().getGroup(5).isSuccess())
		{
			range.set(createRange(owner2, match.getGroups().getGroup(6).getValue(), match.getGroups().getGroup(7).getValue()));
		}
		
		// A reference that failed to build is a syntax error only when a bookmark was named; plain
		// text falls through with null and no range.
		if (range.get() == null)
		{
			if(owner1 != null)
			{
				return FormulaError.createSyntaxError();
			}
			
			return null;
		}
		
		if(owner2 == null)
		{
			return new FormulaError("!The Formula Not In Table");
		}
		
		// Outside literal mode only a single cell is allowed, because isHeader is true only when
		// start and end are the same cell. So "A1:B2" fails here while "C2" passes.
		if(!literal && !range.get().isHeader())
		{
			return FormulaError.createSyntaxError();
		}
		
		return null;
	}
	
	/**
	 * Sets resultTable only when both ends lie in a table. A bookmark whose end is in a table but
	 * whose start is not yields the number 0 and leaves resultTable null, and parseRange returns
	 * that value.
	 */
	private static FieldValue resolveBookmark(FieldInfo m, String bookmarkName, Ref<Table> resultTable) throws Exception
	{
		Bookmark bookmark;
		
		resultTable.set(null);
		
		if ((bookmark = FieldTypes.findBookmark(m.getField(), bookmarkName)) == null)
		{
			return new FormulaError(StringUtil.format("!Undefined Bookmark, {0}", bookmarkName.toUpperCase()));
		}

		Table s = (Table)bookmark.getBookmarkStart().getAncestor(5);
		Table e = (Table)bookmark.getBookmarkEnd().getAncestor(5);
		boolean hasStartTable = s != null;
		// The end also counts as inside the start's table when the end, or its previous sibling,
		// has that table as its parent table.
		boolean hasEndTable = e != null || (s != null && (bookmark.getBookmarkEnd().getParentTable() == s || (bookmark.getBookmarkEnd().getPrevious() != null && bookmark.getBookmarkEnd().getPrevious().getParentTable() == s)));
		if(!hasEndTable) { return new FormulaError(StringUtil.format("!{0} Is Not In Table", bookmarkName)); }
		if (!hasStartTable) { return new NumericValue(0.0); }
		
		resultTable.set(s);
		
		return null;
	}
	
	private static CellCollection createRange(Table table, String startReference, String endReference)
	{
		CellReference start;
		CellReference end;
		
		start = CellReference.parse(table, startReference, 0);
		end = CellReference.parse(table, endReference, Integer.MAX_VALUE);
		
		if (start == null || end == null) { return null; }
		
		return new CellRange(start, end);
	}
	
	@Override
	public final Iterator<Cell> iterator() { return new CellRangeIterator(this); }
	
	@Override
	public final boolean isNested() { return true; }
	
	@Override
	public final boolean isHeader() { return CellReference.isSameCell(this.start, this.end); }
	
	@Override
	public final CellReference getTop() { return this.start; }
	
	@Override
	public final CellReference getBottom() { return this.end; }
	
	@Override
	public final FieldValue getBorders() { return new NumericValue(0.0); }
	
	@Override
	public final boolean isLast() { return true; }
	
	final static class CellRangeIterator implements Iterator
	{
		private CellCollection range;
		private CellReference cursor;
		private boolean started;

		CellRangeIterator(CellCollection range)
		{
			this.range = range;
		}

		/**
		 * Moves the cursor itself, so each call steps one cell forward and next only reads the
		 * cell at the cursor; calling hasNext twice skips a cell. Checked exceptions are rethrown
		 * wrapped in RuntimeException.
		 */
		@Override
		public final boolean hasNext()
		{
			try
			{
				boolean success;

				if (this.started)
				{
					success = this.cursor.offsetColumn(1);
				}
				else
				{
					this.started = true;
					this.cursor = this.range.getTop().copy();
					success = this.cursor.isValid();
				}

				// Past the last column: wrap to the first column of the next row.
				if (!success || this.cursor.getColumn() > this.range.getBottom().getColumn())
				{
					this.cursor.setColumn(0);
					// Setting column 0 and then offsetting by the top column re-enters the next
					// row at the range's left edge; for example, top column 2 puts the cursor at
					// column 2. If that offset fails on a row, rows keep advancing until one
					// accepts it or the bottom row is passed.
					do
					{
						if (!this.cursor.offsetRow(1) || this.cursor.getRow() > this.range.getBottom().getRow())
							return false;
					}
					while (!this.cursor.offsetColumn(this.range.getTop().getColumn()));
					return true;
				}

				return true;
			}
			catch (Exception error)
			{
				throw new RuntimeException(error);
			}
		}

		private Cell currentCell()
		{
			if (this.started)
			{
				return this.cursor.getCell();
			}
			else
			{
				return null;
			}
		}

		@Override
		public final void remove()
		{
			throw new UnsupportedOperationException();
		}

		/**
		 * Returns null if hasNext was never called, since the cursor is only created there.
		 */
		@Override
		public final Object next()
		{
			return currentCell();
		}
	}
}
