/*
 * Lays out a group of table rows in three passes: each cell is laid out at the summed width of the
 * columns it spans, then row heights and baselines are derived from those cells, and then
 * TableLayout places the rows into the result. layoutRows then sets the line context's offsets and
 * border priorities from the first and last rows. rows must be non-empty, since its first and last
 * entries are read without checks.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout15;

import com.belvovio.signature.internal.c.a.pd.internal.table.TableCell;
import com.belvovio.signature.internal.c.a.pd.internal.table.TableColumn;
import com.belvovio.signature.internal.c.a.pd.internal.table.TableRow;
import com.belvovio.signature.internal.c.a.pd.internal.table.TableSlot;
import com.belvovio.signature.internal.c.a.pd.internal.table.RowStyle;
import com.belvovio.signature.internal.c.a.pd.internal.box.BoxEdges;
import com.belvovio.signature.internal.c.a.pd.internal.lengths.LengthSpec;
import com.belvovio.signature.internal.c.a.pd.internal.flow.ItemMarker;
import com.belvovio.signature.internal.c.a.pd.internal.flow.LineContext;
import com.belvovio.signature.internal.c.a.pd.internal.sizes.SizeRange;
import com.belvovio.signature.internal.c.a.pd.internal.breaks.BreakClass;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.MathHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.html.rendering.RenderItem;
import com.belvovio.signature.internal.html.rendering.RenderCursor;
import com.belvovio.signature.internal.html.rendering.ListNavigator;

public class RowGroup
{
	/**
	 * Shared range for rows without a style: zero value and minimum, unbounded maximum.
	 */
	private static SizeRange UNBOUNDED = SizeRange.create(0, 0, Integer.MAX_VALUE);
	private BlockLayout box;
	private TableRow[] rows;
	private TableLayout layout;

	public RowGroup(BlockLayout box, TableRow[] rows, TableLayout layout)
	{
		this.box = box;
		this.rows = rows;
		this.layout = layout;
	}

	public GenericList<RenderItem> layoutRows(LineContext context, int left, int right)
	{
		GenericList result = new GenericList<>();

		layoutCells(context, left, right, result);

		context.setStartOffset(rows[0].getStartOffset());
		context.setEndOffset(rows[rows.length-1].getEndOffset());

		// 9 is the break class used when the row has no style; the same holds for the right side.
		int leftLevel = 9;
		RowStyle leftLW = rows[0].getRowStyle();

		if (leftLW != null)
		{
			leftLevel = leftLW.getStartBreakClass();
		}

		context.setLeftBorder(BreakClass.breakClassPriority(leftLevel, rows[0].getStartBreak()));

		int rightLevel = 9;

		RowStyle rightLW = rows[rows.length - 1].getRowStyle();

		if (rightLW != null)
		{
			rightLevel = rightLW.getEndBreakClass();
		}

		context.setRightBorder(BreakClass.breakClassPriority(rightLevel, rows[rows.length - 1].getEndBreak()));

		return result;
	}

	private void layoutCells(LineContext context, int left, int right, GenericList<RenderItem> result)
	{
		// Layout cells
		for (int r = 0; r < rows.length; r++)
		{
			TableRow row = rows[r];

			RenderCursor slots = new ListNavigator<>(row.getSlots());
			while (slots.hasNext())
			{
				TableSlot slot = (TableSlot)slots.next();

				// Only slots flagged first lay out their cell.
				if (slot.isFirst())
				{
					TableCell cell = slot.getCell();

					cell.prepare();

					// Measure
					cell.getBoxLayout().measure(box);

					// Compute widths
					int width = 0;
					// Widths of the spanned columns are summed from the cell's column index, e.g.
					// columns of 40 and 60 give 100.
					RenderCursor columns = new ListNavigator<>(box.getTable().getColumns(), cell.getColumnIndex());
					int span = cell.getStyle().getColumnSpan();
					for (int c = 0; c < span; c++)
					{
						width += ((TableColumn)columns.next()).getWidth().toPixels(box);
					}

					// The child context is limited to that width and keeps the parent's end
					// offset.
					LineContext widthContext = new LineContext(0, context);
					widthContext.setEndOffset(context.getEndOffset());
					widthContext.setWidth(width);

					GenericList cellItems = cell.getBoxLayout().layout(widthContext, left);
					ItemMarker.mark(cellItems, "table-cell", cell.getStyle().getElement());

					cell.setItems(cellItems);
				}
			}
		}

		// Heights depend on every cell's laid-out size, so they are computed after all cells are
		// laid out.
		computeRowHeights();

		// Layout rows
		result.addRange(layout.layout(context, rows, right));
	}

	/**
	 * Rows are handled top to bottom, so a cell ending in row i can subtract the final heights of
	 * the rows above it that it spans.
	 */
	private void computeRowHeights()
	{
		SizeRange[] rowSizes = new SizeRange[rows.length];
		for (int i = 0; i < rows.length; i++)
		{
			TableRow row = rows[i];
			int maxBase = -1;
			RowStyle dims = rows[i].getRowStyle();
			SizeRange orig;
			if (dims == null)
			{
				rowSizes[i] = UNBOUNDED;
				orig = UNBOUNDED;
			}
			else
			{
				LengthSpec lengths = dims.getHeightSpec();

				rowSizes[i] = lengths.resolve(box);
				orig = lengths.resolve(box);
			}
			RenderCursor slots = new ListNavigator<>(row.getSlots());
			while (slots.hasNext())
			{
				TableSlot slot = (TableSlot)slots.next();
				// Only real slots at a cell's first column and in its last row contribute to that
				// row.
				if ((!slot.isPlaceholder()) && (slot.getColumnOffset() == 0))
				{
					if (slot.isLastRow())
					{
						TableCell cell = slot.getCell();

						// Insets
						int h = 0;

						// Cell height
						LengthSpec lengths = cell.getStyle().getHeightSpec();

						if (!lengths.getHeight(box).isAuto())
						{
							h = lengths.getHeight(box).getLength().toPixels(box);
						}
						// When set, min-height acts as a lower bound on height.
						if (!lengths.getMinHeight(box).isAuto())
						{
							h = MathHelper.max(h, lengths.getMinHeight(box).getLength().toPixels(box));
						}

						// The row's specified minimum only applies to cells that start in this
						// row.
						if (slot.getRowOffset() == 0)
						{
							h = MathHelper.max(h, orig.getMinimum());
						}

						h = MathHelper.max(h, cell.getSize());

						int ba = cell.getExtraHeight();

						// Padding, border - outside
						int ob = 0;
						BoxEdges br = cell.getStyle().getBoxEdges();
						h += ob + br.getBorder(false, cell.getBoxLayout()) + br.getPadding(false, cell.getBoxLayout());

						h += ba;

						// Check if previous rows must be adjusted, too
						for (int k = i - 1; k >= i - slot.getRowOffset(); k--)
						{
							h -= rowSizes[k].getValue();
						}

						// Compare with other columns
						if (h > rowSizes[i].getValue())
						{
							rowSizes[i] = rowSizes[i].withValue(h);
						}

						// For vertical-align code 12, the baseline candidate is the content
						// baseline below the top border and padding, and the largest candidate
						// wins.
						if (cell.getBoxLayout().getComputedStyle().getVerticalAlign() == 12)
						{
							int o = cell.getBoxLayout().getBaseline() + (br.getBorder(false, cell.getBoxLayout()) + br.getPadding(false, cell.getBoxLayout()));

							if (o > maxBase)
							{
								maxBase = o;
							}
						}
					}
				}
			}
			// Without such cells, the baseline is the row's full height.
			row.setBaseline(maxBase == -1 ? rowSizes[i].getValue() : maxBase);
			row.setHeightRange(rowSizes[i]);
			row.setSpecifiedHeight(orig);
		}
	}
}
