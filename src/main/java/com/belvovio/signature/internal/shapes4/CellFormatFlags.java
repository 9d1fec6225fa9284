/*
 * Packs boolean cell states into single bits of the int flags and an 8-bit level into bits 8..15
 * of the same word. Each setter sets or clears one mask, so the other bits stay unchanged.
 * copyFrom copies index, name, the separate level field and the whole flags word from another
 * instance.
 */
package com.belvovio.signature.internal.shapes4;

class CellFormatFlags {
    void copyFrom(CellFormatFlags src, CopyOptions options) {
        index = src.index;
        name = src.name;
        level = src.level;
        flags = src.flags;
    }

    boolean isVisible() {
        return (flags & (1 << 0)) != 0;
    }

    void setVisible(boolean value) {
        if (value)
            flags |= (1 << 0);
        else
            flags &= ~(1 << 0);
    }

    boolean isEnabled() {
        return (flags & (1 << 1)) != 0;
    }

    void setEnabled(boolean value) {
        if (value)
            flags |= (1 << 1);
        else
            flags &= ~(1 << 1);
    }

    boolean isLocked() {
        return (flags & (1 << 2)) != 0;
    }

    void setLocked(boolean value) {
        if (value)
            flags |= (1 << 2);
        else
            flags &= ~(1 << 2);
    }

    boolean isHidden() {
        return (flags & (1 << 3)) != 0;
    }

    void setHidden(boolean value) {
        if (value)
            flags |= (1 << 3);
        else
            flags &= ~(1 << 3);
    }

    boolean isSelected() {
        // Selected uses bit 5 and expanded uses bit 4, so the bit order does not follow the order
        // of the accessors.
        return (flags & (1 << 5)) != 0;
    }

    void setSelected(boolean value) {
        if (value)
            flags |= (1 << 5);
        else
            flags &= ~(1 << 5);
    }

    boolean isExpanded() {
        return (flags & (1 << 4)) != 0;
    }

    void setExpanded(boolean value) {
        if (value)
            flags |= (1 << 4);
        else
            flags &= ~(1 << 4);
    }

    // level is kept in bits 8..15 of flags
    int getLevel() {
        return (flags >> 8) & 0xFF;
    }

    void setLevel(int level) {
        // Bits 8..15 are cleared first so an old level cannot OR into the new one; for example,
        // old level 3 followed by setLevel(4) gives 4, not 7. Only 0..255 fits, because level is
        // shifted without masking.
        flags &= ~0xFF00;
        flags |= (level << 8);
    }

    int index;
    String name;
    /**
     * The level field is separate from the level packed in flags: getLevel and setLevel only touch
     * flags, and copyFrom is the only method here that reads this field.
     */
    int level = -1;

    int flags = 0;
}
