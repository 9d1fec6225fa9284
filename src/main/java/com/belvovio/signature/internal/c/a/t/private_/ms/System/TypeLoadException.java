package com.belvovio.signature.internal.c.a.t.private_.ms.System;

public class TypeLoadException extends SystemException
{
	private String typeName;
	private String assemblyName;

	public TypeLoadException()
	{
		super("A type load exception has occurred.");
	}
	/// TypeLoadException
    /// Summary:
    ///     Initializes a new instance of the class with a specified error message.
    /// 
    /// Parameters:
    ///   message:
    ///     The message that describes the error.
    public TypeLoadException(String message)
	{
		super(message);
	}

	@Override
	public String getMessage()
	{
		String msg = null;
		// The message is built from typeName only when typeName is non-null. Otherwise the
		// constructor's message is returned.
		if (this.typeName != null)
		{
			// A null or empty assembly name drops the assembly part of the message.
			if (this.assemblyName == null || Strings.equals(this.assemblyName, Strings.Empty))
			{
                msg = Strings.format("Could not load type '{0}'.", new Object[]{typeName});
			}
			else
			{
                msg = Strings.format("Could not load type '{0}' from assembly '{1}'.", new Object[]{typeName, assemblyName});
			}
		}

		if (msg == null)
		{
			msg = super.getMessage();
		}
		return msg;
	}
}
