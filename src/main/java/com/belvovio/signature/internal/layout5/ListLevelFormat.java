/*
 * Holds a list's override for one level: a start-at value with its override flag, a
 * formatting-override flag, level and list indexes, and the ListLevel it owns. getEffectiveStart,
 * equalsFormat and hashCode each read the two flags to decide whether the start value counts or
 * only the level does.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BooleanHash;
import com.belvovio.signature.internal.document.layout.internal.GlyphEntry;
import com.belvovio.signature.internal.document.layout.internal.StringSet;

final class ListLevelFormat implements Cloneable {
    int startAt;
    boolean isStartAtOverridden;
    boolean isFormattingOverridden;
    int levelIndex;
    int listIndex;
    private ListLevel listLevel;

    ListLevelFormat() {
        startAt = 1;
    }

    ListLevelFormat(DocumentBase document, int level) {
        startAt = 1;
        listLevel = new ListLevel(document, level);
    }

    /**
     * The shallow clone would share the ListLevel, so it is replaced with a copy made for the
     * given document; a level must already be set.
     */
    final ListLevelFormat deepCopy(DocumentBase document) {
        ListLevelFormat copy = (ListLevelFormat) memberwiseClone();
        ListLevel result = listLevel.copy(document);
        copy.listLevel = result;
        return copy;
    }

    final int getEffectiveStart() {
        if (isStartAtOverridden && isFormattingOverridden) {
            return listLevel.getStartAt();
        }
        return startAt;
    }

    final ListLevel getListLevel() {
        return listLevel;
    }

    /**
     * A level can be assigned only once; assigning again, even the same object, throws.
     */
    final void setListLevel(ListLevel value) {
        if (listLevel != null) {
            throw new IllegalStateException("ListLevel object already assigned.");
        }
        listLevel = value;
    }

    /**
     * Example: equal levels, neither overriding formatting, both with isStartAtOverridden false
     * and startAt 1 and 5 compare equal, because the start is ignored without a start override.
     */
    final boolean equalsFormat(ListLevelFormat other, StringSet<GlyphEntry> set) {
        boolean sameLevel = listLevel.isSameAs(other.listLevel, set);
        if (!sameLevel) {
            return false;
        }
        if (isFormattingOverridden || other.isFormattingOverridden) {
            return true;
        }
        return isStartAtOverridden == other.isStartAtOverridden && (!isStartAtOverridden || startAt == other.startAt);
    }

    @Override
    public final int hashCode() {
        int result = listLevel.hashCode();
        if (isFormattingOverridden) {
            return result;
        }
        result *= 397;
        int i = BooleanHash.hash(isStartAtOverridden);
        result ^= i;
        if (isStartAtOverridden) {
            result *= 397;
            result ^= startAt;
        }
        return result;
    }

    private Object memberwiseClone() {
        try {
            return clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
