/*
 * A MapWithDefault keyed by Integer; since it has only the implicit constructor, its fallback
 * value is always null.
 */
package com.belvovio.signature.internal.c.a.a.g.cache2;

public class IntMap<T> extends MapWithDefault<Integer, T> {
}
