/*
 * Writes a table to the context's target, either as pipe-delimited Markdown rows with a separator
 * row under the first row, or as HTML table, row and cell tags when the context reports nesting.
 * Callers drive it in order: startTable, then startRow, startCell, addBlock, endCell and endRow
 * for each row, then endTable. Paragraph writers handed to addBlock are held until the cell ends
 * or an inner table begins, so cell content lands between the cell markers. nestTable closes the
 * current Markdown row, records the cell it stopped in, and returns a fresh writer for the inner
 * table; endNestedTable then reopens that row's pipes.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ColumnInfo2;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import java.util.ArrayList;
import java.util.Iterator;

final class TableWriter
{
	private Table table;
	private MarkdownNodeVisitor context;

	/**
	 * Paragraph writers for the current cell; they are finished only by flushBlocks.
	 */
	private ArrayList<MarkdownParagraphWriter> pendingBlocks = new ArrayList<MarkdownParagraphWriter>();
	private Cell currentCell;
	/**
	 * Set by nestTable; once set, getFirstRow answers with this cell's row instead of the table's
	 * first row.
	 */
	private Cell previousCell;
	/**
	 * A value of -1 means not yet computed; getColumnCount fills it on first use and never leaves
	 * it negative.
	 */
	private int columnCount = -1;

	TableWriter(Table table, MarkdownNodeVisitor context)
	{
		this.context = context;
		this.table = table;
	}

	final void startTable()
	{
		if (!this.table.isEmpty())
		{
			ObjectUtil.append(this.context.getTarget(), this.getParagraphBreak());
		}

		if (this.context.isNested())
		{
			ObjectUtil.append(this.context.getTarget(), "<table>");
		}
	}

	final void endTable()
	{
		if (this.context.isNested())
		{
			ObjectUtil.append(this.context.getTarget(), "</table>");
			ObjectUtil.append(this.context.getTarget(), this.getParagraphBreak());
		}
	}

	final TableWriter nestTable(Table table) throws Exception{
		this.flushBlocks();
		// Pads the open row out to the column count, for example 3 columns with the current cell
		// at index 2 gives one pipe, and never a negative count.
		ObjectUtil.appendRepeated(this.context.getTarget(), '|', Math.max(0, this.getColumnCount() - this.getCurrentCell().getIndex()));
		ObjectUtil.append(this.context.getTarget(), this.getParagraphBreak());

		if (this.getCurrentCell().getParentRow() == this.getFirstRow())
		{
			this.writeSeparatorRow(this.getFirstRow());
			ObjectUtil.append(this.context.getTarget(), this.getParagraphBreak());
		}

		ObjectUtil.append(this.context.getTarget(), this.getParagraphBreak());
		this.previousCell = this.getCurrentCell();
		return new TableWriter(table, this.context);
	}

	final void endNestedTable() throws Exception
	{
		ObjectUtil.append(this.context.getTarget(), this.getParagraphBreak());
		// Writes one pipe per column up to and including the cell recorded by nestTable, for
		// example index 1 gives two pipes.
		int count = this.previousCell.getIndex() + 1;

		ObjectUtil.appendRepeated(this.context.getTarget(), '|', count);
		this.flushBlocks();
	}

	final void startRow()
	{
		if (this.context.isNested())
		{
			ObjectUtil.append(this.context.getTarget(),"<tr>");
		}
	}

	final void endRow(Row row)
	{
		if (this.context.isNested())
		{
			ObjectUtil.append(this.context.getTarget(),"</tr>");
			ObjectUtil.append(this.context.getTarget(),this.getParagraphBreak());
		}
		else
		{
			// startCell wrote a pipe before each cell, so this closes the row and fills absent
			// columns, for example a single cell at index 0 in a 3-column table gives "|a|||"; at
			// least one pipe is always written.
			ObjectUtil.appendRepeated(this.context.getTarget(), '|', Math.max(1, this.getColumnCount() - this.getCurrentCell().getIndex()));
			ObjectUtil.append(this.context.getTarget(), this.getParagraphBreak());

			if (row == this.getFirstRow())
			{
				this.writeSeparatorRow(row);
				ObjectUtil.append(this.context.getTarget(), this.getParagraphBreak());
			}
		}
	}

	final void startCell(Cell cell)
	{
		// Recorded even for hidden cells, so valignAttribute and endRow see the cell being
		// written.
		this.currentCell = cell;

		if (this.context.isNested())
		{
			// Hidden cells get no opening tag, and endCell skips their closing tag to match.
			if (cell.getCellFormat().isHidden())
			{
				return;
			}

			String tag = cell.getParentRow() == this.getFirstRow() ? "th" : "td";
			String colspanAttr = "";
			String rowspanAttr = "";

			// A stored span is enough to emit colspan even when this cell's horizontal merge value
			// is not 1.
			if (cell.getCellFormat().getHorizontalMerge() == 1 || cell.getCellFormat().get(3900) != null)
			{
				colspanAttr = StringUtil.format(" colspan=\"{0}\"", Integer.valueOf(colspanOf(cell)));
			}

			if (cell.getCellFormat().getVerticalMerge() == 1)
			{
				rowspanAttr = StringUtil.format(" rowspan=\"{0}\"", Integer.valueOf(rowspanOf(cell)));
			}
			ObjectUtil.append(this.context.getTarget(), StringUtil.format("<{0}{1}{2}{3}>", tag, colspanAttr, rowspanAttr, this.valignAttribute()));
		}
		else
		{
			this.context.getTarget().append('|');
		}
	}

	final void endCell(Cell cell) throws Exception
	{
		this.flushBlocks();
		if (this.context.isNested() && !cell.getCellFormat().isHidden())
		{
			// Uses the same first-row test as startCell so the closing tag matches th or td.
			String tag = cell.getParentRow() == this.getFirstRow() ? "th" : "td";
			ObjectUtil.appendFormat(this.context.getTarget(), "</{0}>", new Object[]{tag});
		}
	}

	final void addBlock(MarkdownParagraphWriter block)
	{
		ListUtil.add(this.pendingBlocks, block);
	}

	private void flushBlocks() throws Exception
	{
		for (MarkdownParagraphWriter block : this.pendingBlocks)
		{
			// Paragraph tags are added only when the cell holds more than one block; a single
			// block is finished bare.
			if (this.pendingBlocks.size() > 1)
			{
				ObjectUtil.append(this.context.getTarget(), "<p>");
			}

			block.finish();
			if (this.pendingBlocks.size() > 1)
			{
				ObjectUtil.append(this.context.getTarget(), "</p>");
			}
		}

		// Cleared so the same writers are not finished again at the next cell or nested table.
		this.pendingBlocks.clear();
	}

	private void writeSeparatorRow(Row row)
	{
		this.context.getTarget().append('|');
		for (int i = 0; i < this.getColumnCount(); i++)
		{
			this.context.getTarget().append(' ');

			int alignment = 0;
			if (i < row.getCells().getCount() && row.getCells().get(i).getFirstParagraph() != null)
			{
				alignment = this.alignmentOf(row.getCells().get(i).getFirstParagraph());
			}

			// Alignment 0 writes ":- |", 1 writes ":-: |", 2 writes "-: |", and any other value
			// writes a bare "- |".
			if (alignment == 0 || alignment == 1)
			{
				this.context.getTarget().append(':');
			}

			this.context.getTarget().append('-');

			if (alignment == 2 || alignment == 1)
			{
				this.context.getTarget().append(':');
			}

			this.context.getTarget().append(' ');
			this.context.getTarget().append('|');
		}
	}

	private int alignmentOf(Paragraph paragraph)
	{
		// An option value of 1, 2 or 3 forces the alignment for every column; any other value uses
		// the paragraph's own alignment.
		switch (this.context.getOptions2().getTableContentAlignment())
		{
			case 1:
				return 0;
			case 2:
				return 1;
			case 3:
				return 2;
			default:
				return paragraph.getParagraphFormat().getAlignment();
		}
	}

	private String valignAttribute()
	{
		if (this.currentCell.getCellFormat().getVerticalAlignment() == 1)
		{
			return "";
		}
		// A vertical alignment of 0 gives "top"; every value other than 0 and 1 gives "bottom".
		return StringUtil.format(" valign=\"{0}\"", this.currentCell.getCellFormat().getVerticalAlignment() == 0 ? "top" : "bottom");
	}

	private static int colspanOf(Cell cell)
	{
		int result = 1;

		// attribute 3900 holds an explicit column span
		if (cell.getCellFormat().get(3900) != null)
		{
			return (Integer) cell.getCellFormat().get(3900);
		}

		// Counts this cell plus each following sibling whose horizontal merge is 2, for example
		// one start cell followed by two such siblings gives 3.
		for (Cell other = (Cell) cell.getNextSibling(); other != null && other.getCellFormat().getHorizontalMerge() == 2; other = (Cell) other.getNextSibling())
		{
			result += 1;
		}

		return result;
	}

	private static int rowspanOf(Cell cell)
	{
		int result = 1;
		int columnIndex = cell.getIndex();

		// Walks later rows at the same cell index while that cell exists and has vertical merge 2,
		// so the span stops at the first gap or other merge value.
		for (Row other = (Row) cell.getParentRow().getNextSibling(); other != null &&
				other.getCells().get(columnIndex) != null && other.getCells().get(columnIndex).getCellFormat().getVerticalMerge() == 2;
			 other = (Row) other.getNextSibling())
		{
			result += 1;
		}

		return result;
	}

	/**
	 * Returns true at the first hidden cell found in any row.
	 */
	private boolean hasFlaggedCell()
	{
		Iterator rowIterator = this.table.getRows().iterator();
		while (rowIterator.hasNext())
		{
			Row row = (Row) rowIterator.next();
			Iterator cellIterator = row.getCells().iterator();
			while (cellIterator.hasNext())
			{
				Cell cell = (Cell) cellIterator.next();
				if (cell.getCellFormat().isHidden())
				{
					return true;
				}
			}
		}

		return false;
	}

	private int getColumnCount()
	{
		if (this.columnCount == -1)
		{
			// attribute 5103 holds the table's column information
			ColumnInfo2 columnInfo;
			if ((columnInfo = (ColumnInfo2) this.table.getAttributes().get(5103)) != null)
			{
				this.columnCount = columnInfo.getCount();
			}
			else if (this.getFirstRow() != null)
			{
				this.columnCount = this.getFirstRow().getCells().getCount();
			}

			// Covers the case where neither source set a count, so the cache holds 0 rather than
			// -1 and is not recomputed.
			if (this.columnCount < 0)
			{
				this.columnCount = 0;
			}
		}

		return this.columnCount;
	}

	final boolean isSimpleTable()
	{
		// Looks for any descendant matching the child query with arguments 5, 0 and true.
		boolean hasNestesTables = this.table.getChild(5,0,true) != null;

		if (this.hasFlaggedCell() && !hasNestesTables)
		{
			return true;
		}
		return false;
	}

	private Row getFirstRow()
	{
		if (this.previousCell == null)
		{
			return this.table.getFirstRow();
		}
		return this.previousCell.getParentRow();
	}

	private Cell getCurrentCell()
	{
		if (this.currentCell == null)
		{
			// Falls back to the first row's first cell when no cell has been started yet.
			return this.getFirstRow().getFirstCell();
		}
		return this.currentCell;
	}

	private String getParagraphBreak()
	{
		return this.context.getOptions2().getParagraphBreak();
	}
}
