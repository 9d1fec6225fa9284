package com.belvovio.signature.internal.c.a.pd.internal.table;

import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.common.BaseObject;
import com.belvovio.signature.internal.c.a.pd.internal.common.LayoutContext;
import com.belvovio.signature.internal.c.a.pd.internal.common.ObjectUtils;
import com.belvovio.signature.internal.c.a.pd.internal.elements.CellBorder;
import com.belvovio.signature.internal.c.a.pd.internal.elements.CellFormat;
import com.belvovio.signature.internal.c.a.pd.internal.elements.CellStyle;
import com.belvovio.signature.internal.c.a.pd.internal.model.Cell2;
import com.belvovio.signature.internal.c.a.pd.internal.model.CellRect;
import com.belvovio.signature.internal.c.a.pd.internal.model.FragmentPosition;
import com.belvovio.signature.internal.c.a.pd.internal.model.PageBox;
import com.belvovio.signature.internal.c.a.pd.internal.model.TextBlock;
import com.belvovio.signature.internal.c.a.pd.internal.model.TextRun;
import com.belvovio.signature.internal.c.a.pd.internal.style.Alignment;
import com.belvovio.signature.internal.c.a.pd.internal.style.ColorStyle;
import com.belvovio.signature.internal.c.a.pd.internal.util.MeasureUtils;
import com.belvovio.signature.internal.c.a.pd.internal.util.PerformanceTimer;

/**
 * Handles formatting of text runs.
 *
 */
public class TextFormatter extends BaseObject
{
	public TextFormatter(LayoutContext context)
	{
	}

	public TextFormatter()
	{
		init(this);
	}

	protected static void init(TextFormatter formatter)
	{
	}

	/**
	 * Determines if the specified text run is superscript of another text run.
	 *
	 * @param run1
	 *            The first run.
	 * @param run2
	 *            The second run.
	 * @return <c>true</c> if <c>run1</c> is superscript of <c>run2</c>
	 */
	public static boolean isSuperScriptOf(TextRun run1, TextRun run2)
	{
		// Superscript test with run2 at size 10: run1 must be under size 8, have a topY more than
		// 3.2 above run2's, and lie less than 10 away horizontally.
		if ((run1.getFontSize() < (run2.getFontSize() * 0.8)) && (run1.topY > (run2.topY + (run2.getFontSize() * 0.32))))
		{
			if (run1.horizontalDistance(run2) < run2.getFontSize())
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Determines if the specified text run is subscript of another text run.
	 *
	 * @param run1
	 *            The first run.
	 * @param run2
	 *            The second run.
	 * @return <c>true</c> if <c>run1</c> is subscript of <c>run2</c>
	 */
	public static boolean isSubScriptOf(TextRun run1, TextRun run2)
	{
		// Subscript test with run2 at size 10: run1 must be under size 8 and have a baseY more
		// than 2 below run2's. Neither run may be within bounds or contain a space. Run1 must be
		// kind 0, or kind 1 with a space in its leading text.
		if ((run1.getFontSize() < (run2.getFontSize() * 0.8)) && (run1.baseY < (run2.baseY - (run2.getFontSize() * 0.2))))
		{
			if (run1.horizontalDistance(run2) < run2.getFontSize())
			{
				if (!isWithinBounds(run1) && !isWithinBounds(run2) && !ObjectUtils.containsText(run1.getText(), " ")
						&& !ObjectUtils.containsText(run2.getText(), " ")
						&& ((run1.kind == 0) || ((run1.kind == 1) && ObjectUtils.containsText(run1.getLeadingText(), " "))))
				{
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Determines of the first run is set at superscript of the second.
	 *
	 * @param run1
	 *            The first run.
	 * @param run2
	 *            The second run. .
	 * @return {@code true} if the first run should be superscript of the
	 *         second.
	 */
	public static boolean applySuperScript(TextRun run1, TextRun run2)
	{
		boolean isSuperscript = isSuperScriptOf(run1, run2);
		if (isSuperscript)
		{
			// New size is min(run1 size × 2, run2 size), written back to run1. For sizes 6 and 10
			// this gives min(12, 10) = 10.
			double size = Math.min((int) ObjectUtils.getIntProperty(run1.getProperties(), "size", true) * 2,
					(int) ObjectUtils.getIntProperty(run2.getProperties(), "size", true));
			int updatedSize = (int) ObjectUtils.setIntProperty(run1.getProperties(), "size", (int) Math.round(size));
			return true;
		}
		return false;
	}

	/**
	 * Determines of the first run is set at subscript of the second.
	 *
	 * @param run1
	 *            The first run.
	 * @param run2
	 *            The second run.
	 * @return {@code true} if the first run should be set as subscript of the
	 *         second.
	 */
	public static boolean applySubScript(TextRun run1, TextRun run2)
	{
		if (isSubScriptOf(run1, run2))
		{
			double size = Math.min((int) ObjectUtils.getIntProperty(run1.getProperties(), "size", true) * 2,
					(int) ObjectUtils.getIntProperty(run2.getProperties(), "size", true));
			int updatedSize = (int) ObjectUtils.setIntProperty(run1.getProperties(), "size", (int) Math.round(size));
			return true;
		}
		return false;
	}

	/**
	 * Determines if the text run lies within the bounds of the cell.
	 *
	 * @param run
	 *            The text run.
	 * @return <c>true</c> if the run is within the bounds of the cell otherwise <c>false</c>
	 */
	public static boolean isWithinBounds(TextRun run)
	{
		// Delegates to MeasureUtils.withinPercent on xStart and xEnd with a 20 percent tolerance.
		return MeasureUtils.withinPercent(run.xStart, run.xEnd, 20.0);
	}

	/**
	 * Marks which text runs are in super script or sub script position. Uses
	 * cell format where text runs are to be found.
	 *
	 * @param cell
	 *            The cell format.
	 */
	public static void markScriptPositions(CellFormat cell)
	{
		ObjectList fragments = cell.fragments;
		for (int i = 0; i < fragments.size; i++)
		{
			FragmentPosition fragment = (FragmentPosition) fragments.get(i);
			ObjectList segments = fragment.cells;
			for (int j = 0; j < segments.size; j++)
			{
				Cell2 segment = (Cell2) segments.get(j);
				TextRun previousRun = null;
				ObjectList runs = segment.runs;
				for (int k = 0; k < runs.size; k++)
				{
					TextRun run = (TextRun) runs.get(k);
					// The first run of a segment is only ever tested as previousRun. Runs are
					// never compared across segments.
					if (previousRun == null)
					{
						previousRun = run;
						continue;
					}

					ObjectUtils.isTrue((Boolean) ObjectUtils.getProperty(run.getProperties(), "isSuperScript",
							Boolean.valueOf(applySuperScript(run, previousRun))));
					// The reverse pairing, previousRun against run, is tried only when neither run
					// is already marked superscript.
					if (!ObjectUtils.isTrue((Boolean) ObjectUtils.getProperty(run.getProperties(), "isSuperScript", true))
							&& !ObjectUtils.isTrue((Boolean) ObjectUtils.getProperty(previousRun.getProperties(), "isSuperScript", true)))
					{
						ObjectUtils.isTrue((Boolean) ObjectUtils.getProperty(previousRun.getProperties(), "isSuperScript",
								Boolean.valueOf(applySuperScript(previousRun, run))));
					}

					// Subscript is tested only for a run that is not superscript.
					if (!ObjectUtils.isTrue((Boolean) ObjectUtils.getProperty(run.getProperties(), "isSuperScript", true)))
					{
						ObjectUtils.isTrue((Boolean) ObjectUtils.getProperty(run.getProperties(), "isSubScript",
								Boolean.valueOf(applySubScript(run, previousRun))));
						if (!ObjectUtils.isTrue((Boolean) ObjectUtils.getProperty(run.getProperties(), "isSubScript", true))
								&& !ObjectUtils.isTrue((Boolean) ObjectUtils.getProperty(previousRun.getProperties(), "isSubScript", true)))
						{
							ObjectUtils.isTrue((Boolean) ObjectUtils.getProperty(previousRun.getProperties(), "isSubScript",
									Boolean.valueOf(applySubScript(previousRun, run))));
						}
						else
						{
							ObjectUtils.isTrue((Boolean) ObjectUtils.getProperty(previousRun.getProperties(), "isSubScript", true));
						}
					}

					previousRun = run;
				}
			}
		}
	}

	/**
	 * Applies formatting to the text runs.
	 *
	 * @param textBlock
	 *            The text block.
	 */
	public static void applyFormatting(TextBlock textBlock)
	{
		// Formatting runs over page boxes in the order layoutLines added them.
		ObjectList pageBoxes = textBlock.pageBoxes;
		for (int i = 0; i < pageBoxes.size; i++)
		{
			PageBox line = (PageBox) pageBoxes.get(i);
			applyFormattingToLine(line, textBlock);
		}
	}

	/**
	 * Applies formatting to the cells of a line in the text block.
	 *
	 * @param lineBox
	 *            The line.
	 * @param textBlock
	 *            The text block.
	 */
	public static void applyFormattingToLine(PageBox lineBox, TextBlock textBlock)
	{
		// Paired with the stop call at the end of the method.
		PerformanceTimer.start("---- add Formatting ");

		CellBorder lastCellBorder = null;

		ObjectList cellStyles = lineBox.item.cellStyles;
		for (int i = 0; i < cellStyles.size; i++)
		{
			CellStyle cellStyle = (CellStyle) cellStyles.get(i);
			ObjectList borders = cellStyle.borders;
			for (int j = 0; j < borders.size; j++)
			{
				CellBorder cellBorder = (CellBorder) borders.get(j);
				// Counts formats within one border, so "first cell" means the first format of each
				// border.
				int cellIndex = 0;

				ObjectList formats = cellBorder.getFormats();
				for (int k = 0; k < formats.size; k++)
				{
					CellFormat cell = (CellFormat) formats.get(k);
					// Border width and rect are set before alignment and overlap tests, which both
					// use the cell's rect.
					cell.setBorderWidth(cellBorder.borderWidth);
					cell.assignRect(cellBorder.getRect(), true);

					// For the first cell without vertical alignment make x relative to the line item.
					if (cellIndex == 0 && !cell.hasVerticalAlign())
					{
						cell.setRelativeX(cell.x - lineBox.item.x);
					}

					// Set the alignment of the cell.
					if (cellStyle.isJustified())
					{
						cell.horizontalAlign = Alignment.Justify;
					}
					else
					{
						AlignmentHelper.alignCell(cell);
						AlignmentHelper.positionCell(cell);
					}

					// If the cell is not merged with other cells, get its color style.
					if (!cell.merged)
					{
						ObjectList cellRects = lineBox.cellRects;
						// When several rects overlap the cell, the last one in list order whose
						// style is unused wins.
						for (int r = 0; r < cellRects.size; r++)
						{
							CellRect rect = (CellRect) cellRects.get(r);
							if (cell.overlaps(rect))
							{
								// When we find a rectangle that overlaps the cell, we apply
								// its color style to the cell as long as the color style has
								// not already been used.
								if (!rect.colorStyle.used)
								{
									cell.colorStyle = rect.colorStyle;
									rect.colorStyle.used = true;
									rect.claimed = true;
								}
							}
						}
					}

					// Pass the cell's color style, if any, to the layout.
					ColorStyle cellColorStyle = null;
					if (cell.colorStyle != null)
					{
						cellColorStyle = cell.colorStyle;
					}

					// Create the cell in the text block based on its contents.
					if (cell.runs.size == 0)
					{
						// If the cell has no text runs use default properties.
						Object properties = CellFormat.createDefault();

						// Limit the font size to the width of the cell.
						if (cell.getWidth() < (int) ObjectUtils.getIntProperty(properties, "size", true))
						{
							// For a cell 7.3 wide the size becomes ceil(7.3) = 8.
							ObjectUtils.setIntProperty(properties, "size", (int) Math.ceil(cell.getWidth()));
						}

						cell.box = textBlock.layoutCell(properties, cell, false, Alignment.Left, Alignment.None, cellColorStyle);
					}
					else
					{
						// Script positions are marked before layout. The cell's properties come
						// from its first run, and any span other than 1 is passed as true.
						markScriptPositions(cell);
						cell.box = textBlock.layoutCell(cell.runs.get(0).getProperties(), cell, cell.getSpan() != 1,
								cell.horizontalAlign, cell.verticalAlign, cellColorStyle);
					}

					cellIndex++;
				}
				lastCellBorder = cellBorder;
			}
		}

		PerformanceTimer.stop();
	}
}
