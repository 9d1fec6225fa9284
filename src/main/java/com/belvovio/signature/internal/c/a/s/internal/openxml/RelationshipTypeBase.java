/*
 * Abstract step between AbstractTypedPart and ThumbnailType; it adds no members of its own.
 */
package com.belvovio.signature.internal.c.a.s.internal.openxml;

public abstract class RelationshipTypeBase extends AbstractTypedPart
{
    public RelationshipTypeBase() {
    }
}
