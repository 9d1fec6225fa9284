/*
 * Wraps a subclass's writeContent so that the written flag is set only after writeContent returns
 * without throwing; isWritten reports that flag.
 */
package com.belvovio.signature.internal.layout5;

abstract class ContentWriter
{
    private boolean written;

    final void write(String text) throws Exception
    {
        this.writeContent(text);
        this.written = true;
    }

    abstract String getUri() throws Exception;

    final boolean isWritten()
    {
        return this.written;
    }

    protected abstract void writeContent(String p0) throws Exception;
}
