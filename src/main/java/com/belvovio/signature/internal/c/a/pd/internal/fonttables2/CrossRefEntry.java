/*
 * Holds one numbered entry with an optional offset and generation plus a size, and defines
 * identity for such entries. Equality and hashing depend only on the object number, so two entries
 * with different offsets or sizes still count as equal. Two shared comparators order entries by
 * object number or by generation, and toString renders the fields as a bracketed list.
 */
package com.belvovio.signature.internal.c.a.pd.internal.fonttables2;

import com.belvovio.signature.internal.c.a.pd.internal.codec.IntCodec;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

import java.util.Comparator;

public class CrossRefEntry {
    public static GenerationComparer generationComparer = new GenerationComparer();
    public static ObjectNumberComparer objectNumberComparer = new ObjectNumberComparer();

    private int objectNumber;
    private int generation;
    /**
     * Tells a generation of 0 that was given apart from the 0 default set by the shorter
     * constructors; hasOffset does the same for offset.
     */
    private boolean hasGeneration;

    private long offset;
    private boolean hasOffset;
    private int size;
    /**
     * Each constructor shown sets this to true.
     */
    private boolean valid;

    public CrossRefEntry(int objectNumber, long offset, int generation, int size) {
        this.objectNumber = objectNumber;

        this.offset = offset;
        hasOffset = true;

        this.generation = generation;
        hasGeneration = true;

        this.size = size;

        valid = true;
    }

    /**
     * Used when only the number and size are known; offset and generation are left unset.
     */
    public CrossRefEntry(int objectNumber, int size) {
        this.objectNumber = objectNumber;

        offset = 0;
        hasOffset = false;

        generation = 0;
        hasGeneration = false;

        this.size = size;

        valid = true;
    }

    public CrossRefEntry(int objectNumber) {
        this.objectNumber = objectNumber;

        offset = 0;
        hasOffset = false;

        generation = 0;
        hasGeneration = false;

        size = 0;

        valid = true;
    }

    public static boolean same(CrossRefEntry a, CrossRefEntry b) {
        return ObjectHelper.equals(a, b);
    }

    public static boolean notSame(CrossRefEntry a, CrossRefEntry b) {
        return !ObjectHelper.equals(a, b);
    }

    /**
     * Compares object numbers only, with no check of the other object's class, unlike equals.
     */
    public boolean sameAs(CrossRefEntry other) {
        if (ObjectHelper.referenceEquals(null, other)) {
            return false;
        }

        if (ObjectHelper.referenceEquals(this, other)) {
            return true;
        }

        return other.objectNumber == objectNumber;
    }

    @Override
    public boolean equals(Object obj) {
        if (ObjectHelper.referenceEquals(null, obj)) {
            return false;
        }

        if (ObjectHelper.referenceEquals(this, obj)) {
            return true;
        }

        // Requires the exact runtime class, so an instance of a subclass never equals a plain
        // entry, even with the same number.
        if (ObjectHelper.getType(obj) != TypeConverter.typeOf(CrossRefEntry.class)) {
            return false;
        }

        return sameAs((CrossRefEntry) obj);
    }

    @Override
    public int hashCode() {
        // Matches equals, which looks only at the object number, so equal entries hash alike.
        return objectNumber;
    }

    public int getObjectNumber() {
        return objectNumber;
    }

    public int getGeneration() {
        return generation;
    }

    public boolean isGenerationSet() {
        return hasGeneration;
    }

    public int getSize() {
        return size;
    }

    public boolean isValid() {
        return valid;
    }

    public long getOffset() {
        return offset;
    }

    public boolean hasOffsetSet() {
        return hasOffset;
    }

    @Override
    public String toString() {
        TextBuilder2 text = new TextBuilder2();
        text.append("[");
        text.append(IntCodec.intToString(objectNumber));
        text.append(", ");
        // The object number is written in decimal; the remaining three fields go through the {0:x}
        // pattern.
        text.append(StringHelper.format("{0:x}", new Object[]{Long.valueOf(offset)}));
        text.append(", ");
        text.append(StringHelper.format("{0:x}", new Object[]{Integer.valueOf(generation)}));
        text.append(", ");
        text.append(StringHelper.format("{0:x}", new Object[]{Integer.valueOf(size)}));
        text.append("]");
        return text.toString();
    }

    public static class ObjectNumberComparer implements Comparator {
        public int compareObjectNumbers(CrossRefEntry x, CrossRefEntry y) {
            // The sign of the difference orders the pair: numbers 3 and 7 give -4, so 3 sorts
            // first.
            return x.objectNumber - y.objectNumber;
        }

        @Override
        public int compare(Object x, Object y) {
            // Raw Comparator, so any argument that is not a CrossRefEntry fails the cast with
            // ClassCastException.
            return compareObjectNumbers((CrossRefEntry) x, (CrossRefEntry) y);
        }
    }

    public static class GenerationComparer implements Comparator {
        public int compareGenerations(CrossRefEntry x, CrossRefEntry y) {
            // Orders by generation alone; entries whose generation was never set compare as
            // generation 0.
            return x.generation - y.generation;
        }

        @Override
        public int compare(Object x, Object y) {
            return compareGenerations((CrossRefEntry) x, (CrossRefEntry) y);
        }
    }
}
