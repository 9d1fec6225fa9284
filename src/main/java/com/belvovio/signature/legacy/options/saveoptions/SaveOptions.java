package com.belvovio.signature.legacy.options.saveoptions;

import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;
import com.belvovio.signature.utils.common.Public;

/**
 * Container for specifying output options
 *
 */


public class SaveOptions
	{
	private boolean overwriteExistingFiles;

	/**
	 * Gets a value indicating whether existing files should be overwritten.
	 *
	 */
	@Public
	public final boolean getOverwriteExistingFiles()
	{
		return this.overwriteExistingFiles;
	}

	/**
	 * Sets a value indicating whether existing files should be overwritten.
	 *
	 */
	@Public
	public final void setOverwriteExistingFiles(boolean value)
	{
		this.overwriteExistingFiles = value;
	}

	private int outputType;

	/**
	 * Gets the output file type, e.g. PDF, BMP,...
	 *
	 */
	@Public
	public final int getOutputType()
	{
		return this.outputType;
	}

	/**
	 * Sets the outputType.
	 *
	 */
	@Public
	public final void setOutputType(int value)
	{
		this.outputType = value;
	}

	private String outputFileName;

	/**
	 * Gets the name of the output file.
	 *
	 */
	@Public
	public final String getOutputFileName()
	{
		return this.outputFileName;
	}

	/**
	 * Sets the name of the output file.
	 *
	 */
	@Public
	public final void setOutputFileName(String value)
	{
		this.outputFileName = value;
	}

	private String password;

	/**
	 * Gets the password for an output document.
	 */
	@Public
	public String getPassword()
	{
		return this.password;
	}

	/**
	 * Sets the password for an output document.
	 */
	@Public
	public void setPassword(String value)
	{
		this.password = value;
	}

	private boolean useOriginalPassword;

	/**
	 * Gets a value indicating whether password from the loaded document
	 * (like document opening password) should be used for the output document.
	 */
	@Public
	public boolean getUseOriginalPassword()
	{
		return this.useOriginalPassword;
	}

	/**
	 * Sets a value indicating whether password from the loaded document
	 * (like document opening password) should be used for the output document.
	 */
	@Public
	public void setUseOriginalPassword(boolean value)
	{
		this.useOriginalPassword = value;
	}

	/**
	 * Initializes a new instance of the  class
	 */
	@Public
	public SaveOptions()
	{
		// setOutputType and setOverwriteExistingFiles are final, but setUseOriginalPassword can be
		// overridden. A subclass override runs here, before the subclass constructor body.
		setOutputType(0);
		setOverwriteExistingFiles(false);
		setUseOriginalPassword(true);
	}

	/**
	 * Initializes a new instance of the  class
	 *
	 * @param outputType Output file type
	 */
	@Public
	public SaveOptions(int outputType)
	{
		// Calling this() first keeps the defaults for anything this overload does not set.
		this();
		setOutputType(outputType);
	}

	/**
	 * Initializes a new instance of the  class
	 *
	 * @param outputType           Output file type
	 * @param overwriteExistingFiles Whether existing files should be overwritten
	 */
	@Public
	public SaveOptions(int outputType, boolean overwriteExistingFiles)
	{
		this();
		setOutputType(outputType);
		setOverwriteExistingFiles(overwriteExistingFiles);
	}

	/**
	 * Initializes a new instance of the  class
	 *
	 * @param outputType     Output file type
	 * @param outputFileName Output file name
	 */
	@Public
	public SaveOptions(int outputType, String outputFileName)
	{
		this();
		setOutputType(outputType);
		setOutputFileName(outputFileName);
	}

	/**
	 * Initializes a new instance of the  class
	 *
	 * @param outputType           Output file type
	 * @param outputFileName         Output file name
	 * @param overwriteExistingFiles Whether existing files should be overwritten
	 */
	@Public
	public SaveOptions(int outputType, String outputFileName, boolean overwriteExistingFiles)
	{
		this();
		setOutputType(outputType);
		setOverwriteExistingFiles(overwriteExistingFiles);
		setOutputFileName(outputFileName);
	}

	private double streamSizeMb;
	/**
	 * This static field is one running total shared by all instances; release() does not reduce
	 * it.
	 */
	private static double totalSizeMb;

	static
	{
		setTotalSizeMb(0.0);
	}

	/**
	 * Gets output stream size in MB if an output stream is selected, 0 - otherwise.
	 *
	 */
	public final double getStreamSizeMb()
	{
		return this.streamSizeMb;
	}

	public final void setStreamSizeMb(double value)
	{
		this.streamSizeMb = value;
	}

	/**
	 * Gets total size of the all output streams since start of application in MB.
	 *
	 */
	public static double getTotalSizeMb()
	{
		return totalSizeMb;
	}

	static void setTotalSizeMb(double value)
	{
		SaveOptions.totalSizeMb = value;
	}

	static void addToTotalSizeMb(double value)
	{
		setTotalSizeMb(getTotalSizeMb() + value);
	}

	public final double getSizeMb(Stream stream)
	{
		// Converts bytes to MB using 1024*1024, e.g. 1,572,864 bytes gives 1.5. The cast makes the
		// division floating-point. A null stream throws NullPointerException.
		return (double)stream.getLength() / (1024 * 1024);
	}

	public final void recordStreamSize(Stream stream)
	{
		// A null stream records nothing, leaving both the instance size and the total unchanged.
		if (stream != null)
		{
			setStreamSizeMb(getSizeMb(stream));
			// updateSizes sets the same size again and adds it to the total. Each call adds it once more,
			// so calling recordStreamSize twice on one stream counts it twice.
			updateSizes(getStreamSizeMb());
		}
	}

	/**
	 * Updates total size and size of the current stream by the given value in MB.
	 *
	 * @param size Size in MB.
	 */
	public final void updateSizes(double size)
	{
		setStreamSizeMb(size);
		// Adds the full new size to the total, not the difference from the previous size.
		addToTotalSizeMb(getStreamSizeMb());
	}

	/**
	 * Releases all resources used by this object.
	 */
	public void release()
	{
		// Clears only this instance's size; the shared total keeps what was added.
		setStreamSizeMb(0.0);
	}
}

//end class SaveOptions
