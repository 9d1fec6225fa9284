/*
 * Base for property collections: a subclass supplies getEnumerator, and iterator() returns it, so
 * for-each over any subclass uses that enumerator.
 */
package com.belvovio.signature.internal.c.a.t;

import com.belvovio.signature.internal.core.lib.tasks.private_.Collections.Generic.IGenericEnumerator;

import java.util.Iterator;

/**
    Represents the base class for collections of properties.
*/
public abstract class PropertyCollection<T> implements java.lang.Iterable<T> {
	protected PropertyCollection() {
	}

	abstract IGenericEnumerator<T> getEnumerator();

	@Override
	public final Iterator<T> iterator() {
		// Returned directly, so the enumerator must itself be an Iterator<T>.
		return getEnumerator();
	}
}
