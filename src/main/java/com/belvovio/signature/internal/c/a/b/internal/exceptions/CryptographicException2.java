package com.belvovio.signature.internal.c.a.b.internal.exceptions;

import com.belvovio.signature.internal.arrayutil.FormatInfoMarker;
import com.belvovio.signature.internal.arrayutil.StringHelper;

/**
* The exception that is thrown when an error occurs during a cryptographic operation.
*/
@FormatInfoMarker

public class CryptographicException2 extends SystemException2
{

	private static final String defaultMessage = "Error occurred during a cryptographic operation.";

	public CryptographicException2()
	{
		super(defaultMessage);

	}

	// The error code is not stored.
	public CryptographicException2(int hr) {
		// The base no-argument constructor runs, so getMessage gives "System error." rather than
		// defaultMessage.
		super();
		
	}
	public CryptographicException2(String message) {
		super(message);
	}

	public CryptographicException2(String message, Throwable innerException)
	{
		super(message, innerException);
	}

	public CryptographicException2(String format, String insert)
	{
		// insert is the only argument and fills placeholder {0} in format.
		super(StringHelper.format(format, new Object[] {insert}));
	}

}
