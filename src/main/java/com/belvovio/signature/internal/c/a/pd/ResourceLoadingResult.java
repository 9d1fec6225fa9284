/*
 * Wraps loaded resource bytes and an optional text encoding in a ResourceData, exposing the
 * encoding publicly as a Charset and internally as Encoding.
 */
package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.internal.loading.ResourceData;
import com.belvovio.signature.internal.c.a.pd.internal.text.Encoding;

import java.nio.charset.Charset;

/** 
 Represents result of resource loading.
*/
public class ResourceLoadingResult
{
	private ResourceData data;

	final ResourceData internalData() { return data; }

	public ResourceLoadingResult(byte[] data)
	{
		this.data = new ResourceData(data);
	}

	/**
	 * Converts the Charset to Encoding and delegates, so both constructors that take an encoding
	 * store it the same way.
	 */
	public ResourceLoadingResult(byte[] data, Charset encoding)
	{
		this(data, Encoding.fromCharset(encoding));
	}

	ResourceLoadingResult(byte[] data, Encoding encoding)
	{
		this.data = new ResourceData(data, encoding);
	}

	/** 
	 Data of resource.
	*/
	public byte[] getData()
	{
		return data.getData();
	}

	public Charset getEncoding()
	{
		return Encoding.toCharset(getEncodingInternal());
	}

	Encoding getEncodingInternal()
	{
		return data.getEncoding();
	}
}
