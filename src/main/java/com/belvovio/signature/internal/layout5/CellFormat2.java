package com.belvovio.signature.internal.layout5;

/**
 * Stores formatting for a table cell.
 */
final class CellFormat2
{
	/**
	 * Unset alignment and spans stay 0, not 1.
	 */
	private int verticalAlignment;

	private int rowSpan;
	
	private int columnSpan;
	
	private PreferredWidth preferredWidth;

	/**
	 * Starts true, and disableWrapText can only clear it, so once off, wrapping stays off for this
	 * instance.
	 */
	private boolean wrapText = true;

	/**
	 * Starts true; disableFitText can only clear it, never restore it.
	 */
	private boolean fitText = true;
	
	/**
	 * Starts false; markHidden is the only way to change it, and it can only set it.
	 */
	private boolean hidden = false;

	private double leftIndent = 0.0d;

	private double rightIndent = 0.0d;

	/**
	 * Borders and the preferred width stay null until set, so their getters may return null.
	 */
	private CellBorder topBorder;

	private CellBorder bottomBorder;

	final int getColumnSpan() { return columnSpan; }

	final void setColumnSpan(int value) { columnSpan = value; }

	/** Vertical justification for the cell. */
	final int getVerticalAlignment() { return verticalAlignment; }

	final void setVerticalAlignment(int value) { verticalAlignment = value; }

	final int getRowSpan() { return rowSpan; }

	final void setRowSpan(int value) { rowSpan = value; }

	/** Determines the cell's preferred width. */
	final PreferredWidth getPreferredWidth() { return preferredWidth; }

	final void setPreferredWidth(PreferredWidth value) { preferredWidth = value; }

	/** Specifies if cell's contents are wrapped. */
	final boolean isWrapText() { return wrapText; }

	/** Always turns wrapping off; the argument is ignored. */
	final void disableWrapText(boolean value) { wrapText = false; }

	final boolean isFitText() { return fitText; }

	/** Always turns fitting off; the argument is ignored. */
	final void disableFitText(boolean value) { fitText = false; }

	final boolean isHidden() { return hidden; }

	/** Always marks the cell hidden; the argument is ignored. */
	final void markHidden(boolean hidden) { this.hidden = true; }

	/** Specifies indentation from the left edge */
	final double getLeftIndent() { return leftIndent; }

	final void setLeftIndent(double value) { leftIndent = value; }

	/** Specifies indentation from the right edge */
	final double getRightIndent() { return rightIndent; }

	final void setRightIndent(double value) { rightIndent = value; }

	/** Indicates the border properties of the top border of the cell */
	final CellBorder getTopBorder()
	{
		return topBorder;
	}
	
	final void setTopBorder(CellBorder value) { topBorder = value; }

	/** Indicates the border properties of the bottom border of the cell */
	final CellBorder getBottomBorder()
	{
		return bottomBorder;
	}
	
	final void setBottomBorder(CellBorder value) { bottomBorder = value; }
}
