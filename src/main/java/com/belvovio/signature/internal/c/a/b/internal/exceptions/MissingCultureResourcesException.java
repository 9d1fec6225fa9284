package com.belvovio.signature.internal.c.a.b.internal.exceptions;

import com.belvovio.signature.internal.arrayutil.FormatInfoMarker;

/**
* The exception that is thrown when resource files which support a given culture are not available.
*/
@FormatInfoMarker
public class MissingCultureResourcesException extends SystemException2
{
	public MissingCultureResourcesException()
	{
		// XmlErrorException.formatMessage catches this type and falls back to an
		// "UNKNOWN(message)" text instead of letting it propagate.
		super("The assembly does not contain the resources for the required culture.");
	}

	public MissingCultureResourcesException(String message)
	{
		super(message);
	}

	public MissingCultureResourcesException(String message, SystemException3 innerException)
	{
		super(message, innerException);
	}
}
