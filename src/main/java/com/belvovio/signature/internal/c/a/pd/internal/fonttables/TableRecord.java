/*
 * Holds four ints, start, end, length and count, and gives them ordering, value equality, a packed
 * hash and a short text form. compareTo and compareRecord order by the fields in that sequence,
 * while equals and equalsRecord compare all four.
 */
package com.belvovio.signature.internal.c.a.pd.internal.fonttables;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObjectHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

public class TableRecord implements Comparable {

    protected int start;
    protected int end;
    protected int length;
    protected int count;

    public TableRecord(int start, int end, int length, int count) {
        this.start = start;
        this.end = end;
        this.length = length;
        this.count = count;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public int getLength() {
        return length;
    }

    public int getCount() {
        return count;
    }

    @Override
    public String toString() {
        TextBuilder sb = new TextBuilder();

        // With start 5, end 255, length 16 and count 2 this yields P=5, E=0xff, L=0x10, N=2: end
        // and length go through the x format, while start and count are decimal.
        sb.append("P=");
        sb.appendInt(start);
        sb.append(", E=0x");
        sb.append(StringHelper.format("{0:x}", new Object[]{Integer.valueOf(end)}));
        sb.append(", L=0x");
        sb.append(StringHelper.format("{0:x}", new Object[]{Integer.valueOf(length)}));
        sb.append(", N=");
        sb.appendInt(count);

        return sb.toString();
    }

    public int compareRecord(TableRecord other) {
        TableRecord that = TypeConverter.tryCast(other, TableRecord.class);
        // Compares field by field and returns the first non-zero difference, so (1, 10, ...)
        // against (1, 12, ...) gives 10 − 12 = −2 without looking at length or count.
        if (this.start != that.start) {
            return this.start - that.start;
        }
        if (this.end != that.end) {
            return this.end - that.end;
        }
        if (this.length != that.length) {
            return this.length - that.length;
        }
        return this.count - that.count;
    }

    public boolean equalsRecord(TableRecord other) {
        if (ObjectHelper.referenceEquals(null, other)) {
            return false;
        }
        if (ObjectHelper.referenceEquals(this, other)) {
            return true;
        }
        return (other.start == this.start
                && other.end == this.end
                && other.length == this.length
                && other.count == this.count);
    }

    @Override
    public boolean equals(Object x) {
        if (ObjectHelper.referenceEquals(null, x)) {
            return false;
        }
        if (ObjectHelper.referenceEquals(this, x)) {
            return true;
        }
        // Requires x's type to be exactly TableRecord, so an instance of a subclass is not equal
        // here even when equalsRecord would match its fields.
        if (ObjectHelper.getType(x) != TypeConverter.typeOf(TableRecord.class)) {
            return false;
        }
        return equalsRecord((TableRecord) x);
    }

    @Override
    public int hashCode() {
        // Packs the low 6 bits of end into bits 26 to 31, count's low 6 bits into 16 to 21,
        // start's low 4 bits into 12 to 15 and length's low 8 bits into 0 to 7. For example, start
        // 5, end 255, length 16 and count 2 give 0xFC025010.
        return (end & 0x3F) << 26 | (count & 0x3F) << 16 | (start & 0xF) << 12 | length & 0xFF;
    }

    public static boolean areEqual(TableRecord left, TableRecord right) {
        return ObjectHelper.equals(left, right);
    }

    public static boolean areNotEqual(TableRecord left, TableRecord right) {
        return !ObjectHelper.equals(left, right);
    }

    public int compareTo(Object o) {
        // Casts without a check, so a non-null argument of another type throws ClassCastException.
        return compareRecord((TableRecord) o);
    }
}
