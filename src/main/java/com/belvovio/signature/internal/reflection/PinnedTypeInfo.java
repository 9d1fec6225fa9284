package com.belvovio.signature.internal.reflection;

import com.belvovio.signature.internal.arrayutil.ManagedType;
import com.belvovio.signature.internal.arrayutil.StringHelper;

/**
 * Defines pinned information for local variables.
 */
public class PinnedTypeInfo {
    /**
     * Package-private fields, assigned directly by code in this package. The constructor leaves
     * them at their defaults.
     */
    ManagedType type;
    boolean pinned;
    int index;


    PinnedTypeInfo() {

    }

    /**
     * Gets a value indicating whether this instance is pinned.
     *
     * @return True if the object reference is pinned; otherwise false.
     */
    public boolean isPinned() {
        return pinned;
    }

    /**
     * Gets the index of the local variable.
     *
     * @return The index of the local variable within the method body's local variables signature.
     */
    public int getIndex() {
        // Only the low 16 bits are returned, e.g. 0x10005 gives 5. toString prints the unmasked
        // value.
        return (int) (index & 0xFFFF);
    }

    /**
     * Gets the type of the local variable.
     *
     * @return The type of the local variable.
     */
    public ManagedType getType() {
        return type;
    }


    @Override
    public String toString() {
        if (pinned)
            return StringHelper.format("{0} ({1}) (pinned)", new Object[]{type, Integer.valueOf(index)});
        return StringHelper.format("{0} ({1})", new Object[]{type, Integer.valueOf(index)});
    }

}
