package com.belvovio.signature.legacy.options.saveoptions;

import com.belvovio.signature.internal.c.a.ms.System.ObjectExtensions;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.legacy.options.loadoptions.LoadOptions;
import com.belvovio.signature.utils.common.Public;

/**
 * Container for customizing document output options
 *
 */
public class CellsSaveOptions extends SaveOptions
	{
	/**
	 * Defaults to 0, which resolveFileFormat() does not accept. An unset format therefore falls back to the
	 * load-options default.
	 */
	private int fileFormat;

	/**
	 * Gets the format of the output document.
	 *
	 */
	@Public
	public final int getFileFormat()
	{
		return this.fileFormat;
	}

	/**
	 * Sets the format of the output document.
	 *
	 */
	@Public
	public final void setFileFormat(int value)
	{
		this.fileFormat = value;
	}

	/**
	 * Initializes a new instance of the  class
	 */
	@Public
	public CellsSaveOptions()
	{
		// The base constructor runs first; setDefaults then sets the password and format 0 for
		// every constructor.
		setDefaults();
	}

	/**
	 * Initializes a new instance of the  class
	 *
	 * @param outputType Output file type
	 */
	@Public
	public CellsSaveOptions(int outputType)
	{
		super(outputType);
		setDefaults();
	}

	/**
	 * Initializes a new instance of the  class
	 *
	 * @param outputType           Output file type
	 * @param overwriteExistingFiles Whether existing files should be overwritten
	 */
	@Public
	public CellsSaveOptions(int outputType, boolean overwriteExistingFiles)
	{
		super(outputType, overwriteExistingFiles);
		setDefaults();
	}

	final void setDefaults()
	{
		setPassword(StringExtensions.Empty);
		setFileFormat(0);
	}

	/**
	 * Starts at 6, and only nVG() values 11, 16, 9 and 13 change it. For example, 9 gives 14, 16
	 * gives 5, and any other value gives 6. A null options throws NullPointerException.
	 */
	static int getDefaultFileFormat(LoadOptions options)
	{
		int result = 6;

		switch ((int)options.nVG())
		{
			case 11:
			case 16:
				result = 5;
				break;
			case 9:
				result = 14;
				break;
			case 13:
				result = 9;
				break;
		}
		return result;
	}

	/**
	 * Resolves the type of the file format.
	 *
	 * @param options The options.
	 * @param saveOptions The save options.
	 * @return format
	 */
	public static int resolveFileFormat(LoadOptions options, SaveOptions saveOptions)
	{
		// This load-based default is kept when saveOptions is not a CellsSaveOptions or its format
		// is not in the list below.
		int result = getDefaultFileFormat(options);
		CellsSaveOptions cellsSaveOptions = (Operators.as(saveOptions, CellsSaveOptions.class));
		if (cellsSaveOptions != null)
		{
			// Only the listed formats override the default. For example, 7 stays 7, while 0, 11,
			// 12, 15 or 17 keep the load-based result.
			switch (cellsSaveOptions.getFileFormat())
			{
				case 1:
				case 6:
				case 7:
				case 8:
				case 9:
				case 10:
				case 13:
				case 14:
				case 5:
				case 16:
				case 20:
				case 21:
				case 22:
				case 30:
					result = cellsSaveOptions.getFileFormat();
					break;
			}
		}
		return result;
	}

	/**
	 * Gets the output file extension.
	 *
	 * @param spreadsheetSaveFormat The spreadsheet save format.
	 * @return format
	 */
	public static String getFileExtension(int spreadsheetSaveFormat)
	{
		String extension;

		// Several codes share one extension: 0 and 6 give xlsx, 1 and 11 give csv, 5 and 255 give
		// xls, and 15 and 17 give xml.
		switch (spreadsheetSaveFormat)
		{
			case 0:
				extension = "xlsx";
				break;
			case 1:
				extension = "csv";
				break;
			case 5:
			case 255:
				extension = "xls";
				break;
			case 6:
				extension = "xlsx";
				break;
			case 7:
				extension = "xlsm";
				break;
			case 8:
				extension = "xltx";
				break;
			case 9:
				extension = "xltm";
				break;
			case 10:
				extension = "xlam";
				break;
			case 11:
				extension = "csv";
				break;
			case 12:
				extension = "html";
				break;
			case 13:
				extension = "pdf";
				break;
			case 14:
				extension = "ods";
				break;
			case 15:
			case 17:
				extension = "xml";
				break;
			case 16:
				extension = "xlsb";
				break;
			case 20:
				extension = "xps";
				break;
			case 21:
				extension = "tiff";
				break;
			case 22:
				extension = "svg";
				break;
			case 30:
				extension = "dif";
				break;
			default:
				// An unknown code becomes its decimal text, e.g. 99 gives "99".
				extension = String.valueOf(spreadsheetSaveFormat);
				break;

		}
		return StringExtensions.toLowerInvariant(extension);
	}

	/**
	 * Returns a string that represents the current object.
	 *
	 * @return string.
	 */

	@Override @Public
	public String toString()
	{
		return StringExtensions.format("{0}:Format={1}", ObjectExtensions.getType(this), getFileFormat());
	}
}

//end class CellsSaveOptions
