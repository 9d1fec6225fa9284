package com.belvovio.signature.internal.emfplus;

import com.belvovio.signature.internal.gdiplus.enums.PaletteStyleFlags;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.buffer3.TextBuilder2;
import com.belvovio.signature.internal.c.a.s.internal.vector.DocumentUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.EnumFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

/**
 * Palette class
 */
public final class PaletteObject extends EmfPlusData {
    /**
     * Palette style flags of the object
     */
    private long flags;

    /**
     * The flags are a bit set. toString prints them through the PaletteStyleFlags enum formatter.
     */
    public final long getFlags() {
        return flags;
    }

    public final void setFlags(long value) {
        flags = value;
    }

    /**
     * Count of color entries in the palette
     */
    private long paletteCount;

    /**
     * No code here ties paletteCount to entries.length. sizeInBytes uses this count, not the
     * array, so keep the two in step when building a palette.
     */
    public final long getPaletteCount() {
        return paletteCount;
    }

    public final void setPaletteCount(long value) {
        paletteCount = value;
    }

    /**
     * Color entries of the palette
     */
    private ArgbColor[] entries;

    public final ArgbColor[] getEntries() {
        return entries;
    }

    public final void setEntries(ArgbColor[] value) {
        entries = value;
    }

    /**
     * Checks equality of the palette object to the passed parameter
     *
     * @param paletteObject The palette object to check equality
     * @return True if equal or False otherwise
     */
    private boolean equalsPalette(PaletteObject paletteObject) {
        // Flags and count are compared as raw longs. The entries go through
        // DocumentUtils.objectArraysEqual, so separate arrays can still compare equal.
        return flags == paletteObject.flags
                && paletteCount == paletteObject.paletteCount
                && DocumentUtils.objectArraysEqual(entries, paletteObject.entries);
    }

    /**
     * Determines whether the specified System.Object is equal to the current System.Object.
     *
     * @param value The System.Object to compare with the current System.Object.
     * @return true if the specified System.Object is equal to the current System.Object; otherwise, false.
     */
    @Override
    public boolean equals(Object value) {
        if (ObjectUtils.referenceEquals(null, value)) {
            return false;
        }

        if (ObjectUtils.referenceEquals(this, value)) {
            return true;
        }
        // The class is final, so the isInstance test matches exactly PaletteObject. The && stops
        // before the cast whenever the test fails.
        return TypeHelper.isInstance(value, PaletteObject.class) && this.equalsPalette((PaletteObject) ((value instanceof PaletteObject) ? value : null));
    }

    /**
     * Serves as a hash function for a particular type.
     *
     * @return A hash code for the current System.Object.
     */
    @Override
    public int hashCode() {
        // The int cast keeps only the low 32 bits of each long field. Each later step multiplies
        // by 397 and XORs the next field; overflow simply wraps.
        int hashCode = (int) flags;
        hashCode = (hashCode * 397) ^ (int) paletteCount;
        // A null entries array adds 0, so palettes that differ only by a null array hash alike.
        hashCode = (hashCode * 397) ^ (entries != null ? SystemArray.wrap((Object) entries).hashCode() : 0);

        return hashCode;
    }

    /**
     * Gets the size of this instance in bytes
     *
     * @return Size of this instance in bytes
     */
    @Override
    public int sizeInBytes() {
        // palette count is treated as an unsigned 32-bit value
        return (int) (8L + ((getPaletteCount() & 0xffffffffL) * 4L & 0xffffffffL));
    }

    /**
     * Returns a String that represents the current object.
     *
     * @return A String that represents the current object.
     */
    @Override
    public String toString() {
        // Each entry is written followed by ", ", so the printed list ends with a trailing
        // separator.
        final TextBuilder2 argbValues = new TextBuilder2();
        argbValues.clear();
        final ArgbColor[] values = getEntries();
        for (int i = 0; i < values.length; i++) {
            final ArgbColor item = values[i];
            argbValues.add(StringHelper.concat(new String[]{item.toString(), ", "}));
        }
        // paletteCount is printed as stored, not as the number of entries listed.
        return StringHelper.format("[PaletteStyleFlags: {0}, PaletteCount: {1}, PaletteEntries: [{2}]",
                new Object[]{EnumFormatter.format(PaletteStyleFlags.class, this.flags),
                this.paletteCount,
                argbValues});
    }
}
