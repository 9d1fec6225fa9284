package com.belvovio.signature.legacy.options.saveoptions;

import com.belvovio.signature.internal.c.a.ms.System.ObjectExtensions;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.utils.common.Public;

/**
 * Container for customizing options for saving different types of resources
 *
 */
public class SlidesSaveOptions extends SaveOptions
	{
	private int fileFormat;
	/**
	 * Gets or sets the format of the output file.
	 *
	 */
	@Public
	public int getFileFormat()
	{
		return this.fileFormat;
	}
	@Public
	public void setFileFormat(int value)
	{
		this.fileFormat = value;
	}

	/**
	 * Initializes a new instance of the  class
	 */
	@Public
	public SlidesSaveOptions()
	{
		setDefaults();
	}

	/**
	 * Initializes a new instance of the  class
	 *
	 * @param outputType Output file type
	 */
	@Public
	public SlidesSaveOptions(int outputType)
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
	public SlidesSaveOptions(int outputType, boolean overwriteExistingFiles)
	{
		super(outputType, overwriteExistingFiles);
		setDefaults();
	}

	void setDefaults()
	{
		setPassword(StringExtensions.Empty);
		// The default 0 makes getFileExtension return "ppt".
		setFileFormat(0);
	}

	/**
	 * Gets the output file extension.
	 *
	 * @param slidesSaveFormat The slides save format.
	 * @return file extension
	 */
	public static String getFileExtension(int slidesSaveFormat)
	{
		String extension;
		switch (slidesSaveFormat)
		{
			// Codes 1 and 17 both give pdf. Unlike the Cells version, the result is returned
			// without a further StringExtensions call.
			case 0:
				extension = "ppt";
				break;
			case 3:
				extension = "pptx";
				break;
			case 6:
				extension = "odp";
				break;
			case 7:
				extension = "pptm";
				break;
			case 11:
				extension = "potm";
				break;
			case 10:
				extension = "potx";
				break;
			case 4:
				extension = "ppsx";
				break;
			case 9:
				extension = "ppsm";
				break;
			case 1:
			case 17:
				extension = "pdf";
				break;
			case 2:
				extension = "xps";
				break;
			case 5:
				extension = "tiff";
				break;
			case 15:
				extension = "swf";
				break;
			case 13:
				extension = "html";
				break;
			case 19:
				extension = "pps";
				break;
			default:
				// An unknown code becomes its decimal text, e.g. 99 gives "99".
				extension = String.valueOf(slidesSaveFormat);
				break;
		}
		return extension;
	}

	static int getFormatCode(int saveFormat)
	{
		// Unmapped codes return 3, e.g. 50 gives 3; 19 also maps to 3.
		int result = 3;
		switch (saveFormat)
		{
			case 17:
				return 0;
			case 18:
				return 19;
			case 19:
				return 3;
			case 20:
				return 4;
			case 21:
				return 6;
			case 78:
				return 10;
			case 79:
				return 11;
			case 80:
				return 7;
			case 81:
				return 9;
		}
		return result;
	}

	/**
	 * Resolves the slides save format for the given file format.
	 *
	 * @param saveOptions The save options.
	 * @param fileFormat  The file format.
	 * @return format
	 */

	public static int resolveFormat(SaveOptions saveOptions, int fileFormat)
	{
		// Every code getFormatCode returns has a name in getFileExtension. For example, 80 gives 7 ("pptm"), 18
		// gives 19 ("pps") and 17 gives 0 ("ppt").
		int result = getFormatCode(fileFormat);
		if (Operators.is(saveOptions, SlidesSaveOptions.class)
				&& Operators.as(saveOptions, SlidesSaveOptions.class) != null)
		{
			// The default 0 keeps the document-derived code, as in CellsSaveOptions.resolveFileFormat.
			if (((SlidesSaveOptions) saveOptions).getFileFormat() != 0)
				result = ((SlidesSaveOptions) saveOptions).getFileFormat();
		}
		return result;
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

//end class SlidesSaveOptions
