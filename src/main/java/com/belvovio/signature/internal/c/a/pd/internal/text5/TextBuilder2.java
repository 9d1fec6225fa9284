/*
 * Maintains a mutable text buffer: characters live in a char array whose first length slots hold
 * the content, with spare slots after them for growth up to a fixed maximum capacity. Before
 * changing the array, mutating methods call grow whenever a cached string is held, and several
 * call it unconditionally. grow enlarges the array when needed and always clears the cache, so
 * toString can reuse one built String until the next change. Appends and inserts make room through
 * grow first, then write with writeString, copyChars, moveChars or setChar. Removals and
 * replacements shift the tail inside the same array.
 */
package com.belvovio.signature.internal.c.a.pd.internal.text5;

import com.belvovio.signature.internal.calendar.CultureInfo2;
import com.belvovio.signature.internal.core.engine.pd.internal.annotations.IndexerName;
import com.belvovio.signature.internal.core.engine.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.core.engine.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.core.engine.pd.internal.ms.System.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.core.engine.pd.internal.ms.System.Decimal2;
import com.belvovio.signature.internal.core.engine.pd.internal.ms.System.Environment2;
import com.belvovio.signature.internal.core.engine.pd.internal.ms.System.FloatUtil;
import com.belvovio.signature.internal.core.engine.pd.internal.ms.System.IFormatProvider2;
import com.belvovio.signature.internal.core.engine.pd.internal.ms.System.IndexOutOfRangeException;
import com.belvovio.signature.internal.core.engine.pd.internal.ms.System.NotSupportedException3;
import com.belvovio.signature.internal.core.engine.pd.internal.ms.System.NullReferenceException;
import com.belvovio.signature.internal.core.engine.pd.internal.ms.System.SerializableMarker;
import com.belvovio.signature.internal.core.engine.pd.internal.ms.System.StringHelper;

import java.util.Arrays;

/**
 * Instances are not synchronized, and each method assumes the array, length and cache are only
 * changed through these methods.
 */
@SerializableMarker
public final class TextBuilder2 {

    /**
     * Only indexes below length are content. Slots past it may keep stale characters after remove
     * or a shrinking setLength.
     */
    private char[] chars;

    /**
     * Delegates with Integer.MAX_VALUE as the maximum, so only the argument checks and memory
     * limit growth.
     */
    public TextBuilder2(String value, int startIndex, int length, int capacity) { this(value, startIndex, length, capacity, Integer.MAX_VALUE); }

    private TextBuilder2(String value, int startIndex, int length, int capacity, int maxCapacity) {
        if (null == value)
            value = "";
        if (startIndex < 0)
            throw new ArgumentOutOfRangeException2("startIndex", Integer.valueOf(startIndex), "StartIndex cannot be less than zero.");
        if (length < 0)
            throw new ArgumentOutOfRangeException2("length", Integer.valueOf(length), "Length cannot be less than zero.");
        if (capacity < 0)
            throw new ArgumentOutOfRangeException2("capacity", Integer.valueOf(capacity), "capacity must be greater than zero.");
        if (maxCapacity < 1)
            throw new ArgumentOutOfRangeException2("maxCapacity", "maxCapacity is less than one.");
        if (capacity > maxCapacity)
            throw new ArgumentOutOfRangeException2("capacity", "Capacity exceeds maximum capacity.");
        // Compares against value.length() - length rather than adding startIndex and length. For
        // example, with "hello", startIndex 3 and length 3, 3 > 2 throws.
        if (startIndex > value.length() - length)
            throw new ArgumentOutOfRangeException2("startIndex", Integer.valueOf(startIndex), "StartIndex and length must refer to a location within the string.");
        // A zero capacity becomes 16 when the maximum allows it. Otherwise the builder starts with
        // an empty array and the empty string already cached.
        if (capacity == 0) {
            if (maxCapacity > defaultCapacity)
                capacity = defaultCapacity;
            else {
                chars = new char[0];
                cachedString = StringHelper.EMPTY;
            }
        }
        this.maxCapacity = maxCapacity;
        // chars is still null here unless the zero-capacity branch set it, and the array is sized
        // to fit at least the copied text.
        if (chars == null)
            chars = new char[length > capacity ? length : capacity];
        if (length > 0) {
            writeString(0, value, startIndex, length);
        }
        // Length is set only after the copy, so a failed copy leaves no partial content counted.
        this.length = length;
    }

    /**
     * Goes through the String constructor with null, giving a zero-length array and the empty
     * string as cache.
     */
    public TextBuilder2() {
        this(null);
    }

    public TextBuilder2(int capacity) { this(StringHelper.EMPTY, 0, 0, capacity); }

    public TextBuilder2(int capacity, int maxCapacity) { this(StringHelper.EMPTY, 0, 0, capacity, maxCapacity); }

    /**
     * Skips the checks of the other constructors, taking a char copy of value and caching value
     * itself so the first toString needs no copy.
     */
    public TextBuilder2(String value) {
        if (value == null) value = StringHelper.EMPTY;
        this.length = value.length();
        this.chars = value.toCharArray();
        this.cachedString = value;
        this.maxCapacity = Integer.MAX_VALUE;
    }

    public TextBuilder2(String value, int capacity) {
        this((value == null ? "" : value), 0, (value == null ? 0 : value.length()), capacity);
    }

    public int getMaxCapacity() { return maxCapacity; }

    /**
     * An empty array reports the capacity it would get on first growth. For example, with
     * maxCapacity 10 this returns 10, not 16.
     */
    public int getCapacity() { return chars.length == 0 ? Math.min(maxCapacity, defaultCapacity) : chars.length; }

    /**
     * grow only ever enlarges the array, so a capacity between length and the current size keeps
     * the array but still drops the cache.
     */
    public void setCapacity(int capacity) {
        if (capacity < length)
            throw new ArgumentException3("Capacity must be larger than length");
        if (capacity > maxCapacity)
            throw new ArgumentOutOfRangeException2("value", "Should be less than or equal to MaxCapacity");
        grow(capacity);
    }

    public int getLength() { return length; }

    /**
     * Lengths above maxCapacity are rejected before any change.
     */
    public void setLength(int newLength) {
        if (newLength < 0 || newLength > maxCapacity) throw new ArgumentOutOfRangeException2();
        if (newLength == length) return;

        if (newLength < length) {
            // newLength is below length and so within the array, so grow only clears the cache
            // here before the length is cut.
            grow(newLength);
            length = newLength;
        } else {
            // Growing pads with '\0' characters, for example from "ab" to length 4 gives "ab\0\0".
            appendRepeated((char) 0, newLength - length);
        }
    }

    @IndexerName(value = "Chars")
    public char charAt(int index) {
        if (index >= length || index < 0) throw new IndexOutOfRangeException();
        return chars[index];
    }

    @IndexerName(value = "Chars")
    public void setCharAt(int index, char value) {
        if (index >= length || index < 0) throw new IndexOutOfRangeException();
        // grow(length) never enlarges the array here; it only drops the cached string so the next
        // toString sees the change.
        if (cachedString != null) grow(length);
        setChar(index, value);
    }

    @Override
    public String toString() {
        // An empty builder returns the shared empty string without caching, and otherwise the
        // built string is cached until the next mutation.
        if (length == 0) return StringHelper.EMPTY;
        else if (cachedString == null)
            cachedString = (chars.length == length ? new String(chars) : new String(chars, 0, length));

        return cachedString;
    }

    public String substring(int startIndex, int len) {
        // For example, length 5 with startIndex 3 and len 3 fails because 3 > 5 - 3.
        if (startIndex < 0 || len < 0 || startIndex > length - len) throw new ArgumentOutOfRangeException2();

        String s = toString();

        // Asking for the whole content returns the cached string itself.
        if (startIndex == 0 && len == length) return s;

        return StringHelper.substring(s, startIndex, len);
    }

    /**
     * Returns the actual array size, which can exceed the request because grow doubles. For
     * example, 16 slots asked for 17 gives 32.
     */
    public int ensureCapacity(int capacity) {
        if (capacity < 0)
            throw new ArgumentOutOfRangeException2("Capacity must be greater than 0.");

        if (capacity <= this.chars.length) return this.chars.length;
        grow(capacity);
        return this.chars.length;
    }

    /**
     * Both toString calls may build and cache strings on the two builders.
     */
    public boolean contentEquals(TextBuilder2 other) {
        if (other == null) return false;
        return length == other.getLength() && StringHelper.areEqual(toString(), other.toString());
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        return contentEquals((TextBuilder2)o);
    }

    @Override
    public int hashCode() {
        // Hashes only the first length characters, so stale slots past the end do not break
        // agreement with equals.
        return 31 * length + (chars != null ? Arrays.hashCode(Arrays.copyOf(chars, length)) : 0);
    }

    public TextBuilder2 remove(int startIndex, int count) {
        if (startIndex < 0 || count < 0 || startIndex > length - count)
            throw new ArgumentOutOfRangeException2();

        // Drops the cached string before shifting. The array never needs to grow for a removal.
        if (cachedString != null) grow(length);

        // Shifts the tail left over the removed range. For "abcdef" with remove(1, 2), "def" moves
        // to index 1, giving "adef" with length 4.
        if ((length - (startIndex + count)) > 0) {
            copyChars(startIndex, chars, startIndex + count, (length - (startIndex + count)));
        }

        length -= count;

        return this;
    }

    public TextBuilder2 replace(char oldChar, char newChar) {
        return replace(oldChar, newChar, 0, length);
    }

    public TextBuilder2 replace(char oldChar, char newChar, int startIndex, int count) {
        if (startIndex > length - count || startIndex < 0 || count < 0)
            throw new ArgumentOutOfRangeException2();
        // grow(chars.length) never reallocates; it only discards the cached string before
        // characters are overwritten.
        if (cachedString != null) grow(chars.length);

        for (int i = startIndex; i < startIndex + count; i++) {
            if (chars[i] == oldChar) {
                setChar(i, newChar);
            }
        }

        return this;
    }

    public TextBuilder2 replace(String oldValue, String newValue) {
        return replace(oldValue, newValue, 0, length);
    }

    public TextBuilder2 replace(String oldValue, String newValue, int startIndex, int count) {
        if (oldValue == null)
            throw new ArgumentNullException2("The old value cannot be null.");

        if (startIndex < 0 || count < 0 || startIndex > length - count)
            throw new ArgumentOutOfRangeException2();

        if (oldValue.length() == 0)
            throw new ArgumentException3("The old value cannot be zero length.");

        // Only the window startIndex..startIndex+count is copied out and searched, so matches
        // crossing its edges are not replaced.
        char[] cs = new char[count];
        System.arraycopy(this.chars, startIndex, cs, 0, count);
        String original = new String(cs);

        String replaced = StringHelper.replace(original, oldValue, newValue);
        // An unchanged window returns early, so the buffer and cache stay untouched.
        if (StringHelper.areEqual(replaced, original)) return this;

        // The new total is the replaced window plus the characters outside it, and this call also
        // clears the cache.
        grow(replaced.length() + (this.length - count));

        // Shift the tail so the replaced segment fits exactly.
        if (replaced.length() < count) {
            // A shorter result pulls the tail left and a longer one pushes it right. For "aXbc"
            // with ("X", "YY", 0, 2), the window "aX" becomes "aYY", "bc" moves from index 2 to 3,
            // and the result is "aYYbc" with length 5.
            copyChars(startIndex + replaced.length(), this.chars, startIndex + count, this.length - startIndex - count);
        } else if (replaced.length() > count) {
            moveChars(startIndex + replaced.length(), this.chars, startIndex + count, this.length - startIndex - count);
        }

        writeString(startIndex, replaced, 0, replaced.length());
        this.length = replaced.length() + (this.length - count);

        return this;
    }

    /**
     * A null array is ignored. The array is reallocated only when it is too small, but the cache
     * is dropped whenever one exists.
     */
    public TextBuilder2 append(char[] cs) {
        if (cs == null) return this;

        int newLength = length + cs.length;
        if (cachedString != null || chars.length < newLength) {
            grow(newLength);
        }
        copyChars(length, cs, 0, cs.length);
        length = newLength;
        return this;
    }

    public TextBuilder2 append(String value) {
        if (value == null) {
            return this;
        }

        // An empty builder can adopt the string's characters directly.
        if (length == 0 && value.length() < maxCapacity && value.length() > chars.length) {
            // Adoption needs the string to be longer than the current array and shorter than
            // maxCapacity, so an array that already fits is reused instead. Caching value lets
            // toString return it without building a copy.
            length = value.length();
            chars = value.toCharArray();
            cachedString = value;
            return this;
        }

        // In the general path the characters are copied after the current content, growing only if
        // needed or if a cache must be dropped.
        int newLength = length + value.length();
        if (cachedString != null || chars.length < newLength) {
            grow(newLength);
        }
        writeString(length, value, 0, value.length());
        length = newLength;
        return this;
    }

    public TextBuilder2 append(boolean value) {
        return append(Boolean.toString(value));
    }

    public TextBuilder2 append(Decimal2 value) {
        return append(value.toString());
    }

    /**
     * Numeric and boolean values are turned into Java's standard text form and appended as
     * strings, with floats going through FloatUtil.
     */
    public TextBuilder2 append(double value) {
        return append(Double.toString(value));
    }

    public TextBuilder2 append(short value) {
        return append(Short.toString(value));
    }

    public TextBuilder2 append(int value) {
        return append(Integer.toString(value));
    }

    public TextBuilder2 append(long value) {
        return append(Long.toString(value));
    }

    /**
     * A null object is ignored rather than appended as text.
     */
    public TextBuilder2 append(Object value) {
        if (value == null) {
            return this;
        }
        return append(value.toString());
    }

    public TextBuilder2 append(byte value) {
        return append(Byte.toString(value));
    }

    public TextBuilder2 append(float value) {
        return append(FloatUtil.floatToString(value));
    }

    /**
     * Writes the single character in place without building a string.
     */
    public TextBuilder2 append(char value) {
        int newLength = length + 1;
        if (cachedString != null || chars.length < newLength) {
            grow(newLength);
        }
        setChar(length, value);
        length = newLength;
        return this;
    }

    /**
     * grow is always called, so even a count of 0 clears the cache. Length advances one character
     * at a time.
     */
    public TextBuilder2 appendRepeated(char value, int count) {
        if (count < 0) throw new ArgumentOutOfRangeException2();
        grow((length + count));

        for (int i = 0; i < count; i++) {
            setChar((this.length++), value);
        }

        return this;
    }

    /**
     * A null array is accepted only with startIndex and count both 0. Any other range on null
     * throws.
     */
    public TextBuilder2 append(char[] cs, int startIndex, int count) {
        if (cs == null) {
            if (startIndex == 0 && count == 0) {
                return this;
            }
            throw new ArgumentNullException2("value");
        }

        if (count < 0 || startIndex < 0 || startIndex > cs.length - count) {
            throw new ArgumentOutOfRangeException2();
        }

        int newLength = this.length + count;

        grow(newLength);
        copyChars(this.length, cs, startIndex, count);
        this.length = newLength;

        return this;
    }

    /**
     * A null value is ignored unless both startIndex and count are non-zero, so (null, 0, 5)
     * returns the builder unchanged.
     */
    public TextBuilder2 append(String value, int startIndex, int count) {
        if (value == null) {
            if (startIndex != 0 && count != 0)
                throw new ArgumentNullException2("value");
            return this;
        }
        if (count < 0 || startIndex < 0 || startIndex > value.length() - count)
            throw new ArgumentOutOfRangeException2();

        int newLength = length + count;

        if (cachedString != null || chars.length < newLength) {
            grow(newLength);
        }

        writeString(length, value, startIndex, count);
        length = newLength;
        return this;
    }

    public TextBuilder2 appendNewLine() {
        return append(Environment2.newLine);
    }

    /**
     * A null value appends only the line separator, because append(String) ignores null.
     */
    public TextBuilder2 appendLine(String value) {
        return append(value).append(Environment2.newLine);
    }

    public TextBuilder2 appendFormat(String format, Object... args) {
        return appendFormat(null, format, args);
    }

    /**
     * Only the exact invariantCulture instance, compared by reference, is accepted. The append
     * then passes a null provider to StringHelper.format.
     */
    public static TextBuilder2 format(TextBuilder2 builder, IFormatProvider2 provider, String format, Object... args) {
        if (builder == null) {
            throw new NullReferenceException();
        }
        if (provider == CultureInfo2.invariantCulture())
            return builder.appendFormat(format, args);
        throw new NotSupportedException3();
    }

    /**
     * A null format is reported ahead of null args.
     */
    public static TextBuilder2 format(TextBuilder2 builder, String format, Object... args) {
        if (builder == null)
            throw new NullReferenceException();
        if (format == null || args == null)
            throw new ArgumentNullException2(format == null ? "format" : "args");

        return builder.appendFormat(format, args);
    }

    /**
     * A null newStr is treated as "", so matches are deleted.
     */
    public static TextBuilder2 replace(TextBuilder2 builder, String oldStr, String newStr) {
        if (builder == null) {
            throw new NullReferenceException();
        }

        if (oldStr == null) {
            throw new ArgumentNullException2("oldStr");
        }

        if("".equals(oldStr)) {
            throw new ArgumentException3("oldStr");
        }

        if(newStr == null) {
            newStr = "";
        }

        return builder.replace(oldStr, newStr);
    }

    /**
     * The formatted text is written into this builder by StringHelper.format rather than returned.
     */
    public TextBuilder2 appendFormat(IFormatProvider2 provider, String format, Object... args) {
        StringHelper.format(this, provider, format, args);
        return this;
    }

    public TextBuilder2 insert(int index, char[] cs) {
        return insert(index, new String(cs));
    }

    /**
     * The index is checked before the null or empty test, so an invalid index throws even when
     * nothing would be inserted.
     */
    public TextBuilder2 insert(int index, String value) {
        if ((index > this.length) || (index < 0))
            throw new ArgumentOutOfRangeException2();

        if ((value == null) || (value.length() == 0))
            return this;

        grow((this.length + value.length()));
        // Shifts the tail right by the inserted length before writing. For "abc" with insert(1,
        // "XY"), "bc" moves to index 3 and the result is "aXYbc".
        moveChars((index + value.length()), this.chars, index, (this.length - index));
        writeString(index, value, 0, value.length());
        length += value.length();
        return this;
    }

    public TextBuilder2 insert(int index, boolean value) {
        return insert(index, Boolean.toString(value));
    }

    /**
     * Same shifting as the string insert, but moves the tail by one slot and writes the character
     * directly.
     */
    public TextBuilder2 insert(int index, char value) {
        if ((index > length) || (index < 0))
            throw new ArgumentOutOfRangeException2("index");

        grow((length + 1));
        moveChars((index + 1), chars, index, (length - index));

        setChar(index, value);
        length += 1;

        return this;
    }

    public TextBuilder2 insert(int index, Decimal2 value) {
        return insert(index, value.toString());
    }

    public TextBuilder2 insert(int index, double value) {
        return insert(index, Double.toString(value));
    }

    public TextBuilder2 insert(int index, short value) {
        return insert(index, Short.toString(value));
    }

    public TextBuilder2 insert(int index, int value) {
        return insert(index, Integer.toString(value));
    }

    public TextBuilder2 insert(int index, long value) {
        return insert(index, Long.toString(value));
    }

    public TextBuilder2 insert(int index, Object value) {
        return insert(index, value.toString());
    }

    public TextBuilder2 insert(int index, byte value) {
        return insert(index, Byte.toString(value));
    }

    public TextBuilder2 insert(int index, float value) {
        return insert(index, FloatUtil.floatToString(value));
    }

    /**
     * Repeats the single insert at the same index, so each pass shifts the tail again. For "xy"
     * with insertRepeated(1, "ab", 2), the result is "xababy". With count 0 or an empty value, the
     * index is never checked.
     */
    public TextBuilder2 insertRepeated(int index, String value, int count) {
        if (count < 0) {
            throw new ArgumentOutOfRangeException2();
        }

        if ((value == null) || (StringHelper.areEqual(value, StringHelper.EMPTY)))
            return this;

        for (int i = 0; i < count; i++) {
            insert(index, value);
        }

        return this;
    }

    /**
     * Null handling and range checks match the char-array append, and the slice is then inserted
     * as a string.
     */
    public TextBuilder2 insert(int index, char[] cs, int startIndex, int count) {
        if (cs == null) {
            if (startIndex == 0 && count == 0) {
                return this;
            }
            throw new ArgumentNullException2("value");
        }

        if (count < 0 || startIndex < 0 || startIndex > (cs.length - count)) {
            throw new ArgumentOutOfRangeException2();
        }

        return insert(index, StringHelper.newString(cs, startIndex, count));
    }

    /**
     * Upper bound for the array size and for setLength, fixed at construction.
     */
    private int maxCapacity;
    /**
     * Number of leading array slots that are content.
     */
    private int length;
    /**
     * The string returned by toString, held only until grow or the append adoption path replaces
     * it.
     */
    private String cachedString;
    /**
     * Smallest size grow starts doubling from, and the capacity used when a zero capacity is
     * requested.
     */
    private static final int defaultCapacity = 16;

    // Ensures room for the requested size and drops the cached string before the buffer is modified.
    private void grow(int i) {
        // New sizes are at least 16 and are doubled, then raised to the request if still short.
        // For example, 10 slots asked for 11 give 32, and asked for 40 give 40.
        if (i > this.chars.length) {
            int size = this.chars.length;

            if (i > size) {
                if (size < defaultCapacity) {
                    size = defaultCapacity;
                }

                size = size << 1;

                if (i > size) {
                    size = i;
                }

                // A doubling that wrapped negative is pinned to Integer.MAX_VALUE.
                if (size >= Integer.MAX_VALUE || size < 0) {
                    size = Integer.MAX_VALUE;
                }
                // When doubling overshoots maxCapacity but the request fits, the size is clamped.
                // For example, maxCapacity 20 with 16 slots asked for 17 gives 20.
                if (size > maxCapacity && i <= maxCapacity) {
                    size = maxCapacity;
                }

                // Reached only when the request itself exceeds maxCapacity.
                if (size > maxCapacity) {
                    throw new ArgumentOutOfRangeException2("size", "capacity was less than the current size.");
                }
            }

            char[] old = this.chars;
            this.chars = new char[size];

            if (length > 0) {
                copyChars(0, old, 0, length);
            }
        }

        // Runs even when no reallocation happened, which is why callers use grow just to clear the
        // cache.
        cachedString = null;
    }

    public void copyTo(int index, char[] cs, int destIndex, int count) {
        if (cs == null) {
            throw new ArgumentNullException2("destination");
        }

        // Compares length minus count against index, so no sum of index and count is formed that
        // could wrap around.
        if (getLength() - count < index || cs.length - count < destIndex ||
                index < 0 || destIndex < 0 || count < 0) {
            throw new ArgumentOutOfRangeException2();
        }

        for (int i = 0; i < count; i++) {
            cs[destIndex + i] = this.chars[index + i];
        }
    }

    /**
     * Converts the whole string to a char array on every call, even when only count characters are
     * copied.
     */
    private void writeString(int index, String value, int startIndex, int count) {
        copyChars(index, value.toCharArray(), startIndex, count);
    }

    /**
     * System.arraycopy copies as if through a temporary array, so overlapping source and target
     * ranges inside chars shift correctly in either direction.
     */
    private void copyChars(int index, char[] cs, int startIndex, int count) {
        System.arraycopy(cs, startIndex, chars, index, count);
    }

    private void moveChars(int index, char[] cs, int startIndex, int count) {
        System.arraycopy(cs, startIndex, chars, index, count);
    }

    /**
     * Callers must have grown the array first, because this only rejects indexes above the array
     * length.
     */
    private void setChar(int index, char c) {
        if (index > chars.length) {
            throw new ArgumentOutOfRangeException2("idx");
        }
        chars[index] = c;
    }
}
