package com.belvovio.signature.internal.c.a.pd;

/** 
 Callback interface to handle resource loading.
*/
public interface IResourceLoadingCallback
{
	/** 
	 Called when loading resource.
	 
	 @param sender Event sender.
	 @param args Arguments for resource loading event.
	 @return Result of resource loading.
	*/
	ResourceLoadingResult resourceLoading(Object sender, ResourceLoadingEventArgs args);
}
