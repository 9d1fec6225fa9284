/*
 * Declares a one-method predicate, accept, over values of type T.
 */
package com.belvovio.signature.internal.pixels2;

import com.belvovio.signature.internal.compat.api.shared.ms.System.MulticastDelegate2;

public abstract class RegionPredicate<T> extends MulticastDelegate2
{
	public abstract boolean accept(T value);
}
