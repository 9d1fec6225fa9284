/*
 * Unchecked exception that can be created with or without a message.
 */
package com.belvovio.signature.internal.lib.dotnet.runtime.private_.ms.core.compression.zlib;

public class ZlibException extends RuntimeException {
    public ZlibException()
    {
    }

    public ZlibException(String message) {
        super(message);
    }
}
