package com.belvovio.signature.internal.c.a.b.internal.exceptions;

import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.c.a.b.internal.calendar.CultureHelper;

/**
* The exception that is thrown when an attempt to access a method that does not exist or that is not visible is made.
*/

public class MissingMethodException extends MissingMemberException
{
	/**
	* Initializes a new instance of the MissingMethodException class.
	*/
	public MissingMethodException()
	{
		super("Attempted to access a missing method.");
	}

	/**
	* Initializes a new instance of the MissingMethodException class with a specified error message.
	* 
	*/
	public MissingMethodException(String message)
	{
		super(message);
	}

	/**
	* Initializes a new instance of the MissingMethodException class with a specified
	* error message and a reference to the inner exception that is the cause of this exception.
	* 
	*/
	public MissingMethodException(String message, Throwable innerException)
	{
		super(message, innerException);
	}

	/**
	 * Implicitly runs MissingMemberException(), so the stored message is the missing-member text.
	 * getMessage replaces it once typeName is set.
	 */
	public MissingMethodException(String className, String memberArg)
	{
		this.typeName = className;
		this.memberName = memberArg;
	}

	/**
	* Gets the error message for this exception.
	* 
	*/
	@Override
	public String getMessage()
	{
		// For example, "Foo" and "run" give "Method 'Foo.run' not found.". A null memberName
		// passes no argument for {0}, and a null typeName falls back to the stored message.
		if (typeName == null)
		{
			return super.getMessage();
		}
		else
		{
			return StringHelper.formatWith(CultureHelper.getCurrentCulture(), "Method '{0}' not found.", (typeName != null && memberName != null) ? new Object[] {typeName + "." + memberName} : new Object[0]);
		}
	}
}
