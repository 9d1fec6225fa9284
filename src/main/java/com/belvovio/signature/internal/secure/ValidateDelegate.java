/*
 * Runs an abstract boolean invoke over a Modifier2, a CertificateChain and an int label on the
 * async dispatcher. beginInvoke captures the arguments in an AsyncOperation whose execute pushes
 * invoke's result, autoboxed to Boolean. endInvoke ends the operation through AsyncDispatcher and
 * unboxes the pushed value with TypeHelper.unbox.
 */
package com.belvovio.signature.internal.secure;

import com.belvovio.signature.internal.compat.dotnet.runtime.internal.async.AsyncDispatcher;
import com.belvovio.signature.internal.compat.dotnet.runtime.internal.async.AsyncOperation;
import com.belvovio.signature.internal.compat.dotnet.runtime.internal.certificates.CertificateChain;
import com.belvovio.signature.internal.compat.dotnet.runtime.internal.certificates.Modifier2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.compat.dotnet.runtime.system.AsyncCallback;
import com.belvovio.signature.internal.compat.dotnet.runtime.system.IAsyncResult;
import com.belvovio.signature.internal.compat.dotnet.runtime.system.MulticastDelegate;

public abstract class ValidateDelegate extends MulticastDelegate
{
    public abstract boolean invoke(Object type, Modifier2 bitmap, CertificateChain ecg, int signersSystemLabel);

    public final IAsyncResult beginInvoke(final Object type, final Modifier2 bitmap, final CertificateChain ecg, final int signersSystemLabel, AsyncCallback callback, Object state)
    {
        return AsyncDispatcher.beginInvoke(new AsyncOperation(this, callback, state)
        {
            @Override
            public void execute()
            {
                ValidateDelegate.this.pushResult(ValidateDelegate.this.invoke(type, bitmap, ecg, signersSystemLabel));
            }
        });
    }

    public final boolean endInvoke(IAsyncResult ar)
    {
        AsyncDispatcher.endInvoke(this, ar);
        // The stored object is the Boolean that execute autoboxed from invoke, so unboxing it as
        // boolean.class and calling booleanValue restores the original result.
        return TypeHelper.unbox(peekResult(), boolean.class).booleanValue();
    }
}
