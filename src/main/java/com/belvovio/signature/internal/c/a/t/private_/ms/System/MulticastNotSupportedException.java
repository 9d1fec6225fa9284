package com.belvovio.signature.internal.c.a.t.private_.ms.System;

/**
 * Being final, this class cannot be subclassed. It carries the SystemException error code.
 */
public final class MulticastNotSupportedException extends SystemException
{
	public MulticastNotSupportedException()
	{
		super("This operation cannot be performed with the specified delagates.");
	}
	/// MulticastNotSupportedException
    /// Summary:
    ///     Initializes a new instance of the class with a specified error message.
    /// 
    /// Parameters:
    ///   message:
    ///     The message that describes the error.
    public MulticastNotSupportedException(String message)
	{
		super(message);
	}

}
