/*
 * Declares text output through print, print with a line end, and flush.
 */
package com.belvovio.signature.internal.dom;

public interface TextWriter
{
    void print(String text);

    void println(String text);

    void flushText();
}
