package com.belvovio.signature.internal.c.a.b.internal.exceptions;

import com.belvovio.signature.internal.arrayutil.StringHelper;

/**
* Represents the exception that is thrown when the runtime type loader is unable to load a type.
* 
*/

public class TypeLoadException2 extends SystemException2
{

	/**
	* Indicates the name of the type that causes the exception to be thrown.
	*/
	private String typeName;
	private String assemblyName;

	/**
	* Initializes a new instance of the TypeLoadException class.
	*/
	public TypeLoadException2()
	{
		super("A type load exception has occurred.");
	}

	/**
	* Initializes a new instance of the TypeLoadException class with a specified error message.
	* 
	*/
	public TypeLoadException2(String message)
	{
		super(message);
	}

	/**
	* Initializes a new instance of the
	* 
	* TypeLoadException class with a specified error message and a reference to the inner exception that is the cause of this
	* exception.
	* 
	*/
	public TypeLoadException2(String message, SystemException3 innerException)
	{
		super(message, innerException);
	}

	/**
	 * This constructor is package-private. this() sets the generic default message, which
	 * getMessage replaces once typeName is non-null.
	 */
	TypeLoadException2(String typeName, String assemblyName)
	{
		this();
		this.typeName = typeName;
		this.assemblyName = assemblyName;
	}

	/**
	* Gets the error message for this exception.
	* 
	*/
	@Override
	public String getMessage()
	{
		// For example, typeName "A.B" and assemblyName "lib" give "Could not load type 'A.B' from
		// assembly 'lib'.". A null or empty assemblyName drops the assembly clause.
		if (typeName != null)
		{
			if (assemblyName != null && !StringHelper.isEqual(assemblyName, StringHelper.empty))
			{
				return StringHelper.format("Could not load type '{0}' from assembly '{1}'.", new Object[] {typeName, assemblyName});
			}
			else
			{
				return StringHelper.format("Could not load type '{0}'.", new Object[] {typeName});
			}
		}
		else
		{
			return super.getMessage();
		}
	}

	/**
	* Gets the fully qualified name of the type that causes the exception.
	* 
	*/
	public String getTypeName()
	{
		// Never returns null: an unset name is reported as the empty string.
		if (typeName == null)
		{
			return StringHelper.empty;
		}

		return typeName;
	}

}
