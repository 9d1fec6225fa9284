/*
 * Represents a range between two ends that are both cells, both rows or both columns. It can test
 * whether a cell falls inside the range, project a cell onto a range lying in one row or one
 * column, and render the range as an A1-style descriptor. Each operation first checks which kind
 * both ends are and then hands off to a private helper for that kind. Any other pairing of end
 * types returns null from mapPoint and throws from containsPoint and toDescriptor.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.slides.ms.System.Int32Helper;
import com.belvovio.signature.internal.slides.ms.System.MathUtil;
import com.belvovio.signature.internal.slides.ms.System.StringHelper;

class CellRange2 implements ShapeContext2
{
	/**
	 * Set only by the three-argument constructor, so a range built from just two ends has a null
	 * name.
	 */
	private String name;
	@Override
	public final String getName()
	{
		return name;
	}

	private final ShapeContext2 private_First;
	public final ShapeContext2 getFirst()
	{
		return private_First;
	}
	private final ShapeContext2 private_Second;
	public final ShapeContext2 getSecond()
	{
		return private_Second;
	}
	@Override
	public final boolean isClosed()
	{
		// Closed only when both ends are closed; descriptor building instead checks each end's own
		// flag, so a half-closed range renders one end with "$" and the other offset.
		return getFirst().isClosed() && getSecond().isClosed();
	}

	public CellRange2(ShapeContext2 first, ShapeContext2 second)
	{
		private_First = first;
		private_Second = second;
	}

	public CellRange2(ShapeContext2 first, ShapeContext2 second, String name)
	{
		this(first, second);
		this.name = name;
	}
	@Override
	public final ShapeContext2 transformed(CellAddress point)
	{
		// Both ends are transformed by the same point, and the new range takes the point's name
		// rather than this range's name.
		return new CellRange2(getFirst().transformed(point), getSecond().transformed(point), point.getName());
	}

	@Override
	public final CellAddress mapPoint(CellAddress point)
	{
		// Projection works only when both ends are cells, and only for ranges lying in one row or
		// one column; two-dimensional ranges and points outside the span fall through to null.
		if (TypeHelper.isOfType(getFirst(), CellAddress.class) && TypeHelper.isOfType(getSecond(), CellAddress.class))
		{
			CellAddress firstCell = (CellAddress)getFirst();
			CellAddress secondCell = (CellAddress)getSecond();

			int firstRow = firstCell.getRow().getIndex();
			int firstColumn = firstCell.getColumn().getIndex();
			int secondRow = secondCell.getRow().getIndex();
			int secondColumn = secondCell.getColumn().getIndex();

			// Range within a single row
			if (firstRow == secondRow)
			{
				// When the ends share a row, this branch wins even if they also share a column.
				// E.g. ends (row 2, col 1) and (row 2, col 4) with point (row 7, col 3): column 3
				// is within 1..4, so the result is (row 2, col 3).
				int minColumn = MathUtil.min(firstColumn, secondColumn);
				int maxColumn = MathUtil.max(firstColumn, secondColumn);
				int pointColumn = point.getColumn().getIndex();

				if (pointColumn >= minColumn && pointColumn <= maxColumn)
				{
					return new CellAddress(firstRow, pointColumn, point.getName());
				}
			}
			// Range within a single column
			else if (firstColumn == secondColumn)
			{
				// Mirror of the row case. E.g. ends (row 1, col 5) and (row 6, col 5) with point
				// (row 4, col 0) give (row 4, col 5), while a point in row 9 gives null.
				int minRow = MathUtil.min(firstRow, secondRow);
				int maxRow = MathUtil.max(firstRow, secondRow);
				int pointRow = point.getRow().getIndex();

				if (pointRow >= minRow && pointRow <= maxRow)
				{
					return new CellAddress(pointRow, firstColumn, point.getName());
				}
			}
		}

		// Point could not be mapped to  range 
		return null;
	}

	@Override
	public final boolean containsPoint(CellAddress point)
	{
		// Both ends must be the same kind; a cell paired with a row, for example, reaches the
		// exception below.
		if (TypeHelper.isOfType(getFirst(), CellAddress.class) && TypeHelper.isOfType(getSecond(), CellAddress.class))
		{
			return isPointInCellRange(getFirst() instanceof CellAddress ? (CellAddress)getFirst() : null, getSecond() instanceof CellAddress ? (CellAddress)getSecond() : null, point);
		}
		else if (TypeHelper.isOfType(getFirst(), RowReference.class) && TypeHelper.isOfType(getSecond(), RowReference.class))
		{
			return isRowInRange(getFirst() instanceof RowReference ? (RowReference)getFirst() : null, getSecond() instanceof RowReference ? (RowReference)getSecond() : null, point);
		}
		else if (TypeHelper.isOfType(getFirst(), ColumnReference.class) && TypeHelper.isOfType(getSecond(), ColumnReference.class))
		{
			return isColumnInRange(getFirst() instanceof ColumnReference ? (ColumnReference)getFirst() : null, getSecond() instanceof ColumnReference ? (ColumnReference)getSecond() : null, point);
		}
		else
		{
			// The message carries the "{First}:{Second}" form from toString, so the unsupported
			// range can be identified.
			throw new CellInvalidReferenceException("The cell range reference is not supported for cell projections.", toString());
		}
	}

	@Override
	public final String toDescriptor(CellAddress point)
	{
		if (TypeHelper.isOfType(getFirst(), CellAddress.class) && TypeHelper.isOfType(getSecond(), CellAddress.class))
		{
			return toA1Range(getFirst() instanceof CellAddress ? (CellAddress)getFirst() : null, getSecond() instanceof CellAddress ? (CellAddress)getSecond() : null, point);
		}
		else if (TypeHelper.isOfType(getFirst(), RowReference.class) && TypeHelper.isOfType(getSecond(), RowReference.class))
		{
			return toRowRangeA1(getFirst() instanceof RowReference ? (RowReference)getFirst() : null, getSecond() instanceof RowReference ? (RowReference)getSecond() : null, point);
		}
		else if (TypeHelper.isOfType(getFirst(), ColumnReference.class) && TypeHelper.isOfType(getSecond(), ColumnReference.class))
		{
			return toColumnRangeA1(getFirst() instanceof ColumnReference ? (ColumnReference)getFirst() : null, getSecond() instanceof ColumnReference ? (ColumnReference)getSecond() : null, point);
		}
		else
		{
			throw new CellInvalidReferenceException("The cell range reference is not supported for A1-style.", toString());
		}
	}

	@Override
	public final VisitResult accept(ElementVisitor visitor)
	{
		return visitor.visit(this);
	}

	///  Returns descriptor "{First}:{Second}". 
	///  Descriptor value. 
	@Override
	public String toString()
	{
		// Relies on each end's own toString, so the output is only as readable as those ends make
		// it.
		return StringHelper.format("{0}:{1}", new Object[] { getFirst(), getSecond() });
	}

	///  Checks that point is in cell range [start; end]. 
	///  Start cell. 
	///  End cell. 
	///  Point. 
	///  Returns whether point is in cell range. 
	private boolean isPointInCellRange(CellAddress start, CellAddress end, CellAddress point)
	{
		// The min and max calls make the order of the ends irrelevant, and every bound is
		// inclusive. E.g. ends (5,2) and (1,4) span rows 1..5 and columns 2..4, so point (3,4) is
		// inside and (3,5) is not.
		int startRow = MathUtil.min(start.getRow().getIndex(), end.getRow().getIndex());
		int endRow = MathUtil.max(start.getRow().getIndex(), end.getRow().getIndex());
		int startColumn = MathUtil.min(start.getColumn().getIndex(), end.getColumn().getIndex());
		int endColumn = MathUtil.max(start.getColumn().getIndex(), end.getColumn().getIndex());
		int pointRow = point.getRow().getIndex();
		int pointColumn = point.getColumn().getIndex();

		return pointRow >= startRow && pointRow <= endRow && pointColumn >= startColumn && pointColumn <= endColumn;
	}
	///  Checks that row is in range [start; end]. 
	///  Start row. 
	///  End row. 
	///  Point. 
	///  Returns whether row is in range. 
	private boolean isRowInRange(RowReference start, RowReference end, CellAddress point)
	{
		// The stored row values are compared as they are, with no offset taken from the point.
		int startRow = MathUtil.min(start.getRow(), end.getRow());
		int endRow = MathUtil.max(start.getRow(), end.getRow());

		return point.getRow().getIndex() >= startRow && point.getRow().getIndex() <= endRow;
	}
	///  Checks that column is in range [start; end]. 
	///  Start column. 
	///  End column. 
	///  Point. 
	///  Returns whether column is in range. 
	private boolean isColumnInRange(ColumnReference start, ColumnReference end, CellAddress point)
	{
		int startColumn = MathUtil.min(start.getColumn(), end.getColumn());
		int endColumn = MathUtil.max(start.getColumn(), end.getColumn());

		return point.getColumn().getIndex() >= startColumn && point.getColumn().getIndex() <= endColumn;
	}

	private String toA1Range(CellAddress start, CellAddress end, CellAddress point)
	{
		// Each cell renders itself against the same point, so relative and absolute parts are
		// decided per end.
		return StringHelper.concat(new String[] { start.toDescriptor(point), ":", end.toDescriptor(point) });
	}
	///  Builds row range A1-reference. 
	///  Start row. 
	///  End row. 
	///  Point. 
	///  Returns A1-reference. 
	private String toRowRangeA1(RowReference start, RowReference end, CellAddress point)
	{
		// A closed end is written as "$" plus its stored row, and an open end as its stored row
		// plus the point's row index. E.g. start closed at 3 and end open at 2 with point row 5
		// give "$3:7".
		String startRow = start.isClosed()
			? StringHelper.concat(new String[] { "$", Int32Helper.format(start.getRow()) })
			: Int32Helper.format(start.getRow() + point.getRow().getIndex());

		String endRow = end.isClosed()
			? StringHelper.concat(new String[] { "$", Int32Helper.format(end.getRow()) })
			: Int32Helper.format(end.getRow() + point.getRow().getIndex());

		return StringHelper.concat(new String[] { startRow, ":", endRow });
	}
	///  Builds column range A1-reference. 
	///  Start column. 
	///  End column. 
	///  Point. 
	///  Returns A1-reference. 
	private String toColumnRangeA1(ColumnReference start, ColumnReference end, CellAddress point)
	{
		// Works like the row version, but the resulting index is turned into a column name, and
		// the open-end offset uses the point's column index.
		String startColumn = start.isClosed()
			? StringHelper.concat(new String[] { "$", CellReferenceParser.indexToColumnName(start.getColumn()) })
			: CellReferenceParser.indexToColumnName(start.getColumn() + point.getColumn().getIndex());

		String endColumn = end.isClosed()
			? StringHelper.concat(new String[] { "$", CellReferenceParser.indexToColumnName(end.getColumn()) })
			: CellReferenceParser.indexToColumnName(end.getColumn() + point.getColumn().getIndex());

		return StringHelper.concat(new String[] { startColumn, ":", endColumn });
	}
}
