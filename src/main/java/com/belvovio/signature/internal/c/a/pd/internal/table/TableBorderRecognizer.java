/*
 * Finds the border lines around each cell and then lifts lines that agree up to rows and tables.
 * resetCellBorders clears a cell's four borders and searches left, right, bottom, then top; the
 * bottom and top searches may narrow their span to the side borders already found. Each search
 * asks the BorderRenderer for lines in a box built from the cell geometry, and stores a ColorValue
 * on the cell when it finds any. recognizeRowBorders and mergeBorders promote a border only when
 * every cell agrees, and resolveBorderConflicts drops a line that two consecutive tables share.
 */
package com.belvovio.signature.internal.c.a.pd.internal.table;

import com.belvovio.signature.internal.c.a.pd.internal.borders.BorderRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.common.BaseObject;
import com.belvovio.signature.internal.c.a.pd.internal.common.LayoutContext;
import com.belvovio.signature.internal.c.a.pd.internal.common.ObjectUtils;
import com.belvovio.signature.internal.c.a.pd.internal.elements.CellBorder;
import com.belvovio.signature.internal.c.a.pd.internal.elements.CellFormat;
import com.belvovio.signature.internal.c.a.pd.internal.elements.CellStyle;
import com.belvovio.signature.internal.c.a.pd.internal.layout.FragmentBase;
import com.belvovio.signature.internal.c.a.pd.internal.layout.Page2;
import com.belvovio.signature.internal.c.a.pd.internal.style.ColorValue;
import com.belvovio.signature.internal.c.a.pd.internal.util.PerformanceTimer;

public class TableBorderRecognizer extends BaseObject {
	/**
	 Спейсинг собираемых границ, по умолчанию 4
	*/
	public static int borderSpacing = 4;

	public TableBorderRecognizer(LayoutContext context) {
	}

	public TableBorderRecognizer() {
		initialize(this);
	}

	protected static void initialize(TableBorderRecognizer _this) {
	}

	/**
	 Looks for a border line on the right side of the cell and stores it as the cell's right border.

	 @param borderRenderer
	 @return the lines found
	*/
	public static ObjectList<Object> renderRightEdge(CellFormat cell, FragmentBase lastFragment, BorderRenderer borderRenderer, double top) {
		// Without a last fragment, the caller's top is used instead. The band spans a third of the
		// cell height each side of its center: center 100 and height 30 give 90 to 110. The left
		// limit sits fontSize/7 inside the cell's right edge, which is 2 units for size 14.
		double bottom = (lastFragment == null) ? top : lastFragment.left;
		double left = cell.right - cell.getFontSize() / 7f;
		double right = cell.getCenterY() + cell.getHeight() / 3f;
		double top2 = cell.getCenterY() - cell.getHeight() / 3f;
		ObjectList<Object> borders = borderRenderer.layoutHorizontal(left, bottom, right, top2);
		// The found lines are combined into one border, and its Left value becomes leftEdge; the
		// raw list is returned even when it is empty.
		if (borders.size > 0) {
			cell.rightBorder = new ColorValue();
			Object border = BorderRenderer.toRightBorder(borders);
			ObjectUtils.checkValue((Boolean) ObjectUtils.getValue(border, "isRendered", Boolean.valueOf(true)));
			cell.rightBorder.leftEdge = ObjectUtils.getDouble(border, "Left", true);
			cell.rightBorder.apply(border);
		}

		return borders;
	}

	public static ObjectList<Object> renderBottomEdge(CellFormat cell, BorderRenderer borderRenderer, double bottom) {
		// The caller's bottom is used only for an empty row; otherwise the row page's bottomY is
		// used.
		double top = (cell.getRow().isEmpty()) ? bottom : cell.getRow().page.bottomY;
		Object border = null;
		ObjectList<Object> borders;
		// With both side borders known, the span runs from 1 unit right of the left border to 1
		// unit left of the right border; otherwise it uses the cell's own left and right.
		if (cell.leftBorder != null && cell.rightBorder != null) {
			borders = borderRenderer.layoutVertical(cell.leftBorder.leftEdge + 1f, cell.rightBorder.leftEdge - 1f, top + borderSpacing, cell.top - borderSpacing, true);
		} else {
			borders = borderRenderer.layoutVertical(cell.left, cell.right, top + borderSpacing, cell.top - borderSpacing, true);
		}

		if (borders.size > 0) {
			cell.bottomBorder = new ColorValue();
			border = BorderRenderer.toBottomBorder(cell, borders);
			ObjectUtils.checkValue((Boolean) ObjectUtils.getValue(border, "isRendered", Boolean.valueOf(true)));
			cell.bottomBorder.bottomEdge = ObjectUtils.getDouble(border, "Bottom", true);
			cell.bottomBorder.apply(border);
			// Under these neighbor conditions, the row top is lowered by the border width but
			// never below the border's edge: top 200, width 2 and edge 199 give 199.
			if (cell.hasNeighbor() && cell.hasRight() && cell.nextCell != null && cell.getOffset() < cell.getHeight() && cell.nextCell.hasNeighbor() && cell.nextCell.hasRight()) {
				double topY = cell.getRow().top - cell.bottomBorder.width;
				cell.getRow().top = Math.max(topY, cell.bottomBorder.bottomEdge);
			}
		}

		return borders;
	}

	public static ObjectList<Object> renderTopEdge(CellFormat cell, BorderRenderer borderRenderer) {
		// Lower limit: for a first row, the last cell top of a non-header previous row, else 0;
		// for any other row, the next row's top.
		double bottom = 0f;
		if (cell.getRow().isFirst()) {
			if (cell.getRow().previousRow != null && !cell.getRow().previousRow.isHeader()) {
				bottom = cell.getRow().previousRow.lastCell.top;
			}
		} else {
			bottom = cell.getRow().nextRow.top;
		}

		Object border = null;
		ObjectList<Object> borders;
		if (cell.hasNeighbor() && cell.hasRight()) {
			// The search starts halfway between the cell top and its center (top 120 and center
			// 100 give 110), and here keeps 2 units inside the side borders set by the earlier
			// searches.
			borders = borderRenderer.layoutVertical(cell.leftBorder.leftEdge + 2f, cell.rightBorder.leftEdge - 2f, (cell.top + cell.getCenterY()) / 2f, bottom, true);
		} else {
			borders = borderRenderer.layoutVertical(cell.left, cell.right, (cell.top + cell.getCenterY()) / 2f, bottom, true);
		}

		if (borders.size > 0) {
			cell.topBorder = new ColorValue();
			border = BorderRenderer.toTopBorder(borders);
			ObjectUtils.checkValue((Boolean) ObjectUtils.getValue(border, "isRendered", Boolean.valueOf(true)));
			cell.topBorder.bottomEdge = ObjectUtils.getDouble(border, "Bottom", true);
			cell.topBorder.apply(border);
			// Mirror of the bottom-edge step: row bottomY rises by the border width but not above
			// the edge, so bottomY 50, width 2 and edge 51 give 51.
			if (cell.hasNeighbor() && cell.hasRight() && cell.getGap() < cell.getHeight() && cell.prevCell != null && cell.prevCell.hasNeighbor() && cell.prevCell.hasRight()) {
				double bottomY = cell.getRow().bottomY + cell.topBorder.width;
				cell.getRow().bottomY = Math.min(bottomY, cell.topBorder.bottomEdge);
			}
		}

		return borders;
	}

	public static ObjectList<Object> renderLeftEdge(CellFormat cell, FragmentBase firstFragment, BorderRenderer borderRenderer) {
		// The span runs from the first fragment's right, pulled in by fontSize/7, or from 0 when
		// there is no fragment, to the cell's left.
		double left = 0;
		if (firstFragment == null) {
			left = 0;
		} else {
			left = firstFragment.right - firstFragment.getFontSize() / 7f;
		}

		double right = cell.left;
		double top = cell.getCenterY() + cell.getHeight() / 3f;
		double bottom = cell.getCenterY() - cell.getHeight() / 3f;
		ObjectList<Object> borders = borderRenderer.layoutHorizontal(left, right, top, bottom);
		if (borders.size > 0) {
			cell.leftBorder = new ColorValue();
			Object border = BorderRenderer.toLeftBorder(borders);
			ObjectUtils.checkValue((Boolean) ObjectUtils.getValue(border, "isRendered", Boolean.valueOf(true)));
			cell.leftBorder.leftEdge = ObjectUtils.getDouble(border, "Left", true);
			cell.leftBorder.apply(border);
		}

		return borders;
	}

	/**
	 Sets the table's bottom border when all cells of its top row have a bottom border at the same position.

	 @param table
	*/
	public static void mergeBottomBorders(CellStyle table) {
		boolean same = true;
		double bottom = 0f;
		String color = null;
		int cellIndex = 0;
		ObjectList cells = table.getTopRow().getCells();

		for (int index = 0; index < cells.size; index++)
		{
			CellFormat cell = (CellFormat) cells.get(index);
			{
				// A missing bottom border or a different edge stops the scan; edges are compared
				// exactly, so 100.0 and 100.01 differ.
				if (!cell.hasBottom()) {
					same = false;
					break;
				}

				if (cellIndex == 0) {
					bottom = cell.bottomBorder.bottomEdge;
					// The color comes from the first cell only; later cells are checked for
					// position, not color.
					color = cell.bottomBorder.colorName;
				} else {
					if (bottom != cell.bottomBorder.bottomEdge) {
						same = false;
						break;
					}
				}

				cellIndex += 1;
			}
		}

		// A top row with no cells leaves same true and yields a border at 0 with a null color.
		if (same) {
			table.bottomBorder = new ColorValue();
			table.bottomBorder.bottomEdge = bottom;
			table.bottomBorder.colorName = color;
		}
	}

	/**
	 Sets the table's top border when all cells of its bottom row have a top border at the same position.

	 @param table
	*/
	public static void mergeTopBorders(CellStyle table) {
		boolean same = true;
		double top = 0f;
		String color = null;
		int cellIndex = 0;
		ObjectList cells = table.getBottomRow().getCells();

		for (int index = 0; index < cells.size; index++)
		{
			CellFormat cell = (CellFormat) cells.get(index);
			{
				if (!cell.hasTop()) {
					same = false;
					break;
				}

				if (cellIndex == 0) {
					top = cell.topBorder.bottomEdge;
					color = cell.topBorder.colorName;
				} else {
					if (top != cell.topBorder.bottomEdge) {
						same = false;
						break;
					}
				}

				cellIndex += 1;
			}
		}

		if (same) {
			table.topBorder = new ColorValue();
			table.topBorder.bottomEdge = top;
			table.topBorder.colorName = color;
		}
	}

	/**
	 Derives the table's outer top and bottom borders from its cells

	 @param table
	*/
	public static void mergeBorders(CellStyle table) {
		// getTopRow and getBottomRow are read only when rows exist.
		if (table.rows.size == 0) {
			return;
		}

		mergeBottomBorders(table);
		mergeTopBorders(table);
	}

	/**
	 When two consecutive tables share a border line, the line is dropped from one of them

	 @param page
	*/
	public static void resolveBorderConflicts(Page2 page) {
		CellStyle previous = null;
		ObjectList tables = page.tables;
		for (int index = 0; index < tables.size; index++)
		{
			CellStyle table = (CellStyle) tables.get(index);
			// Each table is merged here before the comparison, so callers need not merge first.
			mergeBorders(table);
			if (previous != null && previous.hasTop() && table.hasBottom()) {
				if (previous.topBorder.bottomEdge == table.bottomBorder.bottomEdge) {
					double coordinate = table.bottomBorder.bottomEdge;
					if (previous.getBottomRow().bottomY - coordinate > coordinate - table.getTopRow().top) {
						previous.topBorder = null;
						ObjectList cells = previous.getBottomRow().getCells();
						for (int cellIndex = 0; cellIndex < cells.size; cellIndex++)
						{
							CellFormat cell = (CellFormat) cells.get(cellIndex);
							cell.topBorder = null;
							cell.topMerged = null;
						}

					} else {
						table.bottomBorder = null;
						ObjectList cells = table.getTopRow().getCells();
						for (int cellIndex = 0; cellIndex < cells.size; cellIndex++)
						{
							CellFormat cell = (CellFormat) cells.get(cellIndex);
							cell.bottomBorder = null;
							cell.bottomMerged = null;
						}

					}

				}

			}

			// previous advances even after a drop, so each table is compared only with the one
			// before it.
			previous = table;
		}

	}

	public static void resetCellBorders(Page2 page, CellFormat cell) {
		// Borders are cleared first, so a row marked skipBorders ends with none.
		cell.leftBorder = null;
		cell.rightBorder = null;
		cell.bottomBorder = null;
		cell.topBorder = null;
		if (cell.getRow().skipBorders) {
			return;
		}

		// Left and right run first because bottom and top read their leftEdge values. Spacing
		// matters only when there is no right fragment, and margins only for an empty row.
		renderLeftEdge(cell, cell.leftFragment, page.pageContext);
		renderRightEdge(cell, cell.rightFragment, page.pageContext, page.getLayout().spacing);
		renderBottomEdge(cell, page.pageContext, page.getLayout().margins);
		renderTopEdge(cell, page.pageContext);
	}

	/**
	 Find borders for all rows
	*/
	public static void recognizeAllRowBorders(Page2 page) {
		ObjectList rows = page.rows;
		for (int index = 0; index < rows.size; index++)
		{
			CellBorder row = (CellBorder) rows.get(index);
			recognizeRowBorders(row);
		}

	}

	public static void recognizeRowBorders(CellBorder row) {
		PerformanceTimer.start("---- Recognize Row Borders ");
		// Both flags start true, so a row with no cells gets null top and bottom borders.
		boolean topBorderPresent = true;
		boolean bottomBorderPresent = true;
		ColorValue bottomBorder = null;
		ColorValue topBorder = null;
		ObjectList cells = row.getCells();
		for (int index = 0; index < cells.size; index++)
		{
			CellFormat cell = (CellFormat) cells.get(index);
			if (bottomBorderPresent && !cell.hasBottom()) {
				bottomBorderPresent = false;
			}

			if (topBorderPresent && !cell.hasTop()) {
				topBorderPresent = false;
			}

			// The loop breaks only once both flags are false, so a flag that stays true leaves the
			// last cell's border here for the row.
			bottomBorder = cell.bottomBorder;
			topBorder = cell.topBorder;
			if (!bottomBorderPresent && !topBorderPresent) {
				break;
			}

		}

		if (bottomBorderPresent) {
			row.bottomBorder = bottomBorder;
		}

		if (topBorderPresent) {
			row.topBorder = topBorder;
		}

		PerformanceTimer.stop();
	}

}
