package com.belvovio.signature.legacy.options.saveoptions;

import com.belvovio.signature.internal.c.a.ms.System.Collections.Generic.List;
import com.belvovio.signature.internal.c.a.ms.System.ObjectExtensions;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.legacy.domain.helpers.n;
import com.belvovio.signature.legacy.options.PagesSetup;
import com.belvovio.signature.legacy.options.saveoptions.imagessaveoptions.ImagesSaveOptions;
import com.belvovio.signature.utils.common.Public;

import java.awt.Color;

/**
 * Container used for specifying options for the export in the image files.
 *
 */
public class ExportImageSaveOptions extends ImagesSaveOptions
	{
	/**
	 * This is boxed, so the setter accepts null. initializeDefaults sets it to 1.
	 */
	private Integer documentPageNumber;

	/**
	 * Gets the document page number to which the export should be performed.
	 *
	 * @return Document page number.
	 */
	@Public
	public Integer getDocumentPageNumber()
	{
		return this.documentPageNumber;
	}

	/**
	 * Sets the document page number.
	 *
	 * @param value The value.
	 */
	@Public
	public void setDocumentPageNumber(Integer value)
	{
		this.documentPageNumber = value;
	}

	/**
	 * initializeDefaults does not set this, so it starts false.
	 */
	private boolean exportAllPages;

	/**
	 * Gets a value indicating whether all pages should be exported.
	 *
	 * @return if set to true [export all pages].
	 */
	@Public
	public boolean getExportAllPages()
	{
		return this.exportAllPages;
	}

	/**
	 * Sets a value indicating whether all pages should be exported.
	 */
	@Public
	public void setExportAllPages(boolean value)
	{
		this.exportAllPages = value;
	}

	private PagesSetup pagesSetup;

	/**
	 * Gets the pages setup used to select the pages for export.
	 *
	 * @return The pages for export.
	 */
	@Public
	public PagesSetup getPagesSetup()
	{
		return this.pagesSetup;
	}

	/**
	 * Sets the pages setup for export.
	 *
	 * @param value The value.
	 */
	@Public
	public void setPagesSetup(PagesSetup value)
	{
		this.pagesSetup = value;
	}

	/**
	 * Gets the picture columns  the final image will have.
	 *
	 * @return Columns  the final image will have.
	 */
	@Public
	public int getPageColumns()
	{
		return this.pageColumns;
	}
	
	/**
	 * Sets the picture columns  the final image will have.
	 *
	 */
	@Public
	public void setPageColumns(int value)
	{
		this.pageColumns = value;
	}
	
	private int pageColumns;
	
	private Color borderColor;

	/**
	 * Gets the QRCode border color.
	 *
	 * @return The border color
	 */
	@Public
	public Color getBorderColor()
	{
		return this.borderColor;
	}
	
	/**
	 * Sets the QRCode border color
	 *
	 */
	@Public
	public void setBorderColor(Color value)
	{
		this.borderColor = value;
	}
	
	private int borderDashStyle;

	/**
	 * Gets the QRCode border dash style
	 *
	 * @return The QRCode border dash style
	 */
	@Public
	public int getBorderDashStyle()
	{
		return borderDashStyle;
	}

	/**
	 * Sets the QRCode border dash style
	 *
	 */
	@Public
	public void setBorderDashStyle(int value)
	{
		borderDashStyle = value;
	}

	private int borderWeight;

	/**
	 * Gets the QRCode border weight
	 *
	 * @return The QRCode border weight
	 */
	@Public
	public int getBorderWeight()
	{
		return borderWeight;
	}

	/**
	 * Sets the QRCode border weight
	 *
	 */
	@Public
	public void setBorderWeight(int value)
	{
		borderWeight = value;
	}

	/**
	 * initializeDefaults does not set this either, so it starts false.
	 */
	private boolean tiffMultipage;

	/**
	 * Gets whether multipage tiff file should be produced.
	 *
	 * @return True, if multipage tiff file should be produced.
	 */
	@Public
	public boolean getTiffMultipage()
	{
		return this.tiffMultipage;
	}
	
	/**
	 * Sets whether multipage tiff file should be produced.
	 *
	 */
	@Public
	public void setTiffMultipage(boolean value)
	{
		this.tiffMultipage = value;
	}

	/**
	 * Initializes a new instance of the  class.
	 */
	@Public
	public ExportImageSaveOptions()
	{
		initializeDefaults();
	}

	/**
	 * Initializes a new instance of the  class.
	 *
	 * @param format Target document format.
	 */
	@Public
	public ExportImageSaveOptions(int format)
	{
		// Defaults run first, so the given format replaces the default 4. Swapping these two lines
		// would reset it to 4.
		initializeDefaults();
		setFileFormat(format);		
	}

	/**
	 * getPassword and setPassword override the inherited ones and keep the value in this field.
	 */
	private String password;

	/**
	 * Gets the password for an output document (image).
	 *
	 * @return The password.
	 */
	@Override
	public String getPassword()
	{
		return this.password;
	}

	/**
	 * Sets the password for an output document (image).
	 *
	 * @param value The value.
	 */
	@Override
	public void setPassword(String value)
	{
		this.password = value;
	}

	/**
	 * The useOriginalPassword accessors override the inherited ones and keep the value here.
	 * initializeDefaults does not set it.
	 */
	private boolean useOriginalPassword;

	/**
	 * Gets a value indicating whether password from the loaded document
	 * (like document opening password) should be used for the
	 * output document (image).
	 */
	@Override
	public boolean getUseOriginalPassword()
	{
		return this.useOriginalPassword;
	}

	/**
	 * Sets a value indicating whether password from the loaded document
	 * (like document opening password) should be used for the
	 * output document (image).
	 */
	@Override
	public void setUseOriginalPassword(boolean value)
	{
		this.useOriginalPassword = value;
	}

	/**
	 * Both constructors call this before applying any caller value, so these are starting values
	 * only. Page 1, a new PagesSetup, and zero columns, dash style and weight apply until changed.
	 */
	void initializeDefaults()
	{
		setPassword(StringExtensions.Empty);
		setFileFormat(4);
		setPagesSetup(new PagesSetup());
		setDocumentPageNumber(1);
		setPageColumns(0);
		setBorderColor(com.belvovio.signature.internal.c.a.ms.System.Drawing.Color.getTransparent().getNativeObject());
		setBorderDashStyle(0);
		setBorderWeight(0);
	}

	/**
	 * Takes the same inputs as the QR verify options' getPageNumbers, with exportAllPages in the all-pages
	 * slot. No fallback for a null page number is applied here.
	 */
	public List<Integer> getPagesToExport(int pageCount)
	{
		return n.a(getExportAllPages(), getPagesSetup(), getDocumentPageNumber(), pageCount);
	}

	/**
	 * Returns a string that represents the current object.
	 *
	 * @return string.
	 */

	@Override @Public
	public String toString()
	{
		return StringExtensions.format("{0}:Format={1}", ObjectExtensions.getType(this), Operators.boxing(getFileFormat()));
	}
}

//end class ExportImageSaveOptions
