package com.belvovio.signature.internal.c.a.s.internal.geometry4;

/**
 * The returned RenderOptions pairs the content bytes with their text encoding.
 */
public interface ResourceHandler {
    /**
     * Resolves the content for a resource request.
     */
    RenderOptions handle(Object document, ResourceRequest request);
}
