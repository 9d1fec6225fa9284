package com.belvovio.signature.internal.slides;

class ResourceLoadingArgsImpl implements IResourceLoadingArgs
{
	private String originalUri;
	private String uri;
	private byte[] data;
	
	public ResourceLoadingArgsImpl(String originalUri)
	{
		this.originalUri = originalUri;
		// The resolved URI starts equal to the original, so a resource whose URI is never changed
		// resolves to its original location.
		this.uri = originalUri;
		// Data starts as an empty array rather than null. It becomes null only if setData is given
		// null.
		this.data = new byte[0];
	}
	
	/**
	 * Original resource URI.
	 */
	@Override
	public final String getOriginalUri()
	{
		return this.originalUri;
	}
	
	/**
	 * The actual URI of the resource. Initially set to the same value as the original URI.
	 */
	@Override
	public final String getUri()
	{
		return this.uri;
	}
	
	@Override
	public final void setUri(String value)
	{
		this.uri = value;
	}
	
	@Override
	public final void setData(byte[] value)
	{
		this.data = value;
	}
	
	final byte[] getData()
	{
		return this.data;
	}

}
