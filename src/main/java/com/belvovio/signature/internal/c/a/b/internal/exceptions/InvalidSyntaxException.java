package com.belvovio.signature.internal.c.a.b.internal.exceptions;

import com.belvovio.signature.internal.arrayutil.FormatInfoMarker;
import com.belvovio.signature.internal.arrayutil.StringHelper;

/**
 * The no-argument constructor implicitly calls SystemException2(), so its message is "System
 * error.".
 */
@FormatInfoMarker

public final class InvalidSyntaxException extends SystemException2
{
	/**
	* Initializes a new instance of the InvalidSyntaxException class.
	*/
	public InvalidSyntaxException()
	{
	}

	/**
	* Initializes a new instance of the InvalidSyntaxException class with a line number which represents the line in which an invalid syntax was detected.
	* 
	*/
	public InvalidSyntaxException(int line)
	{
		// For example, line 12 gives "Invalid syntax on line 12.". With reason "missing brace",
		// the next constructor gives "Invalid syntax on line 12 - missing brace.".
		super(StringHelper.format("Invalid syntax on line {0}.", new Object[] {line}));
	}

	/**
	* Initializes a new instance of the InvalidSyntaxException class with a line number and reason which represents the line in which an invalid syntax was detected and the reason as to why it is invalid.
	* 
	*/
	public InvalidSyntaxException(int line, String reason)
	{
		super(StringHelper.format("Invalid syntax on line {0} - {1}.", new Object[] {line, reason}));
	}

	/**
	* Initializes a new instance of the InvalidSyntaxException class with a specified error message.
	* 
	*/
	public InvalidSyntaxException(String message)
	{
		super(message);
	}

	/**
	* Initializes a new instance of the InvalidSyntaxException class with a specified error message and a reference to the inner exception that is the cause of this exception.
	* 
	*/
	public InvalidSyntaxException(String message, SystemException3 innerException)
	{
		super(message, innerException);
	}
}
