package com.belvovio.signature.internal.c.a.b.internal.exceptions;

/**
* The exception that is thrown when a unit of data is read from or written to an address that is not a multiple of the data size.
*/

public final class DataMisalignedException extends SystemException2
{
	public DataMisalignedException()
	{
		super("A datatype misalignment was detected in a load or store instruction.");
		// Must follow the super call, which has just set the base class's HResult; this overwrites
		// it.
		setHResult(0x80131541);
	}

	public DataMisalignedException(String message)
	{
		super(message);
		setHResult(0x80131541);
	}

	public DataMisalignedException(String message, Throwable innerException)
	{
		super(message, innerException);
		setHResult(0x80131541);
	}
}
