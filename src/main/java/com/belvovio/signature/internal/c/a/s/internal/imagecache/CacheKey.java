package com.belvovio.signature.internal.c.a.s.internal.imagecache;

import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.util2.TypeHelper;

/**
 * Base of all derived keys. Optional parent links form a chain, and equality and hashing cover the
 * whole chain recursively.
 */
public abstract class CacheKey {
    private final CacheKey parent;

    // <summary>
    // Initializes a new instance of the {@link CacheKey} class.
    // </summary>
    protected CacheKey() {
        this.parent = null;
    }

    // <summary>
    // Initializes a new instance of the {@link CacheKey} class.
    // </summary>
    protected CacheKey(CacheKey parent) {
        this.parent = parent;
    }

    // <summary>
    // Determines whether the specified <see cref="System.Object" />, is equal to this instance.
    // </summary>
    // <param name="obj">The <see cref="System.Object" /> to compare with this instance.</param>
    // <returns><c>true</c> if the specified <see cref="System.Object" /> is equal to this instance; otherwise, <c>false</c>.</returns>
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        // Only the CacheKey type is checked here. Subclasses check their own type before
        // delegating to this method.
        CacheKey another = TypeHelper.as(obj, CacheKey.class);
        if (another == null) {
            return false;
        }

        // Two root keys are equal at this level.
        if (this.parent == null && another.parent == null) {
            return true;
        }

        // Here exactly one side has a parent, so the chains cannot match.
        if (this.parent == null | another.parent == null) {
            return false;
        }

        return this.parent.equals(another.parent);
    }

    // <summary>
    // Returns a hash code for this instance.
    // </summary>
    // <returns>A hash code for this instance, suitable for use in hashing algorithms and data structures like a hash table.</returns>
    @Override
    public int hashCode() {
        // A root hashes to 0, and any other key hashes from its parent, recursively up the chain.
        return (this.parent == null) ? 0 : -324743029 + this.parent.hashCode();
    }

    // <summary>
    // Returns a {@link String} that represents this instance.
    // </summary>
    // <returns>A {@link String} that represents this instance.</returns>
    @Override
    public String toString() {
        // A root renders as an empty string, so subclass text starts directly with its own name.
        if (this.parent == null) {
            return "";
        }

        TextBuilder2 sb = new TextBuilder2();

        appendKeyChain(this.parent, sb);

        return sb.toString();
    }

    /**
     * Recurses to the oldest ancestor first, appending each key's own toString() followed by " ::
     * ". Deep chains recurse once per level.
     */
    private void appendKeyChain(CacheKey parentKey, TextBuilder2 sb) {
        if (parentKey.parent != null) {
            appendKeyChain(parentKey.parent, sb);
        }

        sb.append(parentKey).append(" :: ");
    }
}
