/*
 * Asynchronous wrapper around an abstract invoke that returns a Modifier2 from a host name, a
 * protocol set, a Modifier2 named polMissing and address-family names. beginInvoke queues an
 * AsyncOperation whose execute stores invoke's result with pushResult. endInvoke ends the
 * operation through AsyncDispatcher and then reads that result back with peekResult.
 */
package com.belvovio.signature.internal.secure;

import com.belvovio.signature.internal.compat.dotnet.runtime.internal.async.AsyncDispatcher;
import com.belvovio.signature.internal.compat.dotnet.runtime.internal.async.AsyncOperation;
import com.belvovio.signature.internal.compat.dotnet.runtime.internal.certificates.Modifier2;
import com.belvovio.signature.internal.compat.dotnet.runtime.internal.certificates.ProtocolSet;
import com.belvovio.signature.internal.compat.dotnet.runtime.system.AsyncCallback;
import com.belvovio.signature.internal.compat.dotnet.runtime.system.IAsyncResult;
import com.belvovio.signature.internal.compat.dotnet.runtime.system.MulticastDelegate;

public abstract class AuthenticateDelegate extends MulticastDelegate
{
    public abstract Modifier2 invoke(Object type, String hostname, ProtocolSet protocols, Modifier2 polMissing, String[] addressFamilies);

    public final IAsyncResult beginInvoke(final Object type, final String hostname, final ProtocolSet protocols, final Modifier2 polMissing, final String[] addressFamilies, AsyncCallback callback, Object state)
    {
        return AsyncDispatcher.beginInvoke(new AsyncOperation(this, callback, state)
        {
            @Override
            public void execute()
            {
                // invoke runs inside execute, and its result is stored on this delegate for
                // endInvoke to read.
                AuthenticateDelegate.this.pushResult(AuthenticateDelegate.this.invoke(type, hostname, protocols, polMissing, addressFamilies));
            }
        });
    }

    public final Modifier2 endInvoke(IAsyncResult ar)
    {
        AsyncDispatcher.endInvoke(this, ar);
        // The cast matches invoke's declared return type, the type execute pushes; a null result
        // from invoke comes back as null.
        return (Modifier2)peekResult();
    }
}
