/*
 * Base class for protocol responses that gives subclasses default behaviour. Most members throw
 * NotSupportedException, isMutuallyAuthenticated and getObjectData throw NotImplementedException,
 * and isFromCache answers false. dispose delegates to close, so a subclass that overrides close
 * also makes dispose work.
 */
package com.belvovio.signature.internal.c.a.ms.System.Net;

import com.belvovio.signature.internal.c.a.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.ms.System.NotImplementedException;
import com.belvovio.signature.internal.c.a.ms.System.NotSupportedException;
import com.belvovio.signature.internal.c.a.ms.System.Runtime.Serialization.ISerializable;
import com.belvovio.signature.internal.c.a.ms.System.Runtime.Serialization.SerializationInfo;
import com.belvovio.signature.internal.c.a.ms.System.Runtime.Serialization.StreamingContext;
import com.belvovio.signature.internal.c.a.ms.System.SerializableAttribute;
import com.belvovio.signature.internal.c.a.ms.System.Uri;

@SerializableAttribute
public abstract class WebResponse implements IDisposable, ISerializable {
    protected WebResponse() {
    }

    /**
     * Any subclass constructor that chains to this one fails, so serialized responses cannot be
     * rebuilt through it.
     */
    protected WebResponse(SerializationInfo serializationInfo, StreamingContext streamingContext) {
        throw new NotSupportedException();
    }

    public long getContentLength() {
        throw new NotSupportedException();
    }

    public void setContentLength(long value) {
        throw new NotSupportedException();
    }

    public String getContentType() {
        throw new NotSupportedException();
    }

    public void setContentType(String value) {
        throw new NotSupportedException();
    }

    public WebHeaderCollection getHeaders() {
        throw new NotSupportedException();
    }

    static com.belvovio.signature.internal.c.a.ms.System.Exception getMustImplement() {
        return new NotImplementedException();
    }

    /**
     * Default for responses that never come from a cache. A subclass that caches overrides it.
     */
    public boolean isFromCache() {

        return false;
    }

    public boolean isMutuallyAuthenticated() {
        throw getMustImplement();
    }

    public Uri getResponseUri() {
        throw new NotSupportedException();
    }

    public void close() {
        throw new NotSupportedException();
    }

    public Stream getResponseStream() {
        throw new NotSupportedException();
    }

    @Override
    public void dispose() {
        // Without an override of close, dispose throws NotSupportedException as well.
        close();
    }

    public void getObjectData_Rename_Namesake(SerializationInfo serializationInfo, StreamingContext streamingContext) {
        throw new NotSupportedException();
    }

    @Override
    public void getObjectData(SerializationInfo info, StreamingContext context) {
        throw getMustImplement();
    }
}
