/*
 * Computes a string from a RegexMatch, either directly through evaluate or asynchronously.
 * beginEvaluate hands AsyncDispatcher an operation whose invoke runs evaluate and stores the
 * string with pushResult. endEvaluate passes the IAsyncResult to AsyncDispatcher.endInvoke and
 * then reads the stored value back with peekResult, cast to String, so it must follow the matching
 * beginEvaluate.
 */
package com.belvovio.signature.internal.regex2;

import com.belvovio.signature.internal.compat.dotnet.runtime.system.AsyncCallback;
import com.belvovio.signature.internal.compat.dotnet.runtime.system.IAsyncResult;
import com.belvovio.signature.internal.compat.dotnet.runtime.system.MulticastDelegate;
import com.belvovio.signature.internal.compat.dotnet.runtime.internal.async.AsyncDispatcher;
import com.belvovio.signature.internal.compat.dotnet.runtime.internal.async.AsyncOperation;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

public abstract class MatchEvaluator extends MulticastDelegate
{
	public abstract String evaluate(RegexMatch match);

	public final IAsyncResult beginEvaluate(final RegexMatch match, AsyncCallback callback, Object object)
    {
        return AsyncDispatcher.beginInvoke(new AsyncOperation(this, callback, object)
        {
            @Override
            public void invoke()
            {
                // The qualified outer this is needed because a plain this here would be the
                // anonymous AsyncOperation.
                MatchEvaluator.this.pushResult(MatchEvaluator.this.evaluate(match));
            }
        });
    }

	public final String endEvaluate(IAsyncResult asyncResult)
    {
        AsyncDispatcher.endInvoke(this, asyncResult);
        return TypeHelper.castTo(this.peekResult(), String.class);
    }

}
