/*
 * Unchecked exception the zlib classes throw for misuse and invalid state.
 */
package com.belvovio.signature.internal.zlib;

public class ZlibException extends RuntimeException {
    public ZlibException()
    {
    }

    public ZlibException(String s)
    {
        super(s);
    }
}
