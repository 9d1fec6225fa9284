/*
 * Unchecked exception storing an integer code and a stream position; no message is set.
 */
package com.belvovio.signature.internal.shapes4;

class ExportException extends RuntimeException
{
    private int code;
    private long position;

    ExportException(int code, long position)
    {
        this.code = code;
        this.position = position;
    }
}
