package com.belvovio.signature.internal.c.a.b.internal.exceptions;

import com.belvovio.signature.internal.arrayutil.FormatInfoMarker;

/**
* The exception that is thrown when the satellite assembly for the required culture is not found.
*/
@FormatInfoMarker

public class SatelliteAssemblyException extends SystemException2
{

	private String cultureName;

	public SatelliteAssemblyException()
	{
		super("The satellite assembly was not found for the required culture.");

	}

	public SatelliteAssemblyException(String message)
	{
		super(message);


	}

	public SatelliteAssemblyException(String message, String cultureName)
	{
		super(message);

		this.cultureName = cultureName;
	}

	public SatelliteAssemblyException(String message, SystemException3 innerException)
	{
		super(message, innerException);


	}

	/**
	 * Null unless built with the (message, cultureName) constructor. The name is not part of the
	 * message text.
	 */
	public String getCultureName()
	{
		return cultureName;
	}

}
