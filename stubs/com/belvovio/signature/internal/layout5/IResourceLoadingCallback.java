// Stand-in for the word-processing engine's IResourceLoadingCallback (internal.layout5): asked before an external resource is loaded.
package com.belvovio.signature.internal.layout5;

/**
 * Decides about an external resource: 0 load it, 1 skip it, 2 use what the callback supplied.
 */
public interface IResourceLoadingCallback {
    int resourceLoading(ResourceLoadingArgs args);
}
