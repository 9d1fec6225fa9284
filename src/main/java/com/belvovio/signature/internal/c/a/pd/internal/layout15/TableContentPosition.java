/*
 * Position in a table's content flow that holds the measured parts of a row's cells. It also keeps
 * the row it was made for and a current row that can be changed later. Flags are stored as bits,
 * with each kind selecting bit 1 << kind.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout15;

import com.belvovio.signature.internal.c.a.pd.internal.table.TableBox;
import com.belvovio.signature.internal.c.a.pd.internal.table.TableRow;
import com.belvovio.signature.internal.c.a.pd.internal.flow.LayoutContainer;
import com.belvovio.signature.internal.c.a.pd.internal.flow.LayoutPosition;
import com.belvovio.signature.internal.c.a.pd.internal.text.TextBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

public class TableContentPosition extends LayoutPosition
{
	public GenericList<PartMetrics> parts;
	protected int flags;
	/**
	 * These are bit positions, not masks: FIRST sets value 2 and LAST sets value 4.
	 */
	public static int FIRST_FLAG = 1;
	public static int LAST_FLAG = 2;
	private TableRow ownerRow;
	/**
	 * Starts as the owner row, and only setCurrentRow changes it.
	 */
	private TableRow currentRow;

	public TableContentPosition(LayoutContainer container, GenericList<PartMetrics> parts, TableRow row)
	{
		super(container);
		this.parts = parts;
		this.ownerRow = row;
		this.currentRow = row;
	}

	public TableRow getCurrentRow()
	{
		return currentRow;
	}

	public void setCurrentRow(TableRow value)
	{
		currentRow = value;
	}

	public TableRow getOwnerRow()
	{
		return ownerRow;
	}

	/**
	 * Needs at least one part.
	 */
	public TableBox getFirstContent()
	{
		return parts.get_Item(0).content.getBox();
	}

	public boolean hasFlag(int kind)
	{
		return ((flags & (1 << kind)) != 0);
	}

	public void setFlag(int kind, boolean value)
	{
		if (value)
		{
			flags |= (1 << kind);
		}
		else
		{
			flags &= (~(1 << kind));
		}
	}

	@Override
	public boolean isRoot()
	{
		return true;
	}

	@Override
	public String toString()
	{
		// The format is index, row count and F/L flag letters, with - for an unset flag, then the
		// parts.
		TextBuilder str = new TextBuilder("TableContentPosition:");
		str.appendNumber(getIndex());
		str.append("[");
		str.appendNumber(ownerRow.getCount()).append("/");
		str.append(hasFlag(FIRST_FLAG) ? "F" : "-");
		str.append(hasFlag(LAST_FLAG) ? "L" : "-").append("]");
		str.append("(");
		str.append(parts);
		str.append(")");
		return str.toString();
	}
}
