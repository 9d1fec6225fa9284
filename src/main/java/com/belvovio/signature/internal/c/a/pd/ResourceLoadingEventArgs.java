package com.belvovio.signature.internal.c.a.pd;

import com.belvovio.signature.internal.c.a.pd.internal.loading.ResourceRequest;

/** 
 Arguments of the resource loading event.
*/
public class ResourceLoadingEventArgs extends com.belvovio.signature.internal.c.a.pd.internal.ms.System.EventArgs
{
    private ResourceRequest uri;

    /** 
    Gets the URI of the resource.
    */
    public String getUri()
    { return uri.getUri(); }

	/**
	 * Only the source's URI string is carried over. The event builds its own ResourceRequest
	 * instead of keeping the one passed in.
	 */
	static ResourceLoadingEventArgs wrap(ResourceRequest source)
	{
		return new ResourceLoadingEventArgs(source.getUri());
	}

	/** 
	 Initializes a new instance of the {@link ResourceLoadingEventArgs} class.
	*/
	public ResourceLoadingEventArgs(String uri)
    {
		this.uri = new ResourceRequest(uri);
    }
}
