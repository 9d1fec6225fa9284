package com.belvovio.signature.internal.document.layout.internal;

/**
 * Interface for lazily loaded resources.
 */
public interface LazyResource
{
    /**
     * Opens and returns a stream for the resource content.
     * @return the stream for reading the resource
     * @throws Exception if opening fails
     */
    ResourceStream openStream() throws Exception;

    /**
     * Gets the metadata for this resource.
     * @return the resource metadata
     */
    ResourceInfo getInfo();

    /**
     * Reads the resource as a value.
     *
     * @return the value read
     * @throws Exception if reading fails
     */
    Object readValue() throws Exception;
}
