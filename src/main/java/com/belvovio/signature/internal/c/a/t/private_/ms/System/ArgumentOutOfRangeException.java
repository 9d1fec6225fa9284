package com.belvovio.signature.internal.c.a.t.private_.ms.System;

/**
* The exception that is thrown when the value of an argument is outside the allowable range of values as defined by the invoked method.
*/
public class ArgumentOutOfRangeException extends ArgumentException
{
	private Object actualValue;
	/**
	* Initializes a new instance of the class.
	*/
    public ArgumentOutOfRangeException()
	{
        super("Specified argument was out of the range of valid values.");
	}
	/**
	* Initializes a new instance of the class.
	* @param paramName The name of the parameter that causes this exception.
	*/
    public ArgumentOutOfRangeException(String paramName)
	{
        super("Specified argument was out of the range of valid values.", paramName);
	}
	/**
	* Initializes a new instance of the class.
	* @param message The message that describes the error.
	* @param innerException The inner exception.
	*/
    public ArgumentOutOfRangeException(String message, Throwable innerException)
	{
		super(message, innerException);
	}
	/**
	* Initializes a new instance of the class.
	* @param paramName The name of the parameter that causes this exception.
	* @param message The message that describes the error.
	*/
    public ArgumentOutOfRangeException(String paramName, String message)
	{
		super(message, paramName);
	}

	/**
	* Initializes a new instance of the class with the offending value.
	* @param paramName The name of the parameter that causes this exception.
	* @param actualValue The value of the argument that causes this exception.
	* @param message The message that describes the error.
	*/
	public ArgumentOutOfRangeException(String paramName, Object actualValue, String message)
	{
		super(message, paramName);
		// Only this constructor sets actualValue, so only it adds the actual-value line to the
		// message.
		this.actualValue = actualValue;
	}

	/**
	* Gets a message that describes the current exception.
	*/
	@Override
	public String getMessage()
	{
		if (this.actualValue == null)
		{
			return super.getMessage();
		}
		String str = Strings.format("Actual value was {0}.", new Object[]{actualValue});
		// The superclass message already includes any parameter-name line. The actual-value line
		// always comes last, or stands alone when there is no base message.
		if (super.getMessage() == null)
		{
			return str;
		}
		return super.getMessage() + "\n" + str;
	}

}
