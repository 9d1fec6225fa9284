/*
 * Abstract indexed node list whose subclasses supply getItem, getCount and the enumerator.
 * Iteration goes through that enumerator, get simply forwards to getItem, and release runs the
 * onRefresh hook, which does nothing unless a subclass overrides it.
 */
package com.belvovio.signature.internal.c.a.b.internal.sqltypes;

import com.belvovio.signature.internal.arrayutil.Releasable;
import com.belvovio.signature.internal.collections4.IEnumerable2;
import com.belvovio.signature.internal.collections4.IEnumerator2;
import java.util.Iterator;

public abstract class AbstractNodeList implements Releasable, IEnumerable2 {

	public abstract ContentNode getItem(int index);

	public abstract int getCount();

    public abstract IEnumerator2 getEnumerator();

	protected void onRefresh() {
	}

	public Iterator iterator() {
        return getEnumerator();
	}

	public ContentNode get(int index) {
		return getItem(index);
	}

	public final void release() {
		onRefresh();
	}
}
