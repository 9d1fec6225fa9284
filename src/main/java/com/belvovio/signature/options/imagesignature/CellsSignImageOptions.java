package com.belvovio.signature.options.imagesignature;

import com.belvovio.signature.domain.Padding;
import com.belvovio.signature.domain.rendering.PageSelector;
import com.belvovio.signature.domain.interfaces.ICellsPosition;
import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.IO.Path;
import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.ms.System.ObjectExtensions;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.utils.common.Public;

/**
 * Options for image signing into Spreadsheet document
 */
public class CellsSignImageOptions extends SignImageOptions implements ICellsPosition
{
	/**
	 * Gets or sets the stretch.
	 * @return The stretch.
	 */
	@Override 
	@Deprecated 
	public int getStretch()
	{
		return this.stretch;
	}

	/**
	 * Sets the stretch.
	 * @param value The stretch.
	 */
	@Override 
	@Deprecated 
	public void setStretch(int value)
	{
		this.stretch = value;
	}

	private int stretch;

	/**
	 * Gets the type of the location measure.
	 * @return The type of the location measure.
	*/
	@Override
	@Public 
	public int getLocationMeasureType()
	{
		return this.locationMeasureType;
	}

	/**
	 * Sets the type of the location measure.
	 * @param value The type of the location measure.
	*/
	@Override
	@Public 
	public void setLocationMeasureType(int value)
	{
		this.locationMeasureType = value;
	}

	private int locationMeasureType;

	/**
	 * Gets the size measure type.
	 * @return The size measure type.
	*/
	@Override
	@Public 
	public int getSizeMeasureType()
	{
		return this.sizeMeasureType;
	}

	/**
	 * Sets the size measure type.
	 * @param value The size measure type.
	*/
	@Override
	@Public 
	public void setSizeMeasureType(int value)
	{
		this.sizeMeasureType = value;
	}

	private int sizeMeasureType;

	/**
	 * Gets the margin.
	 * @return The margin.
	*/
	@Override
	@Public 
	public Padding getMargin()
	{
		return this.margin;
	}

	/**
	 * Sets the margin.
	 * @param value The margin.
	*/
	@Override
	@Public 
	public void setMargin(Padding value)
	{
		this.margin = value;
	}

	private Padding margin;

	/**
	 * Gets the type of the margin measure.
	 * @return The type of the margin measure.
	*/
	@Override
	@Public 
	public int getMarginMeasureType()
	{
		return this.marginMeasureType;
	}

	/**
	 * Sets the type of the margin measure.
	 * @param value The type of the margin measure.
	*/
	@Override
	@Public 
	public void setMarginMeasureType(int value)
	{
		this.marginMeasureType = value;
	}

	private int marginMeasureType;

	/**
	 * Gets the sheet number.
	 * @return The sheet number.
	*/
	@Override
	@Public 
	public int getDocumentPageNumber()
	{
		return this.documentPageNumber;
	}

	/**
	 * Sets the sheet number.
	 * @param value The sheet number.
	*/
	@Override
	@Public 
	public void setDocumentPageNumber(int value)
	{
		this.documentPageNumber = value;
	}

	private int documentPageNumber;

	/**
	 * Gets the sheet number.
	 * @return The sheet number.
	 */
	@Public
	public final int getSheetNumber()
	{
		// The sheet number is another name for the document page number; both read and write the
		// same field.
		return getDocumentPageNumber();
	}

	/**
	 * Sets the sheet number.
	 * @param value The sheet number.
	 */
	@Public
	public final void setSheetNumber(int value)
	{
		setDocumentPageNumber(value);
	}

	

	/**
	 * Gets or sets the top.
	 * @return The top.
			*/
	@Public 
	@Override
	public int getTop()
	{
		return this.top;
	}

	/**
	 * Sets the top.
	 * @param value The top.
	 */
	@Public 
	@Override
	public void setTop(int value)
	{
		// Pixel top and row number exclude each other: setting one resets the other to 0.
		this.top = value;
		this.rowNumber = 0;
	}

	private int top;

	/**
	 * Gets the left.
	 * @return The left.
	 */
	@Public 
	@Override
	public int getLeft()
	{
		return this.left;
	}

	/**
	 * Sets the left.
	 * @param value The left.
	 */
	@Public 
	@Override
	public void setLeft(int value)
	{
		// Pixel left and column number exclude each other: setting one resets the other to 0.
		this.left = value;
		this.columnNumber = 0;
	}

	private int left;

	//ICellsPosition Members
	private int rowNumber;
	@Override
	@Public 
	public final int getRowNumber()
	{
		return this.rowNumber;
	}
	@Override
	@Public 
	public final void setRowNumber(int value)
	{
		// Setting a row clears the pixel top, so the row position wins.
		this.rowNumber = value;
		this.top = 0;
	}

	private int columnNumber;
	@Override
	@Public 
	public final int getColumnNumber()
	{
		return this.columnNumber;
	}
	@Override
	@Public 
	public final void setColumnNumber(int value)
	{
		// Setting a column clears the pixel left, so the column position wins.
		this.columnNumber = value;
		this.left = 0;
	}

	/**
	 * Ctor
	 */
	@Public 
	public CellsSignImageOptions ()
	{
		super();
		// resetDefaults runs after the base constructor in every constructor, so these values
		// replace the inherited ones.
		this.resetDefaults();
	}

	/**
	 * @param imageStream Image stream
	 */
	@Public 
	public CellsSignImageOptions (java.io.InputStream imageStream)
	{
		this(com.belvovio.signature.internal.c.a.ms.System.IO.Stream.fromJava(imageStream));
	}

	CellsSignImageOptions (Stream imageStream)
	{
		super(imageStream);
		this.resetDefaults();
	}

	/**
	 * @param imageGuid Image guid
	 */
	@Public 
	public CellsSignImageOptions (String imageGuid)
	{
		super(imageGuid);
		this.resetDefaults();
	}

	/**
	 * Gets the page numbers to sign.
	 * @param pageNumberCount The page number count.
	 * @return The page numbers
	 */
	@Override 
	public List<Integer> getPageNumbers(int pageNumberCount)
	{
		// Resolves pages from the sign-all flag, the pages setup and the sheet number stored in
		// this class.
		return PageSelector.collectPages(this.getSignAllPages(), this.getPagesSetup(), this.getDocumentPageNumber(), pageNumberCount);
	}

	private void resetDefaults()
	{
		// After this sequence all four position values are 0, because each setter clears its
		// counterpart.
		this.setSheetNumber(1);
		this.setColumnNumber(0);
		this.setRowNumber(0);
		this.setTop(0);
		this.setLeft(0);
		this.setMargin(new Padding());
	}

	@Public 
	@Override
	public String toString()
	{
		// The file part is taken from the image guid; Area prints column and row, then width and
		// height.
		return StringExtensions.format("{0}:File={1}.Area=({2},{3},{4},{5}).R/C=({6}/{7}).Alignment = {8}/{9}.", ObjectExtensions.getType(this), Path.getFileName(this.getImageGuid()), Integer.valueOf(this.getColumnNumber()), Integer.valueOf(this.getRowNumber()), Integer.valueOf(this.getWidth()), Integer.valueOf(this.getHeight()), Integer.valueOf(this.getRowNumber()), Integer.valueOf(this.getColumnNumber()), Integer.valueOf(this.getHorizontalAlignment()), Integer.valueOf(this.getVerticalAlignment()));
	}
}
