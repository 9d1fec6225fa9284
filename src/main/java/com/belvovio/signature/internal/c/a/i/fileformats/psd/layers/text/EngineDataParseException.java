package com.belvovio.signature.internal.c.a.i.fileformats.psd.layers.text;

import com.belvovio.signature.internal.c.a.i.internal.reading.DataReader;
import com.belvovio.signature.internal.c.a.i.internal.helpers.Strings;
import com.belvovio.signature.internal.c.a.i.internal.helpers.MathUtils;

/**
 * Represents errors that occur during engine data parsing.
 */
public class EngineDataParseException extends com.belvovio.signature.internal.c.a.i.internal.Exceptions.Exception
{
	/**
	 * Initializes a new instance of the EngineDataParseException class. 
	 * 
	 * @param message The message that describes the error.
	 */
	public EngineDataParseException(String message)
	{
		super(message);
	}

	/**
	 * Initializes a new instance of the EngineDataParseException class. 
	 * 
	 * @param message The message that describes the error.
	 * @param reader The reader.
	 */
	public EngineDataParseException(String message, DataReader reader)
	{
		// Appends up to 100 of the reader's remaining bytes to the message as context. The minimum
		// keeps the read within the data, so an exhausted reader adds nothing after the marker.
		super(Strings.concat(new String[]{message, "\nMore data:", Strings.valueOf(reader.read((int) MathUtils.minLong((long)100, (long)(reader.getRemaining()))))}));
	}

	/**
	 * Initializes a new instance of the EngineDataParseException class. 
	 * 
	 * @param message The message that describes the error.
	 * @param reader The reader.
	 * @param innerException The inner exception.
	 */
	public EngineDataParseException(String message, DataReader reader, Throwable innerException)
	{
		// Builds the same message as the two-argument reader form and keeps the inner exception as
		// the cause.
		super(Strings.concat(new String[]{message, "\nMore data:", Strings.valueOf(reader.read((int) MathUtils.minLong((long)100, (long)(reader.getRemaining()))))}), innerException);
	}

	/**
	 * Initializes a new instance of the EngineDataParseException class. 
	 * 
	 * @param message The message that describes the error.
	 * @param innerException The inner exception.
	 */
	public EngineDataParseException(String message, Throwable innerException)
	{
		super(message, innerException);
	}
}
