package com.belvovio.signature.internal.c.a.t.private_.ms.System;

import com.belvovio.signature.internal.compat.api.tools.private_.reflection.TypeLookup;

/** 
 Represents errors that occur during application execution.
*/
public class Exception extends RuntimeException
{

	/**
	 * This is zero unless setErrorCode is called. SystemException sets it in every constructor.
	 */
	int hResult;
    /** 
     Initializes a new instance of the  class.
     <seealso cref="T:System.Exception"/>
    */
	public Exception()
	{
        super("Exception of type System.Exception was thrown.");
	}
    /** 
     Initializes a new instance of the <see cref="T:System.Exception"/> class with a specified error message.
     
     @param message The message that describes the error.
     <seealso cref="T:System.Exception"/>
    */
	public Exception(String message)
	{
		super(message);
	}
    /** 
     Initializes a new instance of the <see cref="T:System.Exception"/> class with a specified error message and a reference to the inner exception that is the cause of this exception.
     
     @param message The error message string.
     @param innerException The inner exception that is the cause of this exception.
     <seealso cref="T:System.Exception"/>
    */
	public Exception(String message, Throwable innerException)
	{
		super(message, innerException);
	}
    /** 
     Initializes a new instance of the <see cref="T:System.Exception"/> class with the exception that caused it.
     
     @param innerException The exception that is the cause of this exception.
     <seealso cref="T:System.Exception"/>
    */
	public Exception(Throwable innerException)
	{
		super(innerException);
	}
    /** 
     Gets the exception instance that caused the current exception.
     
     @return The exception that caused the current exception, or null if none was supplied to the constructor.
     <seealso cref="T:System.Exception"/>
    */

	public Throwable getInnerException()
	{
		return getCause();
	}
    /** 
     Gets the runtime type of the current instance.
     
     @return A Type representing the exact runtime type of the current instance.
     <seealso cref="M:System.Exception.GetType()"/>
    */
	public Type getType()
	{
        // The lookup uses the runtime class, so subclasses report their own type.
        return TypeLookup.getType(this.getClass());
	}
	/** 
	 Sets the HRESULT of this exception
	 
	 @param errorCode - Exception.HRESULT
	*/
	protected void setErrorCode(int errorCode)
	{
		setHResult(errorCode);
	}
	/** 
	 Provides access to the HRESULT value from subclasses.
	 
	 @return HRESULT value.
	*/
	protected int getHResult()
	{
		return this.hResult;
	}
	// Called by setErrorCode.
	protected void setHResult(int value)
	{
		this.hResult = value;
	}

	@Override
	public String toString()
	{
		// getMessage is virtual, so subclass additions such as parameter or object names appear
		// here.
		String result = getMessage();

		if (result == null || result.length() <= 0)
		{
			// Class.toString prefixes the fully qualified name with "class ".
			result = getClass().toString();
		}
		else
		{
			result = getClass().toString() + ": " + result;
		}

		// The cause's own toString is embedded, so nested exceptions of this type include their
		// stack frames too.
		if (getCause() != null)
			result = result + " ---> " + getCause().toString() + Environment.NewLine + "   --- End of inner exception stack trace ---";

		if (getStackTrace() != null && getStackTrace().length > 0)
		{
			// Each frame is appended on its own line, after the inner-exception marker.
			for (StackTraceElement element : getStackTrace())
			{
				result = result + Environment.NewLine + element.toString();
			}
		}

		return result;
	}
}
