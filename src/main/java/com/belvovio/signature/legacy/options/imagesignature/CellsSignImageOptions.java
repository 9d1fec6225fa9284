package com.belvovio.signature.legacy.options.imagesignature;

import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.IO.Path;
import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.ms.System.ObjectExtensions;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.domain.Padding;
import com.belvovio.signature.legacy.domain.helpers.n;
import com.belvovio.signature.legacy.domain.interfaces.ICellsPosition;
import com.belvovio.signature.utils.common.Public;

import java.io.InputStream;

/**
 * Sign Cells document page with image options.
 */
public class CellsSignImageOptions extends SignImageOptions implements ICellsPosition
{
	/**
	 * Returns picture stretching type. DEPRECATED.
	 */
	@Override
	@Deprecated
	public int getStretch()
	{
		// The value is only stored in this class.
		return stretch;
	}

	/** 
	 Sets picture stretching type. DEPRECATED.
	*/
	@Override
	@Deprecated
	public void setStretch(int value)
	{
		stretch = value;
	}

	/**
	 * This field, and the other measure types below, are never set by initialize, so they stay 0
	 * until a caller sets them.
	 */
	private int stretch;

	/**
	 * Gets location measure type used to set Left and Top properties.
	 * <p>When <see cref="Pixel"/> is used, <see cref="Top"/> and <see cref="Left"/> properties contain number of pixels; <see cref="RowNumber"/> and <see cref="ColumnNumber"/> properties are reserved to store corresponding spreadsheet row and column number.</p>
     <p>When <see cref="Cell"/> is used, <see cref="Top"/> and <see cref="Left"/> properties are reserved to store distance to top left corner of the cell in pixels. It becomes possible to attach image to spreadsheet row and column using <see cref="RowNumber"/> and <see cref="ColumnNumber"/> properties.</p>
    */
	@Public
	@Override
	public int getLocationMeasureType()
	{
		return locationMeasureType;
	}

	/** 
	 Sets location measure type used to set Left and Top properties.
	*/
	@Public
	@Override
	public void setLocationMeasureType(int value)
	{
		locationMeasureType = value;
	}

	private int locationMeasureType;

	/**
	 * Gets size measure type used to set image Width and Height properties.
	 * <p>When <see cref="Pixel"/> is used, Width and Height properties contain number of pixels.</p>
     <p>When <see cref="Cell"/> is used, Width and Height properties are reserved to store corresponding size of the column and row to which image was attached.</p>
    */
	@Public
	@Override
	public int getSizeMeasureType()
	{
		return sizeMeasureType;
	}

	/** 
	 Sets size measure type used to set image Width and Height properties.
	*/
	@Public
	@Override
	public void setSizeMeasureType(int value)
	{
		sizeMeasureType = value;
	}

	private int sizeMeasureType;

	/**
	 * Gets Cells document page margin.
	 */
	@Public
	@Override
	public Padding getMargin()
	{
		return margin;
	}

	/** 
	 Sets Cells document page margin.
	*/
	@Public
	@Override
	public void setMargin(Padding value)
	{
		margin = value;
	}

	private Padding margin;

	/**
	 * Gets margin measure type.
	 */
	@Public
	@Override
	public int getMarginMeasureType()
	{
		return marginMeasureType;
	}

	/** 
	 Sets margin measure type.
	*/
	@Public
	@Override
	public void setMarginMeasureType(int value)
	{
		marginMeasureType = value;
	}

	private int marginMeasureType;

	/**
	 * Gets document page number to sign.
	 */
	@Override
	@Public
	public int getDocumentPageNumber()
	{
		return documentPageNumber;
	}

	/** 
	 Sets document page number to sign.
	*/
	@Override
	@Public
	public void setDocumentPageNumber(int value)
	{
		documentPageNumber = value;
	}

	/**
	 * This class keeps its own page field. Base code that calls getDocumentPageNumber reads this
	 * value, and so does the sheet number.
	 */
	private int documentPageNumber;

	/**
	 * Sheet to sign.
	 */
	@Public
	public final int getSheetNumber()
	{
		// Sheet number is another name for the document page number. Setting one changes the
		// other.
		return getDocumentPageNumber();
	}

	/** 
	 Sheet to sign.
	*/
	@Public
	public final void setSheetNumber(int value)
	{
		setDocumentPageNumber(value);
	}

	/**
	 * Gets the distance to top border in pixels (if <see cref="LocationMeasureType"/> is <see cref="Pixel"/>) or 
	 * the distance to the Row border in pixels (if <see cref="LocationMeasureType"/> is <see cref="Cell"/>).
     * Used with <see cref="Left"/> and <see cref="RowNumber"/> properties.
    */
	@Override
	@Public
	public int getTop()
	{
		return top;
	}

	/** 
	 Sets the distance to top border in pixels (if <see cref="LocationMeasureType"/> is <see cref="Pixel"/>) or 
	 the distance to the Row border in pixels (if <see cref="LocationMeasureType"/> is <see cref="Cell"/>).
     Used with <see cref="Left"/> and <see cref="RowNumber"/> properties.
	 *
	 * @param value the value
	*/
	@Override
	@Public
	public void setTop(int value)
	{
		top = value;
		// Top and row number exclude each other: setting a pixel offset clears the row placement.
		// For example, setRowNumber(3) followed by setTop(10) leaves top 10 and row 0.
		rowNumber = 0;
	}

	private int top;

	/**
	 * Gets the distance to left border in pixels (if <see cref="LocationMeasureType"/> is <see cref="Pixel"/>) or 
	 * distance to Column border in pixels (if <see cref="LocationMeasureType"/> is <see cref="Cell"/>). Used with <see cref="Top"/> and <see cref="ColumnNumber"/> properties.
     */
	@Override
	@Public
	public int getLeft()
	{
		return left;
	}

	/**
	 * Sets the distance to left border in pixels (if <see cref="LocationMeasureType"/> is <see cref="Pixel"/>) or 
     * distance to Column border in pixels (if <see cref="LocationMeasureType"/> is <see cref="Cell"/>). Used with <see cref="Top"/> and <see cref="ColumnNumber"/> properties.
     */
	@Override
	@Public
	public void setLeft(int value)
	{
		left = value;
		// Left and column number exclude each other in the same way, so setting a pixel offset
		// clears the column placement.
		columnNumber = 0;
	}

	private int left;

	/**
	 * Gets Cells Row number to set image location. 
	 * Is used only when <see cref="LocationMeasureType"/> is <see cref="Cell"/>. If <see cref="Top"/> property is set, <see cref="RowNumber"/> is automatically reset to zero.
    */
	@Override
	@Public
	public final int getRowNumber()
	{
		return rowNumber;
	}

	/** 
	 Sets Cells Row number to set image location. 
     Is used only when <see cref="LocationMeasureType"/> is <see cref="Cell"/>. If <see cref="Top"/> property is set, <see cref="RowNumber"/> is automatically reset to zero.
	*/
	@Override
	@Public
	public final void setRowNumber(int value)
	{
		rowNumber = value;
		// Setting a row clears the top offset. For example, setTop(10) followed by setRowNumber(3)
		// leaves top 0 and row 3. Whichever setter runs last wins.
		top = 0;
	}

	private int rowNumber;

	/**
	 * Gets Cells Column number to set image location. 
     * Is used only when <see cref="LocationMeasureType"/> is <see cref="Cell"/>. If <see cref="Left"/> property is set, <see cref="ColumnNumber"/> is automatically reset to zero.
	*/
	@Override
	@Public
	public final int getColumnNumber()
	{
		return columnNumber;
	}

	/** 
	 Sets Cells Column number to set image location. 
     Is used only when <see cref="LocationMeasureType"/> is <see cref="Cell"/>. If <see cref="Left"/> property is set, <see cref="ColumnNumber"/> is automatically reset to zero.
	*/
	@Override
	@Public
	public final void setColumnNumber(int value)
	{
		columnNumber = value;
		// Setting a column clears the left offset, so the later of setLeft and setColumnNumber
		// decides the placement.
		left = 0;
	}

	private int columnNumber;

	/**
	 * Initializes a new instance of the {@link CellsSignImageOptions} class.
	 */
	@Public
	public CellsSignImageOptions()
	{
		this.initialize();
	}

	/**
	 * Initializes a new instance of the {@link CellsSignImageOptions} class initializing base class with input stream.
	 *
	 * @param imageInputStream the image input stream
	 */
	@Public
	public CellsSignImageOptions(InputStream imageInputStream)
	{
		this(Stream.E(imageInputStream));
	}

	CellsSignImageOptions(Stream imageInputStream)
	{
		super(imageInputStream);
		this.initialize();
	}

	/**
	 * Initializes a new instance of the {@link CellsSignImageOptions} class.
	 *
	 * @param imageFilePath the image file path
	 */
	@Public
	public CellsSignImageOptions(String imageFilePath)
	{
		super(imageFilePath);
		this.initialize();
	}

    @Override
	public List<Integer> getPages(int countDocumentPages)
	{
		// The page list depends on this class's own page number, together with the sign-all-pages
		// flag and the pages setup from the base class.
		return n.a(this.getSignAllPages(), this.getPagesSetup(), this.getDocumentPageNumber(), countDocumentPages);
	}

    private void initialize()
	{
		// This runs after super(...), so these values replace what the base constructor set. Each
		// setter resets its partner, and because every value here is 0 the order does not matter.
		// With non-zero values, only the later setter of each pair would take effect.
		this.setSheetNumber(1);
		this.setColumnNumber(0);
		this.setRowNumber(0);
		this.setTop(0);
		this.setLeft(0);
		// Each instance gets its own Padding, so changing one object's margin does not affect
		// another's.
		this.setMargin(new Padding());
	}

	/**
	 * Returns a string that represents the current object.
	 */
	@Public
	@Override
	public String toString()
	{
		// Only the file-name part of the image guid is printed. Row and column numbers each appear
		// twice: inside Area and again in R/C.
		return StringExtensions.format("{0}:File={1}.Area=({2},{3},{4},{5}).R/C=({6}/{7}).Alignment = {8}/{9}.", ObjectExtensions.getType(this), Path.getFileName(this.getImageGuid()), this.getColumnNumber(), this.getRowNumber(), this.getWidth(), this.getHeight(), this.getRowNumber(), this.getColumnNumber(), this.getHorizontalAlignment(), this.getVerticalAlignment());
	}
}
