// Stand-in for the word-processing engine's ResourceLoadingArgs (internal.layout5): the external resource a loading callback is asked about.
package com.belvovio.signature.internal.layout5;

/**
 * The resource a callback is asked about. The library's callback answers without reading it, and
 * the stand-in loads no external resources, so nothing about the resource is offered.
 */
public class ResourceLoadingArgs {
    ResourceLoadingArgs() {
    }
}
