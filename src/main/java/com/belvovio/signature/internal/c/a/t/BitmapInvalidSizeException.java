package com.belvovio.signature.internal.c.a.t;

/** 
 The exception is thrown when an invalid bitmap size is passed.
*/
public class BitmapInvalidSizeException extends com.belvovio.signature.internal.c.a.t.private_.ms.System.Exception
{
	BitmapInvalidSizeException(String message, RuntimeException innerException)
	{
		super(message, innerException);
	}

	BitmapInvalidSizeException()
	{
	}
}
