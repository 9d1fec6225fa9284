/*
 * Decides whether a table's column widths get recomputed and, if so, stores the result in the
 * table's list attribute. applyAutofit is the entry point: canAutofit runs an ordered chain of
 * document, nesting, compatibility, cell, revision and row-consistency checks, and a rejected
 * table only gets mode 1 on its list attribute. Tables whose first row allows autofit, or whose
 * list attribute has a mode other than 2, are left unchanged. Accepted tables get per-row column
 * data and starting widths from the constructor; runLayout then drives ColumnLayout3 over each
 * row's column sets through a RowLayoutIterator, which produces the new attribute.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ColumnInfo2;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;

import java.util.ArrayList;
import java.util.Iterator;

final class TableAutofit
{
	/**
	 * Starting widths, taken from attribute 5107 or from the list attribute; empty when neither is
	 * present.
	 */
	private ColumnInfo2 columnInfo;
	/**
	 * Holds only rows that produced at least one column.
	 */
	private ArrayList<ColumnLayout2> rowInfos;
	private boolean layoutNeeded;
	/**
	 * Read from compatibility settings and passed to the iterator and to every ColumnLayout3.
	 */
	private boolean autofitToFirstFixedWidth;

	/**
	 * hasMerged turns true when any row reports a merged width, including rows later dropped for
	 * having no columns.
	 */
	private TableAutofit(com.belvovio.signature.internal.layout5.Table table, boolean useListAttr)
	{
		autofitToFirstFixedWidth = table.getDocumentBase().getCompatibility().settings.getAutofitToFirstFixedWidthCell();
		rowInfos = new ArrayList<>();
		boolean hasMerged = false;
		for (com.belvovio.signature.internal.layout5.Row row : table.getRows())
		{
			ColumnLayout2 info = new ColumnLayout2(row, useListAttr);
			hasMerged |= info.isMergedWidthSet();
			if (info.getColumns().size() > 0)
			{
				ListUtil.add(rowInfos, info);
			}
		}

		rowInfos.size();
		ColumnInfo2 tableWidths = new ColumnInfo2();
		if (useListAttr)
		{
			com.belvovio.signature.internal.layout5.ColumnWidthsAttr attr = (com.belvovio.signature.internal.layout5.ColumnWidthsAttr) table.getTableAttrs().getAttr(5107);
			if (attr != null)
			{
				tableWidths.setWidths(attr.columnWidths);
			}

		}
		else
		{
			IntListAttribute attr = table.getTableAttrs().getListAttr();
			if (attr != null)
			{
				if (attr.getMode() != 2)
				{
					table.getAllowAutoFit();
				}

				tableWidths.setWidths(attr.getItems());
			}

		}

		columnInfo = tableWidths;
		layoutNeeded = shouldRunLayout(table, hasMerged);
	}

	static void applyAutofit(com.belvovio.signature.internal.layout5.Table table, boolean useListAttr)
	{
		if (table.getFirstRow() == null)
		{
			return;
		}

		IntListAttribute attr = table.getTableAttrs().getListAttr();
		if (!canAutofit(table))
		{
			// Creates the attribute when it is missing, so mode 1 is always recorded on a rejected
			// table.
			if (attr == null)
			{
				attr = new IntListAttribute();
				table.getTableAttrs().setListAttr(attr);
			}

			attr.setMode(1);
			return;
		}

		if (table.getFirstRow().getRowAttrs().getAllowAutoFit())
		{
			return;
		}

		if (attr != null && attr.getMode() != 2)
		{
			return;
		}

		TableAutofit autofit = new TableAutofit(table, useListAttr);
		autofit.runLayout(table);
	}

	static void applyAutofitDefault(com.belvovio.signature.internal.layout5.Table table)
	{
		forceAutofitFlag(table, 1);
	}

	/**
	 * Ensures a list attribute exists and sets its mode to 1.
	 */
	private static void forceAutofitFlag(com.belvovio.signature.internal.layout5.Table table, int mode)
	{
		if (table.getTableAttrs().getListAttr() == null)
		{
			table.getTableAttrs().setListAttr(new IntListAttribute());
		}

		table.getTableAttrs().getListAttr().setMode(1);
	}

	/**
	 * Checks run in order, and the first failing one returns false. The scans over every row and
	 * cell come last.
	 */
	private static boolean canAutofit(com.belvovio.signature.internal.layout5.Table table)
	{
		com.belvovio.signature.internal.layout5.Document document = com.belvovio.signature.internal.document.layout.internal.ObjectUtil.castTo(table.getDocument(), com.belvovio.signature.internal.layout5.Document.class);
		if (document == null)
		{
			return false;
		}

		int loadFormat = document.getOriginalLoadFormat();
		if (loadFormat == 60)
		{
			return false;
		}

		if (!isAutofitTarget(table))
		{
			return false;
		}

		// A nested table that disallows autofit follows its enclosing table, found with
		// getAncestor(5), which must have a list attribute with mode 2.
		if (!table.getAllowAutoFit() && table.isNestedTable())
		{
			com.belvovio.signature.internal.layout5.Table nested = (com.belvovio.signature.internal.layout5.Table) table.getAncestor(5);
			IntListAttribute attr = nested.getTableAttrs().getListAttr();
			if (attr == null || attr.getMode() != 2)
			{
				return false;
			}

		}

		if (document.getCompatibility().compatNoAutofit && table.getAllowAutoFit())
		{
			return false;
		}

		if (!hasCells(table))
		{
			return false;
		}

		if (hasRevisions2(table))
		{
			return false;
		}

		if (isFixedLayoutSafe(table))
		{
			return false;
		}

		return true;
	}

	/**
	 * Decides the flag that later lets finish apply layout: it is false when merged cells are
	 * confirmed or any row has side offsets.
	 */
	private static boolean shouldRunLayout(com.belvovio.signature.internal.layout5.Table table, boolean hasMerged)
	{
		if (hasMerged && MergeUtil.hasMergedCells(table))
		{
			return false;
		}

		if (hasCellSpacingOrMargins(table))
		{
			return false;
		}

		return true;
	}

	/**
	 * True at the first row with a nonzero left or right offset; an empty table gives false.
	 */
	static boolean hasCellSpacingOrMargins(com.belvovio.signature.internal.layout5.Table table)
	{
		Iterator ti = table.getRows().iterator();
		while (ti.hasNext())
		{
			com.belvovio.signature.internal.layout5.Row row = (com.belvovio.signature.internal.layout5.Row) ti.next();
			if (row.getRowAttrs().getLeftOffset() != 0 || row.getRowAttrs().getRightOffset() != 0)
			{
				return true;
			}

		}

		return false;
	}

	private static boolean hasRevisions2(com.belvovio.signature.internal.layout5.Table table)
	{
		if (table.getTableAttrs().hasRevisions() || table.hasStructuralRevisions())
		{
			return true;
		}

		Iterator ti = table.getRows().iterator();
		while (ti.hasNext())
		{
			com.belvovio.signature.internal.layout5.Row row = (com.belvovio.signature.internal.layout5.Row) ti.next();
			Iterator cj = row.getCells().iterator();
			while (cj.hasNext())
			{
				com.belvovio.signature.internal.layout5.Cell cell = (com.belvovio.signature.internal.layout5.Cell) cj.next();
				if (cell.getCellAttrs().hasRevisions())
				{
					return true;
				}

			}

		}

		return false;
	}

	/**
	 * Stops at the first row that has any cell.
	 */
	private static boolean hasCells(com.belvovio.signature.internal.layout5.Table table)
	{
		Iterator ti = table.getRows().iterator();
		while (ti.hasNext())
		{
			com.belvovio.signature.internal.layout5.Row row = (com.belvovio.signature.internal.layout5.Row) ti.next();
			Iterator cj = row.getCells().iterator();
			if (cj.hasNext())
			{
				cj.next();
				return true;
			}

		}

		return false;
	}

	/**
	 * Returns true, which blocks autofit, in three cases: a row's leading flag or spacing differs
	 * from the first row's; a cell with order zero or less is not a merge-2 cell after a tracked
	 * cell; or the first row's leading flag is set and fit text comes from the style or any cell.
	 * A table without a first row gives false.
	 */
	private static boolean isFixedLayoutSafe(com.belvovio.signature.internal.layout5.Table table)
	{
		boolean allowCellSpacing;
		int spacingMask;
		com.belvovio.signature.internal.layout5.Row firstRow = table.getFirstRow();
		if (firstRow == null)
		{
			return false;
		}

		com.belvovio.signature.internal.layout5.TableStyle style = com.belvovio.signature.internal.document.layout.internal.ObjectUtil.castTo(table.getStyle(), com.belvovio.signature.internal.layout5.TableStyle.class);
		boolean fitText = style != null && style.getCellProperties().getFitText();
		allowCellSpacing = firstRow.isLeadingFlag();
		spacingMask = firstRow.getSpacing();
		Iterator ti = table.getRows().iterator();
		while (ti.hasNext())
		{
			com.belvovio.signature.internal.layout5.Row row = (com.belvovio.signature.internal.layout5.Row) ti.next();
			if (allowCellSpacing != row.isLeadingFlag() || spacingMask != row.getSpacing())
			{
				return true;
			}

			com.belvovio.signature.internal.layout5.Cell prevCell = null;
			Iterator cj = row.getCells().iterator();
			while (cj.hasNext())
			{
				com.belvovio.signature.internal.layout5.Cell cell = (com.belvovio.signature.internal.layout5.Cell) cj.next();
				com.belvovio.signature.internal.layout5.CellAttributes attrs = cell.getCellAttrs();
				// prevCell reflects earlier cells only: merge 1 records the cell, merge 0 clears
				// it, and other modes keep it. With orders 1, 0, 0 and merges 1, 2, 2, every cell
				// passes; a merge-2 cell of order 0 with no earlier merge-1 cell fails.
				if (attrs.getCellOrder() <= 0 && (attrs.getHorizontalMerge() != 2 || prevCell == null))
				{
					return true;
				}

				switch (attrs.getHorizontalMerge())
				{
					case 0:
						prevCell = null;
						break;
					case 1:
						prevCell = cell;
						break;
					default:
						break;
				}
				if (attrs.getFitText())
				{
					fitText = true;
				}

			}

		}

		if (allowCellSpacing && fitText)
		{
			return true;
		}

		return false;
	}

	/**
	 * Spacing is the first row's when the table allows cell spacing, and -1 otherwise. Each row
	 * gets at least one pass, and advanceColumn yields more column sets until it returns false or
	 * the accumulated flag turns true. Once the flag is set, later rows get only one pass, and
	 * finish applies layout only if layoutNeeded holds, the iterator is not partial and the flag
	 * stayed false.
	 */
	private void runLayout(com.belvovio.signature.internal.layout5.Table table)
	{
		table.getFirstRow().getRowAttrs().getAllowAutoFit();
		int spacing;
		if (table.getAllowCellSpacing())
		{
			spacing = table.getFirstRow().getSpacing();
		}
		else
		{
			spacing = -1;
		}

		RowLayoutIterator iterator = new RowLayoutIterator(columnInfo, rowInfos, spacing, false, autofitToFirstFixedWidth);
		boolean aborted = false;
		while (iterator.hasNextRow())
		{
			iterator.advanceRow();
			do
			{
				com.belvovio.signature.internal.layout5.ColumnCollection columns = iterator.currentRow();
				aborted |= layoutPass(table, columns);
			}
			while (!aborted && iterator.advanceColumn());
		}

		IntListAttribute resultAttr = iterator.finish(table, layoutNeeded && !iterator.isPartial() && !aborted);
		table.getTableAttrs().setListAttr(resultAttr);
	}

	/**
	 * Gathers layout inputs: start position from MergeUtil and the left margin, minimum width from
	 * the left indent, spacing from the first row. rightMargin stays 0 for nested tables or
	 * fixed-layout documents; otherwise it is the larger of the first cell's width and its left
	 * value after clampMin with 2. The result is ColumnLayout3.isSuccessful.
	 */
	private boolean layoutPass(com.belvovio.signature.internal.layout5.Table table, com.belvovio.signature.internal.layout5.ColumnCollection columns)
	{
		int left = MergeUtil.computeStart(table, MergeUtil.getLeftMargin(table));
		int minWidth = com.belvovio.signature.internal.document.layout.internal.ObjectUtil.resolveIndent(table.getLeftIndent());
		int spacing = table.getFirstRow().getSpacing();
		int rightMargin = 0;
		if (!table.getDocument().getCompatibility().settings.useFixedLayout() && !table.isNestedTable())
		{
			com.belvovio.signature.internal.layout5.Cell firstCell = table.getFirstRow().getFirstCell();
			int cellLeft = MergeUtil.getCellLeft(firstCell);
			cellLeft = com.belvovio.signature.internal.document.layout.internal.MathUtils.clampMin(cellLeft, 2);
			int cellWidth = com.belvovio.signature.internal.layout5.MergeUtil.getCellWidth(firstCell);
			rightMargin = Math.max(cellWidth, cellLeft);
		}

		ColumnLayout3 layout = new ColumnLayout3(columns, autofitToFirstFixedWidth, left, rightMargin, table.getPreferredWidth(), minWidth, spacing);
		layout.run();
		return layout.isSuccessful();
	}

	/**
	 * Wrapper node type 19 is never a target. A table that disallows autofit and has an unlocked
	 * preferred width always is. Otherwise it is a target unless its leading paragraph exists and
	 * has indent or spacing.
	 */
	static boolean isAutofitTarget(com.belvovio.signature.internal.layout5.Table table)
	{
		boolean autofit;
		if (table.getWrapperNode().getNodeType() == 19)
		{
			autofit = false;
		}
		else if (!table.getAllowAutoFit() && !table.getPreferredWidth().isLocked())
		{
			autofit = true;
		}
		else
		{
			com.belvovio.signature.internal.layout5.Paragraph para = findParagraph(table);
			boolean plain = para != null && checkParagraph(para);
			autofit = !plain;
		}

		return autofit;
	}

	/**
	 * Descends through wrapped tables into the first child of their first cell, and returns that
	 * node only when it has node type 8, the type cast to Paragraph. Each wrapped table passed
	 * through must have a first row and first cell.
	 */
	private static com.belvovio.signature.internal.layout5.Paragraph findParagraph(com.belvovio.signature.internal.layout5.Table table)
	{
		com.belvovio.signature.internal.layout5.Node node = table;
		while (node != null && node.getNodeType() == 5 && ((com.belvovio.signature.internal.layout5.Table) node).isWrapped())
		{
			node = ((com.belvovio.signature.internal.layout5.Table) node).getFirstRow().getFirstCell().getFirstChildNode();
		}

		if (node != null && node.getNodeType() == 8)
		{
			return (com.belvovio.signature.internal.layout5.Paragraph) node;
		}

		return null;
	}

	/**
	 * True when the format fetched with getFormat(1) has indent or spacing.
	 */
	private static boolean checkParagraph(com.belvovio.signature.internal.layout5.Paragraph para)
	{
		com.belvovio.signature.internal.layout5.ParagraphFormat format = para.getFormat(1);
		return format.hasIndentOrSpacing();
	}
}
