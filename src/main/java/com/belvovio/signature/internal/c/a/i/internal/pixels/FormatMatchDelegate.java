/*
 * Abstract boolean callback that decides a format match from a file name, a UsageCounter and a
 * LicenseContext. Subclasses supply invoke. beginInvoke hands an AsyncOperation to AsyncDispatcher
 * whose execute calls invoke and stores the boolean with pushResult. endInvoke passes the same
 * IAsyncResult to AsyncDispatcher.endInvoke, then reads the stored value back with peekResult. So
 * endInvoke is meant to follow a matching beginInvoke on the same delegate.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixels;

import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.modelregistry.LicenseContext;
import com.belvovio.signature.internal.c.a.i.internal.modelregistry.UsageCounter;
import com.belvovio.signature.internal.c.a.i.internal.threading.AsyncDispatcher;
import com.belvovio.signature.internal.c.a.i.internal.threading.AsyncOperation;
import com.belvovio.signature.internal.c.a.i.system.AsyncCallback;
import com.belvovio.signature.internal.c.a.i.system.IAsyncResult;
import com.belvovio.signature.internal.c.a.i.system.MulticastDelegate;

/**
 * Represent the delegate which is using for handling format match check event
 *
 */
public abstract class FormatMatchDelegate extends MulticastDelegate {
    public abstract boolean invoke(String fileName, UsageCounter histogram, LicenseContext context);

    public final IAsyncResult beginInvoke(final String fileName, final UsageCounter histogram, final LicenseContext context, AsyncCallback callback, Object object) {
        return AsyncDispatcher.beginInvoke(new AsyncOperation<Object>(this, callback, object) {
            @Override
            public void execute() {
                // The boolean from invoke is autoboxed before being stored, which is why endInvoke
                // must unbox it.
                FormatMatchDelegate.this.pushResult((FormatMatchDelegate.this.invoke(fileName, histogram, context)));
            }
        });
    }

    public final boolean endInvoke(IAsyncResult iAsyncResult) {
        AsyncDispatcher.endInvoke(this, iAsyncResult);
        // AsyncDispatcher.endInvoke is called first, and only then is the stored result read and
        // converted to a primitive boolean.
        return TypeHelper.unboxTo(this.peekResult(), boolean.class);
    }
}
