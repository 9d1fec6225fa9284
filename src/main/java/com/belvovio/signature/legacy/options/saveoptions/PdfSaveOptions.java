package com.belvovio.signature.legacy.options.saveoptions;

import com.belvovio.signature.internal.c.a.ms.System.ObjectExtensions;
import com.belvovio.signature.internal.c.a.ms.System.StringExtensions;
import com.belvovio.signature.internal.c.a.ms.lang.Operators;
import com.belvovio.signature.utils.common.Public;

import java.util.HashMap;
import java.util.Map;

/**
 * Container for specifying settings for PDF file output
 *
 */
public class PdfSaveOptions extends SaveOptions
	{
	private int fileFormat;

	/**
	 * Gets the format of the output file.
	 *
	 */
	@Public
	public int getFileFormat()
	{
		return this.fileFormat;
	}

	/**
	 * Sets the format of the output file.
	 *
	 */
	@Public
	public void setFileFormat(int value)
	{
		this.fileFormat = value;
	}

	/**
	 * Initializes a new instance of the  class
	 */
	@Public
	public PdfSaveOptions()
	{
		setDefaults();
	}

	/**
	 * Initializes a new instance of the  class
	 *
	 * @param outputType Output file type
	 */
	@Public
	public PdfSaveOptions(int outputType)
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
	public PdfSaveOptions(int outputType, boolean overwriteExistingFiles)
	{
		super(outputType, overwriteExistingFiles);
		setDefaults();
	}

	void setDefaults()
	{
		setPassword(StringExtensions.Empty);
		// The default 0 is not a case in convertFormat, so convertFormat returns the caller's defaultFormat.
		setFileFormat(0);
	}

	/**
	 * Maps the stored format to another code: 1→0, 2→1, 3→2, 7→6, 11→10, 12→14. Anything else,
	 * including the default 0, returns defaultFormat.
	 */
	public int convertFormat(int defaultFormat)
	{
		switch (getFileFormat())
		{
			case 1:
				return 0;
			case 2:
				return 1;
			case 3:
				return 2;
			case 7:
				return 6;
			case 11:
				return 10;
			case 12:
				return 14;
		}
		return defaultFormat;
	}

	/**
	 * A new map is built on each call. Every code convertFormat can produce from its switch has a name here,
	 * while 12 and 13 have none.
	 */
	private static Map<Integer, String> getFormatNames()
	{
		Map<Integer, String> formatNames = new HashMap<>();
		formatNames.put(0, "pdf");
		formatNames.put(1, "doc");
		formatNames.put(2, "xps");
		formatNames.put(3, "html");
		formatNames.put(4, "xml");
		formatNames.put(5, "tex");
		formatNames.put(6, "docx");
		formatNames.put(7, "svg");
		formatNames.put(8, "mxml");
		formatNames.put(9, "xlsx");
		formatNames.put(10, "epub");
		formatNames.put(11, "plugin");
		formatNames.put(14, "pptx");

		return formatNames;
	}

	public static String getFileExtension(int format)
	{
		// HashMap.get returns null for a missing key, so getFileExtension(12) or getFileExtension(13) gives null.
		return getFormatNames().get(format);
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

//end class PdfSaveOptions
