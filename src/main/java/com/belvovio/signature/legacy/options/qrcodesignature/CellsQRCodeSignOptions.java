package com.belvovio.signature.legacy.options.qrcodesignature;

import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.domain.Padding;
import com.belvovio.signature.legacy.domain.helpers.n;
import com.belvovio.signature.legacy.domain.interfaces.ICellsPosition;
import com.belvovio.signature.utils.common.Public;

/**
 * QR code signing options for Cells documents only.
 */

public class CellsQRCodeSignOptions extends QRCodeSignOptions implements ICellsPosition
{
	/**
	 * Indicates if fixed or relative coordinates are used to position sign on page.
	 */
	private int locationMeasureType;

	/**
	 * Indicates if fixed or relative width and height are used to set size of the signature on the page.
	 */
	private int sizeMeasureType;

	/**
	 * Indicates gap from sheet border.
	 */
	private Padding margin;

	/**
	 * Gets the measure type of the margin.
	 */
	private int marginMeasureType;

	/**
	 * Sheet number the signature will be applied to.
	 */
	private int documentPageNumber;

	/**
	 * Gets or sets the top part (type depends on type of the measurement).
	 */
	private int top;

	/**
	 * Gets or sets the left part (type depends on type of the measurement).
	 */
	private int left;

	/**
	 * Gets or sets number of row.
	 */
	private int rowNumber;

	/**
	 * Gets or sets number of column.
	 */
	private int columnNumber;

	/**
	 * {@inheritDoc}
	 */
	@Public
	@Override
	public int getLocationMeasureType()
	{
		return locationMeasureType;
	}

	/**
	 * {@inheritDoc}
	 */
	@Public
	@Override
	public void setLocationMeasureType(final int value)
	{
		locationMeasureType = value;
	}

	/**
	 * {@inheritDoc}
	 */
	@Public
	@Override
	public int getSizeMeasureType()
	{
		return sizeMeasureType;
	}

	/**
	 * {@inheritDoc}
	 */
	@Public
	@Override
	public void setSizeMeasureType(final int value)
	{
		sizeMeasureType = value;
	}

	/**
	 * Gets sign margin from shape border.
	 */
	@Public
	@Override
	public Padding getMargin()
	{
		return margin;
	}

	/**
	 * Sets sign margin from shape border.
	 */
	@Public
	@Override
	public void setMargin(final Padding value)
	{
		margin = value;
	}

	/**
	 * {@inheritDoc}
	 */
	@Public
	@Override
	public int getMarginMeasureType()
	{
		return marginMeasureType;
	}

	/**
	 * {@inheritDoc}
	 */
	@Public
	@Override
	public void setMarginMeasureType(final int value)
	{
		marginMeasureType = value;
	}

	/**
	 * {@inheritDoc}
	 */
	@Public
	@Override
	public int getDocumentPageNumber() { return documentPageNumber; }

	/**
	 * {@inheritDoc}
	 */
	@Public
	@Override
	public void setDocumentPageNumber(final int value) { documentPageNumber = value; }

	/**
	 * Gets sheet number.
	 */
	@Public
	public final int getSheetNumber()
	{
		// Sheet number is another name for the document page number; both read and write the same
		// field.
		return getDocumentPageNumber();
	}

	/**
	 * Sets sheet number.
	 */
	@Public
	public final void setSheetNumber(final int value)
	{
		setDocumentPageNumber(value);
	}

	/**
	 * {@inheritDoc}
	 */
	@Public
	@Override
	public int getTop()
	{
		return top;
	}

	/**
	 * {@inheritDoc}
	 */
	@Public
	@Override
	public void setTop(final int value)
	{
		top = value;
				// Top and row number are alternative ways to place the signature: setting one
				// zeroes the other, so the last setter called wins.
				rowNumber = 0;
	}

	/**
	 * Gets or sets the left part (type depends on type of the measurement).
	 */
	@Public
	@Override
	public int getLeft()
	{
		return left;
	}

	/**
	 * Gets or sets the left part (type depends on type of the measurement).
	 */
	@Public
	@Override
	public void setLeft(final int value)
	{
		left = value;
				// Left and column number exclude each other in the same way: setting left zeroes
				// the column number.
				columnNumber = 0;
	}

	/**
	 * Gets row number.
	 */
	@Public
	@Override
	public final int getRowNumber()
	{
		return rowNumber;
	}

	/**
	 * Sets row number.
	 */
	@Public
	@Override
	public final void setRowNumber(final int value)
	{
		rowNumber = value;
			// Setting a row number zeroes top, the mirror of setTop.
			top = 0;
	}

	/**
	 * Gets column number.
	 */
	@Public
	@Override
	public final int getColumnNumber()
	{
		return columnNumber;
	}

	/**
	 * Sets column number.
	 */
	@Public
	@Override
	public final void setColumnNumber(final int value)
	{
		columnNumber = value;
			// Setting a column number zeroes left, the mirror of setLeft.
			left = 0;
	}

	/**
	 * Initializes a new instance of the {@link CellsQRCodeSignOptions} class.
	 */
	@Public
	public CellsQRCodeSignOptions()
	{
		initialize();
	}

	/**
	 * Initializes a new instance of the {@link CellsQRCodeSignOptions} class with the given text.
	 */
	@Public
	public CellsQRCodeSignOptions(final String text)
	{
		super(text);
		// initialize runs after the base constructor, so these defaults replace any sheet,
		// position, size or margin values the base set up.
		initialize();
	}

	/**
	 * Returns page indexes.
	 */
	@Override
	public List<Integer> getPages(int pageCount)
	{
		// Picks the pages to sign from the sign-all flag, the pages setup, the sheet number and
		// the page count, in the same way as the image options.
		return n.a(getSignAllPages(), getPagesSetup(), getDocumentPageNumber(), pageCount);
	}

	/**
	 * Initializes instance
	 */
	final void initialize()
	{
		// Sheet 1 is the default; zeroing column and row here also zeroes left and top, so a new
		// instance starts with every position value at zero and no size.
		setSheetNumber(1);
		setColumnNumber(0);
		setRowNumber(0);
this.setHeight(0);
this.setWidth(0);
		setMargin(new Padding());
	}
}
