/*
 * Holds the numbering settings of one list level as a hashed value that can be shared through its
 * owner's cache. Setters call ensureMutable before writing, hashContent feeds all six fields into
 * the hash, and equals compares hashes before comparing the fields one by one. intern swaps a
 * value for an equal instance already in the owner's cache13, so equal settings end up as one
 * shared object.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;

final class ListLevelProps extends HashedValue {
    private static int defaultId;
    private static int instanceCount;
    private static int defaultLevel;
    private int levelId;
    private int level;
    private int alignment;
    private int trailingCharacter;
    private int start;
    private int numberStyle;

    static {
        // Defaults for id and level are read once, from ParagraphAttrDefaults keys 1120 and 1110,
        // when the class loads.
        ListLevelProps.defaultId = (int)ParagraphAttrDefaults.getDefaultAttr(1120);
        ListLevelProps.instanceCount = 0;
        ListLevelProps.defaultLevel = (int)ParagraphAttrDefaults.getDefaultAttr(1110);
    }

    public ListLevelProps(final ObjectMappingTables owner, final boolean hashNow) {
        super(owner);
        this.levelId = ListLevelProps.defaultId;
        this.level = ListLevelProps.defaultLevel;
        // trailingCharacter and numberStyle keep Java's default 0; passing hashNow as true
        // computes the hash from these starting values.
        this.alignment = 0;
        this.start = 0;
        if (hashNow) {
            this.computeHash();
        }
    }

    final int getId() {
        return this.levelId;
    }

    final void setId(final int value) {
        this.ensureMutable();
        this.levelId = value;
    }

    final int getLevel() {
        return this.level;
    }

    final void setLevel(final int value) {
        this.ensureMutable();
        this.level = value;
    }

    final int getNumberStyle() {
        return this.numberStyle;
    }

    final void setNumberStyle(final int value) {
        this.ensureMutable();
        this.numberStyle = value;
    }

    final int getAlignment() {
        return this.alignment;
    }

    final void setAlignment(final int value) {
        this.ensureMutable();
        this.alignment = value;
    }

    final int getTrailingCharacter() {
        return this.trailingCharacter;
    }

    final void setTrailingCharacter(final int value) {
        this.ensureMutable();
        this.trailingCharacter = value;
    }

    final int getStart() {
        return this.start;
    }

    final void setStart(final int value) {
        this.ensureMutable();
        this.start = value;
    }

    @Override
    protected final void hashContent() {
        this.hashInt(this.levelId);
        this.hashInt(this.level);
        this.hashInt(this.alignment);
        this.hashInt(this.trailingCharacter);
        this.hashInt(this.start);
        this.mixInt(this.numberStyle);
    }

    @Override
    public final boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        // The cast below relies on hashEquals rejecting objects that are not ListLevelProps.
        if (!this.hashEquals(obj)) {
            return false;
        }
        final ListLevelProps other = (ListLevelProps)obj;
        return this.levelId == other.levelId && this.level == other.level && this.alignment == other.alignment && this.trailingCharacter == other.trailingCharacter && this.start == other.start && this.numberStyle == other.numberStyle;
    }

    // Returns the shared instance from the owner's cache, adding this one if none is cached yet.
    static ListLevelProps intern(ListLevelProps value) {
        // A null argument becomes a new default instance with no owner, which the next check
        // returns as is.
        if (value == null) {
            value = new ListLevelProps(null, true);
        }
        if (value.getOwner() == null) {
            return value;
        }
        // An already-hashed value is returned without a cache lookup.
        if (value.isHashed()) {
            return value;
        }
        ListLevelProps cached;
        // The first value seen is stored against itself, so every later equal value resolves to
        // that first instance.
        if ((cached = ObjectUtil.lookup(value.getOwner().cache13, value)) == null) {
            cached = value;
            ObjectUtil.store(value.getOwner().cache13, value, cached);
        }
        return cached;
    }
}
