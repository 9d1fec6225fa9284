// Stand-in for the embedded .NET-style runtime's core.System.Remoting.DelegateHelper (a delegate's BeginInvoke/EndInvoke), on a thread pool.
package com.belvovio.signature.internal.c.a.ms.core.System.Remoting;

import com.belvovio.signature.internal.c.a.ms.System.IAsyncResult;
import com.belvovio.signature.internal.c.a.ms.System.MulticastDelegate;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs delegate calls asynchronously, on pooled daemon threads.
 */
public final class DelegateHelper {
    private static final ExecutorService POOL = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "delegate-async");
            t.setDaemon(true);
            return t;
        }
    });

    private DelegateHelper() {
    }

    /// <summary>BeginInvoke: starts the call and returns its IAsyncResult at once.</summary>
    public static IAsyncResult beginInvoke(final DelegatingProxy call) {
        POOL.execute(new Runnable() {
            @Override
            public void run() {
                call.run();
            }
        });
        return call;
    }

    /// <summary>EndInvoke: waits for a call begun on this delegate and rethrows its exception.</summary>
    public static void endInvoke(MulticastDelegate delegate, IAsyncResult result) {
        if (result == null) {
            throw new NullPointerException("result");
        }
        if (!(result instanceof DelegatingProxy) || ((DelegatingProxy) result).getTarget() != delegate) {
            throw new IllegalArgumentException("The IAsyncResult object was not returned from the corresponding asynchronous method on this class.");
        }
        ((DelegatingProxy) result).end();
    }
}
