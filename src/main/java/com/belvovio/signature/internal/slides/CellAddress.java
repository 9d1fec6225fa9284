/*
 * Represents one cell position as a row reference and a column reference, with an optional sheet
 * name. It answers the ShapeContext2 queries: whether both references are closed, how it moves
 * under an origin, and whether it matches a point. It can also render itself as a text descriptor.
 * The row reference and column reference decide most results, while the sheet name is carried
 * along and only affects the descriptor text.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.ms.System.Integers;
import com.belvovio.signature.internal.c.a.s.ms.System.Strings;

////////////////////////////////////////////////////////////////
// Represents a pair of row and column reference objects with an
// optional sheet name.
////////////////////////////////////////////////////////////////
class CellAddress implements ShapeContext2
{

	/**
	 * Stays null when one of the constructors without a sheet name is used.
	 */
	private String sheetName;
	@Override
	public final String getName()
	{
		return sheetName;
	}

	private final RowReference row;
	public final RowReference getRowReference()
	{
		return row;
	}
	private final ColumnReference column;
	public final ColumnReference getColumnReference()
	{
		return column;
	}

	@Override
	public final boolean isClosed()
	{
		// The address counts as closed only when the row and the column are both closed; one open
		// part makes it open.
		return getRowReference().isClosed() && getColumnReference().isClosed();
	}

	public CellAddress(RowReference row, ColumnReference column)
    {
        this.row = row;
        this.column = column;
    }

	public CellAddress(RowReference row, ColumnReference column, String sheetName)
    {
        // Chains to the two-argument constructor, which assigns the final references, and then
        // sets the sheet name.
        this(row, column);
        this.sheetName = sheetName;
    }

	public CellAddress(int row, int column)
    {
        this.row = new RowReference(row, true);
        this.column = new ColumnReference(column, true);
    }

	public CellAddress(int row, int column, String sheetName)
    {
        this(row, column);
        this.sheetName = sheetName;
    }

	@Override
	public final ShapeContext2 transformed(CellAddress origin)
	{
		// Each reference transforms itself against the same origin; the casts rely on transformed
		// returning the same reference kind.
		RowReference r = (RowReference)getRowReference().transformed(origin);
		ColumnReference c = (ColumnReference)getColumnReference().transformed(origin);
		return new CellAddress(r, c, getName());
	}

	@Override
	public final CellAddress mapPoint(CellAddress insertLocation)
	{
		// Compares only the numeric row and column, not closedness or sheet, and throws when the
		// address is the insert location itself.
		if (getRowReference().getRow() == insertLocation.getRowReference().getRow() && getColumnReference().getColumn() == insertLocation.getColumnReference().getColumn())
		{
			throw new CellCircularReferenceException("", insertLocation.toString());
		}

		// Rebuilt through the integer constructor, so the returned references are newly created
		// from the indexes and keep the sheet name.
		return new CellAddress(getRowReference().getRow(), getColumnReference().getColumn(), getName());
	}

	@Override
	public final boolean containsPoint(CellAddress address)
	{
		return sameAddress(address);
	}

	public final boolean sameAddress(CellAddress other)
	{
		return this.getRowReference().isSameReference(other.getRowReference()) && this.getColumnReference().equalsRef(other.getColumnReference());
	}

	@Override
	public final String toDescriptor(CellAddress transform)
	{
		// A closed column is written with a "$" prefix and its own index, and an open column is
		// offset by the transform's column. For example, open column 2 with transform column 3
		// gives indexToColumnName(5).
		String columnStr = getColumnReference().isClosed() 
			? Strings.concat(new String[] { "$", CellReferenceParser.indexToColumnName(getColumnReference().getColumn()) }) 
			: CellReferenceParser.indexToColumnName(getColumnReference().getColumn() + transform.getColumnReference().getColumn());

		String strRow = getRowReference().isClosed() 
			? Strings.concat(new String[] { "$", Integers.toText(getRowReference().getRow()) }) 
			: Integers.toText(getRowReference().getRow() + transform.getRowReference().getRow());

		// The quoted sheet prefix, as 'Name'!, is added only when this sheet name differs from the
		// transform's.
		if (!Strings.areEqual(getName(), transform.getName()))
		{
			String target = Strings.concat(new String[] { "'", getName(), "'!" });
			return Strings.concat(new String[] { target, columnStr, strRow });
		}

		return Strings.concat(new String[] { columnStr, strRow });
	}

	@Override
	public final ShapeCollection2 createRenderer(ElementVisitor visitor)
	{
		return visitor.visit(this);
	}

	@Override
	public String toString()
	{
		// Row text comes before column text here, unlike the column-then-row order of
		// toDescriptor.
		return Strings.concat(new String[] { getRowReference().toString(), getColumnReference().toString() });
	}	
}
