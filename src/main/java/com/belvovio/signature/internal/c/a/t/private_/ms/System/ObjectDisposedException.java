package com.belvovio.signature.internal.c.a.t.private_.ms.System;

/**
*The exception that is thrown when an operation is performed on a disposed object.
*/
public class ObjectDisposedException extends InvalidOperationException
{
	private String objectName;


	private ObjectDisposedException()
	{
		this(null, "Cannot access a disposed object.");
	}

	/**
	*Initializes a new instance of the class with the name of the disposed object.
	* @param objectName The name of the disposed object.
	*/
    public ObjectDisposedException(String objectName)
	{
		this(objectName, "Cannot access a disposed object.");

	}

	/**
	*Initializes a new instance of the class with the specified object name and message.
	* @param objectName The name of the disposed object.
	* @param message A message that describes the exception.
	*/
    public ObjectDisposedException(String objectName, String message)
	{
		super(message);
		this.objectName = objectName;

	}

	@Override
	public String getMessage()
	{
		// A null or empty object name leaves the message unchanged. Otherwise the object-name line
		// follows a newline.
		if (objectName == null || objectName.length() <= 0)
		{
			return super.getMessage();
		}

		return super.getMessage() + "\n" + Strings.format("Object name: '{0}'.", new Object[]{objectName});
	}

}
