/*
 * Prefix group for "padding-" properties. copy goes through the copy constructor so the base state
 * carries over, and select casts the entry chosen by selectEntry to PaddingGroup.
 */
package com.belvovio.signature.internal.layout5;

final class PaddingGroup extends PrefixGroup
{
    PaddingGroup() { super("padding-"); }

    private PaddingGroup(PaddingGroup db) { super(db); }

    @Override
    public final Object copy() { return new PaddingGroup(this); }

    final PaddingGroup select(int propertyId, boolean isSet)
    {
        return (PaddingGroup)selectEntry(propertyId, isSet);
    }
}
