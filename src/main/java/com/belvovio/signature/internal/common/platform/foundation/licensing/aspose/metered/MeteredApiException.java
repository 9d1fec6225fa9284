package com.belvovio.signature.internal.common.platform.foundation.licensing.aspose.metered;

import com.belvovio.signature.exception.BelvoVioException;

/**
 * API exception class
 */
class MeteredApiException extends BelvoVioException
{
	/**
	 * Representing error code
	 */
	private int code;
	
	/**
	 * Output parameters for error
	 */
	private String[] parameters;
	
	/**
	 * Default constructor
	 */
	public MeteredApiException()
	{		
	}
	
	/**
	 * Creates instance of the <see cref="MeteredApiException"/> class
	 * @param code Exception code
	 * @param message Exception message
	 * @param e Inner exception
	 */
	public MeteredApiException(final int code, final String message, final Throwable e)
	{
		super(message, e);
		this.code = code;
	}

	/**
	 * Creates instance of the <see cref="MeteredApiException"/> class
	 * @param code Exception code
	 * @param parameters Array of parameters
	 * @param message Exception message
	 * @param e Inner exception
	 */
	public MeteredApiException(final int code, final String[] parameters, final String message, final Throwable e)
	{
		super(message, e);
		this.code = code;
		this.parameters = parameters;
	}

	/**
	 * Creates instance of the <see cref="MeteredApiException"/> class
	 * @param code Exception code
	 * @param message Exception message
	 */
	public MeteredApiException(final int code, final String message)
	{
		super(message);
		this.code = code;
	}
	
	/**
	 * Creates instance of the <see cref="MeteredApiException"/> class
	 * @param code Exception code
	 * @param parameters Array of parameters
	 */
	public MeteredApiException(final int code, final String[] parameters)
	{
		// Only code and parameters are set; no message or cause reaches the superclass.
		this.code = code;
		this.parameters = parameters;
	}

	/**
	 * Get code from exception
	 * @return Return Exception code
	 */
	public int getCode()
	{
		// 0 after the no-argument constructor. Otherwise it is the HTTP status or a value set in
		// MeteredApi, such as 1005 for a missing base URL or 999 for an unexpected failure.
		return this.code;
	}
	
}
