/*
 * Joins attribute editing, naming, child and node access into one element type and adds no members
 * of its own.
 */
package com.belvovio.signature.internal.dom;

public interface Element2 extends AttributeOwner, NamedNode, NameProvider, ChildContainer, NodeAccessor
{
}
