/*
 * Measures each layout item, then walks the items as numbered pages within the options' start and
 * end page, building a page box and a layout for each and copying bounds from a running line state
 * onto every box. For paginated formats, appendLine can fold a new layout into the previous page's
 * layout (cells, columns, markers) instead of adding a page, with row caps for spreadsheet
 * formats. Flowing formats are linked before layout and get a closed line state on the last page;
 * paginated ones go through FieldMerger. The text block's pages, page boxes and row count are
 * shared across these steps, and formatting runs last.
 */
package com.belvovio.signature.internal.c.a.pd.internal.table;

import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.common.BaseObject;
import com.belvovio.signature.internal.c.a.pd.internal.common.LayoutContext;
import com.belvovio.signature.internal.c.a.pd.internal.elements.CellBorder;
import com.belvovio.signature.internal.c.a.pd.internal.elements.CellStyle;
import com.belvovio.signature.internal.c.a.pd.internal.elements.ColumnBounds;
import com.belvovio.signature.internal.c.a.pd.internal.ordering.LayoutItem;
import com.belvovio.signature.internal.c.a.pd.internal.merge.LineLinker;
import com.belvovio.signature.internal.c.a.pd.internal.model.LineState;
import com.belvovio.signature.internal.c.a.pd.internal.model.Page2;
import com.belvovio.signature.internal.c.a.pd.internal.model.PageBox;
import com.belvovio.signature.internal.c.a.pd.internal.model.TextBlock;
import com.belvovio.signature.internal.c.a.pd.internal.options.DocumentFormat;
import com.belvovio.signature.internal.c.a.pd.internal.options.LayoutOptions;

/**
 * Layout builder for text strings consisting of lines of text.
 *
 */
public class TextLineBuilder extends BaseObject
{
	/**
	 * The scale factor.
	 */
	public static double scaleFactor = 1.32;

	/**
	 * Layouts the lines. Measures each item and builds a page box for each
	 * item in the requested page range.
	 *
	 * @param items
	 *            The items.
	 * @param options
	 *            The options.
	 * @param textBlock
	 *            The text block.
	 */
	public static void layoutLines(ObjectList<LayoutItem> items, LayoutOptions options, TextBlock textBlock)
	{
		// Page numbers are 1-based and each item counts as one page.
		int pageNumber = 1;
		// DOCX, HTML and CSV are treated as flowing; every other format is paginated.
		boolean paginated = isPaginated(options.format);

		for (int i = 0; i < items.size; i++)
		{
			LayoutItem item = items.get(i);
			// All items are measured first because linking and layout below read the measured
			// items.
			item.measure();
		}

		// Process assuming not paginated.
		if (!paginated)
		{
			ItemLinker.linkLines(items, textBlock);
		}

		PageBox previousLine = null;
		LineState lineState = null;
		for (int i = 0; i < items.size; i++)
		{
			LayoutItem item = items.get(i);
			// Skipped items still advance pageNumber: with startPage 3, items 0 and 1 are skipped
			// and item 2 becomes page 3.
			if (pageNumber < options.startPage)
			{
				pageNumber++;
				continue;
			}
			// An endPage of -1 means no upper limit.
			if (options.endPage != -1)
			{
				if (pageNumber > options.endPage)
				{
					break;
				}
			}

			PageBox line = new PageBox(item, pageNumber, textBlock);
			line.setFirstPage(pageNumber == options.startPage);
			// With 5 items and endPage -1, only page 5 is marked last.
			line.setLastPage(pageNumber == items.size || pageNumber == options.endPage);
			textBlock.pageBoxes.add(line);

			appendLine(line, options, paginated, textBlock);

			// The state restarts on the first built line and on the last page; otherwise it is
			// kept while it accepts the line.
			if (line.isLastPage() || lineState == null)
			{
				lineState = line.getLineState();
			}
			else
			{
				if (!lineState.canAccept(line))
				{
					// The state that could not take this line is recorded on the previous line's
					// item, and this line's state becomes current.
					lineState = combineLines(line, previousLine, lineState);
				}
			}

			// Boxes that share a state get identical top, left, right and bottom.
			line.setTop(lineState.getTop());
			line.setLeft(lineState.getLeft());
			line.setRight(lineState.getRight());
			line.setBottom(lineState.getBottom());

			pageNumber++;
			previousLine = line;
		}

		if (!paginated)
		{
			LineLinker.isEmpty(textBlock);
			finishSection(textBlock);
		}
		else
		{
			FieldMerger.init(textBlock);
		}
		// Formatting needs every page box and layout already built.
		TextFormatter.applyFormatting(textBlock);
	}

	public static LineState combineLines(PageBox line, PageBox previousLine, LineState lineState)
	{
		// Adjust box cell style to reflect new position of the previous line box.
		CellStyle cellStyle = new CellStyle(previousLine.item);
		cellStyle.lineState = lineState;
		previousLine.item.cellStyles.add(cellStyle);

		return line.getLineState();
	}

	/**
	 * Finishes the last section of this text block by adding a line state.
	 *
	 * @param textBlock
	 *            The text block.
	 */
	public static void finishSection(TextBlock textBlock)
	{
		// Needs at least one page, since the last page is read by index size - 1.
		CellStyle cellStyle = new CellStyle((Page2) textBlock.getPages().get(textBlock.getPages().size - 1));
		cellStyle.lineState = ((Page2) textBlock.getPages().get(textBlock.getPages().size - 1)).getLineState();
		cellStyle.lineState.closed = true;
		((Page2) textBlock.getPages().get(textBlock.getPages().size - 1)).cellStyles.add(cellStyle);
	}

	public static boolean isPaginated(DocumentFormat format)
	{
		return (format != DocumentFormat.DOCX && format != DocumentFormat.HTML && format != DocumentFormat.CSV);
	}

	public static void appendLine(PageBox line, LayoutOptions options, boolean paginated, TextBlock textBlock)
	{
		// The new layout's cells are added to the running row count before deciding whether to
		// merge.
		Page2 layout = LayoutBuilder.buildLayout(line, paginated, options.format);
		textBlock.rowCount += layout.cells.size;

		int rowIndexIncrement = 0;
		// Merging needs a paginated box whose line count is not 1, merging enabled, and a row
		// count under 65535 for XMLSpreadSheet2003 or under 1048575 for XLSX and XLSM.
		if (paginated && line.getLineCount() != 1 && options.mergeEnabled
				&& (textBlock.rowCount < 65535 || options.format != DocumentFormat.XMLSpreadSheet2003)
				&& (textBlock.rowCount < 1048575 || (options.format != DocumentFormat.XLSX && options.format != DocumentFormat.XLSM)))
		{
			Page2 lastLayout = (Page2) textBlock.getPages().get(textBlock.getPages().size - 1);
			if (!LineLinker.isLinkable(lastLayout, layout))
			{
				LineLinker.tryLink(lastLayout, layout);
			}

			// The offset is the previous layout's cell count before appending: with 10 existing
			// cells, a new rowIndex 0 becomes 10.
			rowIndexIncrement = rowIndexIncrement + lastLayout.cells.size;
			ObjectList cells = layout.cells;
			for (int i = 0; i < cells.size; i++)
			{
				CellBorder cellBorder = (CellBorder) cells.get(i);
				lastLayout.cells.add(cellBorder);
				// Moved borders point to the layout they now belong to.
				cellBorder.page = lastLayout;
				cellBorder.rowIndex += rowIndexIncrement;
			}

			// Set min/max values for column widths.
			if (layout.columns.size > lastLayout.columns.size)
			{
				// Only columns beyond the previous layout's count are copied; columns both layouts
				// have are widened below.
				int start = lastLayout.columns.size;
				int end = layout.columns.size;
				for (int i = start; i < end; i++)
				{
					lastLayout.columns.add(layout.columns.get(i));
				}
			}
			int columnIndex = 0;

			ObjectList columns = lastLayout.columns;
			for (int i = 0; i < columns.size; i++)
			{
				ColumnBounds column = (ColumnBounds) columns.get(i);
				if (layout.columns.size > columnIndex)
				{
					// Both maxWidth and minWidth take the larger of the two layouts' values.
					column.maxWidth = Math.max(column.maxWidth, layout.columns.get(columnIndex).maxWidth);
					column.minWidth = Math.max(column.minWidth, layout.columns.get(columnIndex).minWidth);
				}
				columnIndex++;
			}

			// Set new markers for merged lay out.
			ObjectList normalMarkers = layout.markers.getNormal();
			for (int i = 0; i < normalMarkers.size; i++)
			{
				Object marker = normalMarkers.get(i);
				lastLayout.markers.getNormal().add(marker);
			}

			ObjectList specialMarkers = layout.markers.getSpecial();
			for (int i = 0; i < specialMarkers.size; i++)
			{
				Object marker = specialMarkers.get(i);
				lastLayout.markers.getSpecial().add(marker);
			}
		}
		else
		{
			textBlock.getPages().add(layout);
			// A new page resets the row count to its own cells, so the spreadsheet caps apply per
			// page.
			textBlock.rowCount = layout.cells.size;
		}
	}

	public TextLineBuilder(LayoutContext context)
	{
	}

	public TextLineBuilder()
	{
		init(this);
	}

	protected static void init(TextLineBuilder builder)
	{
	}
}
