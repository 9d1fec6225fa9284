package com.belvovio.signature.internal.resources;

import com.belvovio.signature.internal.arrayutil.Releasable;

public interface IResourceWriter extends Releasable {
    /**
     * Adds the bytes 'value' to the list of resources, under the name 'name'.
     *
     * @param name
     *            The resource name.
     * @param value
     *            The resource value.
     */

    void addResource(String name, byte[] value);

    /**
     * Adds an object to the list of resources, under the name 'name'.
     *
     * @param name
     *            The resource name.
     * @param value
     *            The resource value.
     */

    void addResource(String name, Object value);

    /**
     * Adds a string to the list of resources, under the name 'name'.
     */

    void addResource(String name, String value);

    /**
     * ResourceWriter generates any pending output here, then finishes the stream.
     */
    void close();

    /**
     * Writes all added resources; in ResourceWriter, a second call or a later add throws.
     */
    void generate();
}
