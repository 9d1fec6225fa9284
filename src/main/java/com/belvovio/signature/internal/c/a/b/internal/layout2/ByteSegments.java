/*
 * Holds four separate byte arrays for header, body, footer and trailer, each stored and returned
 * exactly as given, with no checks.
 */
package com.belvovio.signature.internal.c.a.b.internal.layout2;

/** 
 Represents byte segments.
*/
public class ByteSegments extends Geometry
{
	/**
	* The header bytes.
	*/
	private byte[] headerBytes;

	/**
	 * Returns the stored array itself, so changes a caller makes to it show through this object;
	 * the other getters behave the same way.
	 */
	public final byte[] getHeaderBytes()
	{
		return headerBytes;
	}

	public final void setHeaderBytes(byte[] value)
	{
		headerBytes = value;
	}

	/**
	* The body bytes.
	*/
	private byte[] bodyBytes;

	public final byte[] getBodyBytes()
	{
		return bodyBytes;
	}

	public final void setBodyBytes(byte[] value)
	{
		bodyBytes = value;
	}

	/**
	* The footer bytes.
	*/
	private byte[] footerBytes;

	public final byte[] getFooterBytes()
	{
		return footerBytes;
	}

	public final void setFooterBytes(byte[] value)
	{
		footerBytes = value;
	}

	/**
	* The trailer bytes.
	*/
	private byte[] trailerBytes;

	public final byte[] getTrailerBytes()
	{
		return trailerBytes;
	}

	public final void setTrailerBytes(byte[] value)
	{
		trailerBytes = value;
	}
}
