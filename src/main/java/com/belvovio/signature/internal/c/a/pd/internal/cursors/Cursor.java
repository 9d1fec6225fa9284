/*
 * Builds a cursor over a NodeRef and picks the implementation by whether the reference carries a
 * list; callers then read current() and step with moveNext() and movePrevious().
 */
package com.belvovio.signature.internal.c.a.pd.internal.cursors;

import com.belvovio.signature.internal.c.a.pd.internal.domerrors.DomExceptions;
import com.belvovio.signature.internal.c.a.pd.internal.locations.NodeRef;
import com.belvovio.signature.internal.c.a.pd.internal.locations.SourceLocation;

public abstract class Cursor {
	public static Cursor create(NodeRef ref) {
		// A null reference is reported as a DOM syntax error, not as a NullPointerException.
		if (ref == null)
			throw DomExceptions.createSyntaxError();

		if (ref.getList() == null)
			return new NodeCursor(ref);

		return new ListCursor(ref);
	}

	public abstract SourceLocation current();

	public abstract boolean moveNext();

	public abstract void movePrevious();
}
