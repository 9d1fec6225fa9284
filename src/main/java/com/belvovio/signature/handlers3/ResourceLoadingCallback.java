/*
 * Answers every resource-loading request with the same value, 1, and never reads the arguments it
 * receives.
 */
package com.belvovio.signature.handlers3;

import com.belvovio.signature.internal.layout5.IResourceLoadingCallback;
import com.belvovio.signature.internal.layout5.ResourceLoadingArgs;

class ResourceLoadingCallback
        implements IResourceLoadingCallback
{
    @Override
    public final int resourceLoading(ResourceLoadingArgs args)
    {
        return 1;
    }
}
