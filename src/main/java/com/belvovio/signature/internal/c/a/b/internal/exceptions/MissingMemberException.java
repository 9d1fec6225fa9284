package com.belvovio.signature.internal.c.a.b.internal.exceptions;

import com.belvovio.signature.internal.arrayutil.StringHelper;
import com.belvovio.signature.internal.c.a.b.internal.calendar.CultureHelper;

/**
* The exception that is thrown when an attempt to access a class member that does not exist or that is not visible is made.
*/

public class MissingMemberException extends MemberAccessException
{
	protected String typeName;
	protected String memberName;
	protected byte[] signature;

	/**
	* Initializes a new instance of the MissingMemberException class.
	*/
	public MissingMemberException()
	{
		super("Attempted to access a missing member.");
	}

	/**
	* Initializes a new instance of the MissingMemberException class with a specified error message.
	* 
	*/
	public MissingMemberException(String message)
	{
		super(message);
	}

	/**
	* Initializes a new instance of the MissingMemberException class with a specified
	* error message and a reference to the inner exception that is the cause of this exception.
	* 
	*/
	public MissingMemberException(String message, Throwable innerException)
	{
		super(message, innerException);
	}

	/**
	 * Leaves the message to the base no-argument constructor; getMessage builds the text from the
	 * names instead.
	 */
	public MissingMemberException(String className, String memberName)
	{
		this.typeName = className;
		this.memberName = memberName;
	}

	/**
	* Gets a message that describes the current exception.
	* 
	*/
	@Override
	public String getMessage()
	{
		// For example, typeName "Foo" and memberName "bar" give "Member 'Foo.bar' not found.".
		// With memberName null, no argument is passed for {0}.
		if (typeName == null)
		{
			return super.getMessage();
		}
		else
		{
			return StringHelper.formatWith(CultureHelper.getCurrentCulture(), "Member '{0}' not found.", (typeName != null && memberName != null) ? new Object[] {typeName + "." + memberName} : new Object[0]);
		}
	}
}
