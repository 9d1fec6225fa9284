/*
 * Abstract base for web requests whose members mostly throw, so each subclass must override the
 * operations it supports. isSupported and getObjectData throw NotImplementedException through the
 * shared helper, while the other operations throw NotSupportedException. Only the no-argument
 * constructor and supportsCaching can be used without overriding anything. Disposing goes through
 * abort, so cleanup depends on the subclass overriding abort.
 */
package com.belvovio.signature.internal.app.ms.System.Net;

import com.belvovio.signature.internal.c.a.pd.internal.serialization.IDoubleTimeline;
import com.belvovio.signature.internal.c.a.pd.internal.serialization.ResourceTypes;
import com.belvovio.signature.internal.c.a.pd.internal.serialization.StreamingContext;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.CssException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotImplementedException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.NotSupportedException;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.SerializableMarker;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Uri;

@SerializableMarker
public abstract class WebRequestBase implements IDoubleTimeline, Disposable {
    /**
     * Shared helper so the members meant to be overridden throw the same exception type.
     */
    static CssException createNotImplementedException() {
        return new NotImplementedException();
    }

    protected WebRequestBase() {
    }

    /**
     * Throws on every call, so a subclass that chains to this serialization constructor cannot be
     * built.
     */
    protected WebRequestBase(ResourceTypes resourceType, StreamingContext context) {
        throw new NotSupportedException();
    }

    public long getContentLength() {
        throw new NotSupportedException();
    }

    public void setContentLength(long value) {
        throw new NotSupportedException();
    }

    public String getMethod() {
        throw new NotSupportedException();
    }

    public void setMethod(String value) {
        throw new NotSupportedException();
    }

    public CookieContainer getCookieContainer() {
        throw new NotSupportedException();
    }


    /**
     * Returns a fixed false, so caching is reported as unsupported unless a subclass overrides
     * this.
     */
    public boolean supportsCaching() {
        return false;
    }


    /// <summary>
    /// Override this to create a proper descendant.
    /// </summary>
    public boolean isSupported() {
        // Unlike most members here, this throws NotImplementedException rather than
        // NotSupportedException.
        throw createNotImplementedException();
    }

    /// <summary>
    /// Override this to create a proper descendant.
    /// </summary>
    public Uri getRequestUri() {
        throw new NotSupportedException();
    } // getRequestUri

    /// <summary>
    /// Override this to create a proper descendant.
    /// </summary>
    public void abort() {
        throw new NotSupportedException();
    } // abort


    /// <summary>
    /// Override this to create a proper descendant.
    /// </summary>
    public Stream getRequestStream() {
        throw new NotSupportedException();
    } // getRequestStream


    @Override
    public void dispose() {
        // Calls abort, so a subclass that does not override abort makes dispose throw
        // NotSupportedException.
        abort();
    }


    public void loadObjectData(ResourceTypes resourceType, StreamingContext context) {
        throw new NotSupportedException();
    } // loadObjectData

    /// <summary>
    /// Override this to create a proper descendant.
    /// </summary>
    @Override
    public void getObjectData(ResourceTypes resourceType, StreamingContext context) {
        throw createNotImplementedException();
    } // getObjectData
}
