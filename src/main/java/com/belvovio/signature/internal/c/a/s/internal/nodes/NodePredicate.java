/*
 * Boolean test applied to a Selectable, for example to filter candidates.
 */
package com.belvovio.signature.internal.c.a.s.internal.nodes;

public interface NodePredicate
{
    boolean test(Selectable node);
}
