package com.belvovio.signature.internal.compat.api.tools.private_.ms.System.ComponentModel;

import com.belvovio.signature.internal.compat.api.tools.private_.ms.System.ArgumentException;

/**
 * This extends the compat package's ArgumentException, imported here, not the one in the c.a.t
 * package.
 */
public class InvalidEnumArgumentException extends ArgumentException
{
	/// InvalidEnumArgumentException
    /// Summary:
    ///     Initializes a new instance of the class with default properties.
    public InvalidEnumArgumentException()
	{
		super("Exception of type System.ComponentModel.InvalidEnumArgumentException was thrown.");
	}
	/// InvalidEnumArgumentException
    /// Summary:
    ///     Initializes a new instance of the class with a specified error message.
    /// 
    /// Parameters:
    ///   message:
    ///     The message that describes the error.
    public InvalidEnumArgumentException(String message)
	{
		super(message);
	}

}
