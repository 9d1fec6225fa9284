package com.belvovio.signature.internal.c.a.i.internal.reflection;

import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.compat.dotnet.runtime.internal.async.AsyncDispatcher;
import com.belvovio.signature.internal.compat.dotnet.runtime.internal.async.AsyncOperation;
import com.belvovio.signature.internal.compat.dotnet.runtime.system.AsyncCallback;
import com.belvovio.signature.internal.compat.dotnet.runtime.system.IAsyncResult;
import com.belvovio.signature.internal.compat.dotnet.runtime.system.MulticastDelegate;

/**
 * Discovers the attributes of a member and compares these attributes to the given criteria.
 */
public abstract class MemberFilterDelegate extends MulticastDelegate {
	/**
	 * Tests the member against the criteria.
	 *
	 * @param member         The member to filter.
	 * @param filterCriteria An arbitrary object used to filter the list.
	 * @return true if the member matches.
	 */
	public abstract boolean invoke(MemberBase member, Object filterCriteria);

	/**
	 * Begins an asynchronous call to the delegated method.
	 *
	 * @param member         The member to filter.
	 * @param filterCriteria An arbitrary object used to filter the list.
	 * @param callback       The asynchronous callback delegate.
	 * @param object         The user-defined state information that is passed along to the callback delegate.
	 * @return An IAsyncResult object that represents the asynchronous method invocation.
	 */
	public final IAsyncResult beginInvoke(final MemberBase member, final Object filterCriteria, AsyncCallback callback, Object object) {
		// Hands the call to the dispatcher together with the callback and state object. The result
		// is stored with pushResult so endInvoke can read it.
		return AsyncDispatcher.dispatch(new AsyncOperation(this, callback, object) {
			@Override
			public void run() {
				// The parameters are final so the anonymous operation can capture them. The
				// boolean result is boxed when it is stored.
				MemberFilterDelegate.this.pushResult(MemberFilterDelegate.this.invoke(member, filterCriteria));
			}
		});
	}

	/**
	 * Blocks until the operation started by beginInvoke for this delegate has finished.
	 */
	public final boolean endInvoke(IAsyncResult result) {
		AsyncDispatcher.waitFor(this, result);
		// The stored result is an Object, so castTo turns it back into a boolean before unboxing.
		return TypeHelper.castTo(peekResult(), boolean.class).booleanValue();
	}
}
