package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * A Node2 that carries a reference to an IntListPair and matches another entry only when both
 * share that same reference.
 */
final class ReferenceEntry extends Node2
{
    private final IntListPair owner;
    
    ReferenceEntry(final int type, final IntListPair owner) {
        super(1, type);
        this.owner = owner;
    }
    
    ReferenceEntry(final int type, final byte tag, final IntListPair owner) {
        super(1, type, tag);
        this.owner = owner;
    }
    
    IntListPair getOwner() {
        return this.owner;
    }
    
    @Override
    void release() {
        // The pair is stored, not copied, so clearing it empties the lists for every entry that
        // shares this owner.
        if (this.owner != null) {
            this.owner.clear();
        }
    }
    
    @Override
    boolean matches(final Node2 other, final boolean allowNull) {
        if (!super.matches(other, allowNull)) {
            return false;
        }
        // An entry without an owner matches nothing, not even another entry without one.
        if (this.owner == null) {
            return false;
        }
        // Entries match only when they share the very same owner instance
        final ReferenceEntry e = TypeConverter.cast(other, ReferenceEntry.class);
        // Two entries whose owners hold equal numbers but are different objects do not match, and
        // a null cast result gives false.
        return e != null && this.owner == e.owner;
    }
}
