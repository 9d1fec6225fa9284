package com.belvovio.signature.internal.jpeg2000;

import com.belvovio.signature.internal.core.vendor.imaging.formats.errors.PclInvalidCharException;

/**
 * Codec failures travel as PclInvalidCharException, so handlers for that type also catch these.
 */
public class CodecException extends PclInvalidCharException 
{
	/**
	 * Instantiates a new codec exception.
	 * 
	 * @param message the message
	 */
	public CodecException(String message)
	{
		super(message);
	}
}
