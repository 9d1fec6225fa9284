/*
 * Empty interface with no members; NodePredicate tests values of this type.
 */
package com.belvovio.signature.internal.c.a.s.internal.nodes;

public interface Selectable
{
}
