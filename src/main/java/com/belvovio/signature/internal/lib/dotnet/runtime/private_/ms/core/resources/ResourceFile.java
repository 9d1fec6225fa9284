package com.belvovio.signature.internal.lib.dotnet.runtime.private_.ms.core.resources;

import com.belvovio.signature.internal.lib.dotnet.runtime.private_.ms.System.IO.Stream;

/**
 * Represent file from resources
 *
 */
public final class ResourceFile {
    /**
     * Initializes a new instance of the {@link ResourceFile} class
     *
     * @param name File name
     */
    public ResourceFile(String name, Stream stream) {
        this.name = name;
        this.stream = stream;
    }

    /**
     * Gets the file stream
     *
     * @return stream
     */
    public Stream getStream() {
        // Returns the same stream instance on every call, so every reader of this file shares one
        // read position.
        return this.stream;
    }

    private String name;

    private Stream stream;
}
