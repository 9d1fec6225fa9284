/*
 * Represents a whole-column cell reference that is either absolute, holding a fixed column number,
 * or relative, holding an offset added to the column of a placement address. transformed resolves
 * a relative reference into an absolute one against a placement. toDescriptor renders the
 * "$col:$col" or "col:col" range text. mapPoint and containsPoint project an address onto, or test
 * it against, the referenced column.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.ms.System.Int32Extensions;
import com.belvovio.signature.internal.c.a.s.ms.System.StringExtensions;

class ColumnReference extends Object implements ShapeContext2
{
	/**
	 * Absolute column number when absolute is true; otherwise an offset from the placement column.
	 */
	final private int column;
	final private boolean absolute;

	@Override
	final public boolean isClosed()
	{
		return this.absolute;
	}

	private String label;

	@Override
	public final String getName()
	{
		return label;
	}

	public final int getColumn()
	{
		return column;
	}

	public ColumnReference(int column, boolean absolute)
	{
		this.column = column;
		this.absolute = absolute;
	}

	public ColumnReference(int column, boolean absolute, String label)
	{
		this(column, absolute);
		this.label = label;
	}

	@Override
	public final ShapeContext2 transformed(CellAddress placeRef)
	{
		// Example: relative offset 2 placed at column index 3 gives 5, while relative offset -4 at
		// index 3 gives -1, which is rejected below. Absolute references keep their own number
		// unchanged.
		int col = isClosed() ? getColumn() : placeRef.getColumnRef().getIndex() + getColumn();
		if (col <= 0)
		{
			throw new CellInvalidFormulaException("Calculated column number of an absolute reference has invalid value.");
		}
		return new ColumnReference(col, true, getName());
	}

	@Override
	public final CellAddress mapPoint(CellAddress complexId)
	{
		// An address already in this column cannot be mapped onto it, so it is reported as a
		// circular reference; otherwise the row is kept and only the column is replaced.
		if (getColumn() == complexId.getColumnRef().getIndex())
		{
			throw new CellCircularReferenceException("", complexId.toString());
		}
		return new CellAddress(complexId.getRow().getIndex(), getColumn(), getName());
	}

	@Override
	public final boolean containsPoint(CellAddress complexId)
	{
		return getColumn() == complexId.getColumnRef().getIndex();
	}

	public final boolean equalsRef(ColumnReference cRef)
	{
		return StringExtensions.equals(getName(), cRef.getName()) && getColumn() == cRef.getColumn() && isClosed() == cRef.isClosed();
	}

	@Override
	public final String toDescriptor(CellAddress placeRef)
	{
		if (isClosed())
		{
			String col = CellReferenceParser.indexToColumnName(getColumn());
			return StringExtensions.concat(new String[]{"$", col, ":$", col});
		}
		else
		{
			String col = CellReferenceParser.indexToColumnName(getColumn() + placeRef.getColumnRef().getIndex());
			return StringExtensions.concat(new String[]{col, ":", col});
		}
	}

	@Override
	public final ShapeCollection2 createRenderer(ElementVisitor visitor)
	{
		return visitor.visit(this);
	}

        @Override
	public String toString()
	{
		// Absolute column 4 prints "C4", a relative offset 2 prints "C[2]", and a relative offset
		// 0 prints just "C".
		String fmt = "C";
		if (isClosed())
		{
			fmt = StringExtensions.append(fmt, getColumn());
		}
		else if (getColumn() != 0)
		{
			fmt = StringExtensions.concatStrings(fmt, StringExtensions.concat(new String[]{"[", Int32Extensions.toString(getColumn()), "]"}));
		}
		return fmt;
	}
}
