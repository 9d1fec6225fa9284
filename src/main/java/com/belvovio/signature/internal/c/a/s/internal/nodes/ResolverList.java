/*
 * Enumerable sequence of Resolver objects that declares nothing further.
 */
package com.belvovio.signature.internal.c.a.s.internal.nodes;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericEnumerable;

public interface ResolverList extends IGenericEnumerable<Resolver> {}
