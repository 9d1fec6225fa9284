/*
 * Abstract base for web responses in which each accessor and close throws NotSupportedException3.
 * writeMembers throws NotSupportedException2 through notImplemented. dispose only calls close, so
 * a subclass must override close for disposal to succeed, and must override each accessor its
 * callers use.
 */
package com.belvovio.signature.internal.net.web;

import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Metadata;
import com.belvovio.signature.internal.compat.dotnet.core.system.common.Uri;
import com.belvovio.signature.internal.compat.dotnet.core.system.exceptions.NotSupportedException2;
import com.belvovio.signature.internal.compat.dotnet.core.system.exceptions.NotSupportedException3;
import com.belvovio.signature.internal.compat.dotnet.core.system.exceptions.PclInvalidCharException;
import com.belvovio.signature.internal.serialization.MemberWriter;
import com.belvovio.signature.internal.serialization.ObjectIdTable;
import com.belvovio.signature.internal.compat.dotnet.core.system.serialization.ObjectWriter;

@Metadata
public abstract class WebResponse implements MemberWriter, Disposable
{
    protected WebResponse()
    {
    }

    public long getContentLength()
    {
        throw new NotSupportedException3();
    }

    public WebHeaders getHeaders()
    {
        throw new NotSupportedException3();
    }

    /**
     * Returns the exception instead of throwing it, so callers write throw notImplemented().
     */
    static PclInvalidCharException notImplemented()
    {
        return new NotSupportedException2();
    }

    public Uri getResponseUri()
    {
        throw new NotSupportedException3();
    }

    public void close()
    {
        throw new NotSupportedException3();
    }

    public ColorSpace2 getCookieContainer()
    {
        throw new NotSupportedException3();
    }

    /**
     * Delegates to close, so without a close override disposal throws NotSupportedException3.
     */
    @Override
    public void dispose()
    {
        close();
    }

    @Override
    public void writeMembers(ObjectWriter writer, ObjectIdTable idTable)
    {
        throw notImplemented();
    }

}
