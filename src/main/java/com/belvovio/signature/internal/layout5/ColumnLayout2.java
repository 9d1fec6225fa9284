/*
 * Builds a description of one row's column widths: a leading column, a summary column that carries
 * the row's preferred width, one CellWidthInfo per cell or bordered part, and a running total
 * width. One constructor reads a Row's cells and folds each horizontally merged range into its
 * first cell. The other calls prepare on a LayoutRow and then walks its linked parts. Afterwards,
 * setLeadingWidth keeps totalWidth in step with the leading span. equals compares the leading and
 * summary columns, the total and every column in order; hashCode mixes the same columns but leaves
 * out the total.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import java.util.ArrayList;

final class ColumnLayout2
{
	/**
	 * A null row throws NullPointerException. totalWidth starts at the leading span and grows by
	 * each cell's order value.
	 */
	ColumnLayout2(Row row, boolean isRight)
	{
		if (row == null)
			throw new NullPointerException("Value cannot be null.\r\nParameter name: row");

		RowProperties format = row.getRowProperties();

		// isRight picks which side's padding sizes the leading column; padding of zero or less
		// leaves its preferred width AUTO.
		int leadingPadding = isRight ? format.getCellPaddingRight() : format.getCellPaddingLeft();
		PreferredWidth leadingWidth = leadingPadding > 0 ? PreferredWidth.ofValue(leadingPadding) : PreferredWidth.AUTO;
		this.leadingColumn = new CellWidthInfo(format.getOuterPadding(), leadingWidth);
		this.totalWidth = this.leadingColumn.getSpan();
		int bottomPadding = format.getCellPaddingBottom();

		// Only a bottom padding of exactly zero gives the summary column an AUTO width; any other
		// value, negative included, becomes an explicit width.
		if (bottomPadding == 0)
		{
			this.summaryColumn = new CellWidthInfo(format.getInnerPadding(), PreferredWidth.AUTO);
		}
		else
		{
			PreferredWidth width = PreferredWidth.ofValue(bottomPadding);
			this.summaryColumn = new CellWidthInfo(format.getInnerPadding(), width);
		}

		CellWidthInfo hSummary = null;
		boolean hasMergedWidth = false;

		for (Cell cell : row.getCells())
		{
			CellAttributes attrs = cell.getCellAttributes();
			if (attrs.getCellOrder() <= 0)
			{
				attrs.getHorizontalMerge();
			}
			// This runs before the merge switch, so cells folded into a range still count toward
			// totalWidth.
			this.totalWidth += attrs.getCellOrder();

			switch (attrs.getHorizontalMerge())
			{
				case 0: // not merged
					// Clearing hSummary closes any open merge range.
					hSummary = null;
					ListUtil.add(this.columns, new CellWidthInfo(cell));
					break;
				case 1: // first cell of a merged range
					hSummary = new CellWidthInfo(cell);
					ListUtil.add(this.columns, hSummary);
					break;
				case 2: // merged with the previous cell
					// A continuation widens its range's first column. Example: a start cell of 100
					// followed by continuations of 50 and 30 gives one column of span 180.
					// hasMergedWidth becomes true once any continuation has a set, positive
					// preferred width.
					if (hSummary != null)
					{
						hSummary.setSpan(hSummary.getSpan() + attrs.getCellOrder());
						hasMergedWidth |= attrs.getPreferredWidth().isSet() &&
								attrs.getPreferredWidth().getRawValue() > 0;
					}
					else
					{
						// A continuation with no open range, such as the first cell of a row,
						// becomes a standalone column.
						ListUtil.add(this.columns, new CellWidthInfo(cell));
					}
					break;
				// Merge values other than 0, 1 and 2 abort construction.
				default:
					throw new IllegalStateException("Unexpected cell merge type.");
			}
		}

		this.preferredWidth = this.summaryColumn.getPreferredWidth();
		this.hasMergedWidth = hasMergedWidth;
	}

	/**
	 * prepare runs before any parts are read. The leading column here is zero-width AUTO, so
	 * totalWidth is just the sum of the part widths.
	 */
	ColumnLayout2(LayoutRow container) throws Exception
	{
		if (container == null)
			throw new NullPointerException("Value cannot be null.\r\nParameter name: row");

		container.prepare();
		this.leadingColumn = new CellWidthInfo(0, PreferredWidth.AUTO);
		this.totalWidth = 0;
		RowLayoutProperties format = container.getLayoutProperties();
		int bottomPadding = format.getRightIndent();

		if (bottomPadding == 0)
		{
			this.summaryColumn = new CellWidthInfo(container.getInnerPadding(), PreferredWidth.AUTO);
		}
		else
		{
			PreferredWidth width = PreferredWidth.ofValue(bottomPadding);
			this.summaryColumn = new CellWidthInfo(container.getInnerPadding(), width);
		}
		
		// Stops at null or at a sentinel part. Each part must be a BorderedPart with
		// ParagraphProps, or the casts throw ClassCastException.
		for (BorderedPart column = (BorderedPart) container.getFirstPart();
			 column != null && !column.isSentinel(); column = (BorderedPart) column.getNext())
		{
			int span = column.getWidth();
			this.totalWidth += span;
			ParagraphProps props = (ParagraphProps) column.getProperties();
			CellWidthInfo newColumn = new CellWidthInfo(span, props.getPreferredWidth(), column.getShading());
			newColumn.setVerticallyMerged(props.isVerticallyMerged());
			ListUtil.add(this.columns, newColumn);
		}

		this.preferredWidth = this.summaryColumn.getPreferredWidth();
		this.hasMergedWidth = false;
	}

	final CellWidthInfo getLeadingColumn()
	{
		return leadingColumn;
	}

	/**
	 * Shifts totalWidth by the change in leading span. Example: total 500 with leading 100, set to
	 * 140, gives 540.
	 */
	final void setLeadingWidth(int leadingWidth)
	{
		int oldWidth = this.leadingColumn.getSpan();
		this.leadingColumn.setSpan(leadingWidth);
		this.totalWidth += leadingWidth - oldWidth;
	}

	final CellWidthInfo getSummaryColumn()
	{
		return summaryColumn;
	}

	final PreferredWidth getPreferredWidth()
	{
		return preferredWidth;
	}

	final int getTotalWidth()
	{
		return totalWidth;
	}

	final void setTotalWidth(int value)
	{
		totalWidth = value;
	}

	private CellWidthInfo leadingColumn;
	private CellWidthInfo summaryColumn;
	private PreferredWidth preferredWidth;
	private int totalWidth;
	private ArrayList<CellWidthInfo> columns = new ArrayList<CellWidthInfo>();

	/**
	 * Returns the live list, so callers' changes alter this layout's equality and hash.
	 */
	final ArrayList<CellWidthInfo> getColumns()
	{
		return this.columns;
	}

	private boolean hasMergedWidth;

	final boolean isMergedWidthSet()
	{
		return this.hasMergedWidth;
	}

	/**
	 * Stops at the first difference; the columns must match pairwise in order.
	 */
	private boolean sameLayout(ColumnLayout2 other)
	{

		if (!ObjectUtil.areEqual(this.leadingColumn, other.leadingColumn))
			return false;
		if (!ObjectUtil.areEqual(this.summaryColumn, other.summaryColumn))
			return false;
		if (this.totalWidth != other.totalWidth)
			return false;
		if (this.columns.size() != other.columns.size())
			return false;

		for (int i = 0; i < columns.size(); i++)
		{
			if (!ObjectUtil.areEqual(this.columns.get(i), other.columns.get(i)))
				return false;
		}

		return true;
	}

	@Override
	public final boolean equals(Object obj)
	{
		if (ObjectUtil.referenceEquals(null, obj))
			return false;
		if (ObjectUtil.referenceEquals(this, obj))
			return true;
		if (obj.getClass() != this.getClass())
			return false;
		return sameLayout((ColumnLayout2) obj);
	}

	@Override
	public final int hashCode()
	{
		// Multiplies by 397 and then XORs each hash in. Leaving totalWidth out stays consistent
		// with equals.
		int value = this.leadingColumn != null ? this.leadingColumn.hashCode() : 0;
		if (this.summaryColumn != null)
			value = value * 397 ^ this.summaryColumn.hashCode();
		for (CellWidthInfo c : columns)
		{
			value = value * 397 ^ c.hashCode();
		}
		return value;
	}

}
