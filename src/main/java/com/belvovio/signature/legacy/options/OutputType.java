package com.belvovio.signature.legacy.options;

import com.belvovio.signature.utils.common.Public;

/**
 * Output type.     
 */
@Public
public final class OutputType
{
	/**
     * The stream output.     
	 */
	public static final int Stream = 0;
	
	/**
	 * The string output.     
	 */
	public static final int String = 1;
	
	/**
     * Prevents a default instance of the {@link OutputType} class from being created.     
	 */
	private OutputType()
	{
	}
}
