package com.belvovio.signature.internal.c.a.b.internal.exceptions;

import com.belvovio.signature.internal.arrayutil.FormatInfoMarker;

/**
* The exception that is thrown when the specified file path is not on the disk.
*/
@FormatInfoMarker

public class PathNotOnDiskException extends IoException
{

	private static final String
			defaultMessage = "Attempted to access a path that is not on the disk.";

	/**
	 * Extends IoException, so handlers for IoException also receive this exception. The
	 * no-argument form uses defaultMessage.
	 */
	public PathNotOnDiskException()
	{
		super(defaultMessage);

	}

	public PathNotOnDiskException(String message)
	{
		super(message);


	}


	public PathNotOnDiskException(String message, Throwable innerException)
	{
		super(message, innerException);


	}

}
