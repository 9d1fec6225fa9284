/*
 * Holds number-format settings as a complex attribute created with an empty author name and the
 * default revision date: grouping and scientific flags, three per-digit arrays of nine slots each,
 * and a format string. hashCode folds every field into one value by repeated multiply-by-397 and
 * xor. Cloning goes through the superclass clone, and a CloneNotSupportedException is rethrown as
 * IllegalStateException.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BooleanHash;
import com.belvovio.signature.internal.document.layout.internal.RevisionDate;

final class NumberFormatAttributes extends AuthorInfo implements ComplexAttribute, Cloneable {
    private boolean groupingUsed;
    private boolean scientific;
    private byte[] digitFlags = new byte[9];
    private int[] digitValues = new int[9];
    private int[] digitCounts = new int[9];
    private String numberFormat = "";

    NumberFormatAttributes() {
        super("", RevisionDate.DEFAULT);
    }

    @Override
    public final int hashCode() {
        // The seed combines the two boolean hashes, and each array slot then folds in as hash *
        // 397 ^ slot. A null format string is skipped rather than hashed.
        int hash = BooleanHash.hash(this.groupingUsed) * 397 ^ BooleanHash.hash(this.scientific);
        byte[] flags = this.digitFlags;
        for (int i = 0; i < flags.length; ++i) {
            hash = hash * 397 ^ flags[i];
        }

        int[] values = this.digitValues;
        for (int i = 0; i < values.length; ++i) {
            hash = hash * 397 ^ values[i];
        }

        int[] counts = this.digitCounts;
        for (int i = 0; i < counts.length; ++i) {
            hash = hash * 397 ^ counts[i];
        }

        if (this.numberFormat != null) {
            hash = hash * 397 ^ this.numberFormat.hashCode();
        }

        return hash;
    }

    /**
     * The attribute is present when grouping is on, or when hasDigits finds a digit setting.
     */
    final boolean isPresent() {
        return this.groupingUsed || this.hasDigits();
    }

    final boolean hasDigits() {
        // Digits count only in scientific mode, and then only when at least one value differs from
        // 23; nine values of 23 give false.
        if (this.scientific) {
            int[] values = this.digitValues;

            for (int i = 0; i < values.length; ++i) {
                if (values[i] != 23) {
                    return true;
                }
            }
        }

        return false;
    }

    final boolean isGroupingUsed() {
        return this.groupingUsed;
    }

    final void setGroupingUsed(boolean groupingUsed) {
        this.groupingUsed = groupingUsed;
    }

    final boolean isScientific() {
        return this.scientific;
    }

    final void setScientific(boolean scientific) {
        this.scientific = scientific;
    }

    /**
     * The live arrays are returned, so writing into them changes this object's state and its
     * hashCode.
     */
    final byte[] getDigitFlags() {
        return this.digitFlags;
    }

    final int[] getDigitValues() {
        return this.digitValues;
    }

    final int[] getDigitCounts() {
        return this.digitCounts;
    }

    final String getNumberFormat() {
        return this.numberFormat;
    }

    final void setNumberFormat(String numberFormat) {
        this.numberFormat = numberFormat;
    }

    @Override
    @ReservedForInternalUse
    @Deprecated
    public final boolean isInheritedComplexAttr() {
        return false;
    }

    @Override
    public final ComplexAttribute deepCloneComplexAttr() {
        return (NumberFormatAttributes) this.memberwiseClone();
    }

    private Object memberwiseClone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
