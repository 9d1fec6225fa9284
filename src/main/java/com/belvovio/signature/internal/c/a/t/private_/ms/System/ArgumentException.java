package com.belvovio.signature.internal.c.a.t.private_.ms.System;

/** 
 The exception that is thrown when one of the arguments provided to a method is not valid.
*/
public class ArgumentException extends SystemException
{
	private static final long serialVersionUID = 6998194733006622236L;

	/**
	 * This stays null unless the (message, paramName) constructor is used, so getMessage returns
	 * the plain message.
	 */
	private String paramName;
	/** 
	 Initializes a new instance of the class.
	*/
	public ArgumentException()
	{
		super("Value does not fall within the expected range.");
	}
	/** 
	 Initializes a new instance of the <see cref="T:System.ArgumentException" /> class with a specified error message.
	 
	 @param message The message that describes the error.
	*/
	public ArgumentException(String message)
	{
		super(message);
	}
	/** 
	 Initializes a new instance of the <see cref="T:System.ArgumentException" /> class with a specified error message and a reference to the inner exception that is the cause of this exception.
	 
	 @param message The error message string.
	 @param innerException The inner exception that is the cause of this exception.
	*/
	public ArgumentException(String message, Throwable innerException)
	{
		super(message, innerException);
	}
	/** 
	 Initializes a new instance of the <see cref="T:System.ArgumentException" /> class with a specified error message and the name of the parameter that causes this exception.
	 
	 @param message The error message string.
	 @param paramName The name of the parameter that causes this exception.
	*/
	public ArgumentException(String message, String paramName)
	{
		// The argument order is message first, then paramName. Subclasses that take (paramName,
		// message) swap the two before calling this.
		super(message);
		this.paramName = paramName;
	}
	/** 
	  Gets the error message and the parameter name, or only the error message if no parameter name is set.
	 
	 @return The error message and parameter name, or only the error message if no parameter name is set.
	*/
	@Override
	public String getMessage()
	{
		// A null or empty parameter name is treated as absent. Otherwise the parameter-name line
		// is appended after a newline.
		if (this.paramName == null || this.paramName.length() <= 0)
			return super.getMessage();
		return super.getMessage() + "\n" + Strings.format("Parameter name: {0}", new Object[]{this.paramName});
	}
}
