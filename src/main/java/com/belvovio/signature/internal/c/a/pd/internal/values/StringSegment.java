package com.belvovio.signature.internal.c.a.pd.internal.values;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * Represents a segment of a string. It provides methods to define string itself and allows modification of this
 * segment. Commonly, reallocation of string elements should be very costly, but this class allows to operate with
 * part of string without any copying.
 */
public class StringSegment implements Cloneable {
    /**
     * The text.
     */
    private String text;

    /**
     * The offset.
     */
    private int offset;

    /**
     * The count.
     */
    private int count;

    /**
     * Initializes a new instance of the StringSegment class.
     *
     * @param str String to create segment from.
     */
    public StringSegment(String str) {
        if (str == null) {
            throw new ArgumentNullException2("str");
        }

        this.text = str;
        // The offset is set first because setCount clamps against it.
        this.setOffset(0);
        this.setCount(str.length());
    }

    /**
     * Converts to string.
     *
     * @return String value.
     */
    @Override
    public String toString() {
        // Only the viewed part is materialized; the underlying text is left unchanged.
        String str = StringHelper.substring(this.text, this.offset, this.count);

        return str;
    }

    /**
     * Indexer, returns item relative to the offset.
     *
     * @param index Index, relative to offset.
     * @return Found item.
     */
    public char charAt(int index) {
        // The index is checked against count, not text length, so characters outside the view
        // cannot be read.
        if (index < 0 || index >= this.getCount()) {
            throw new ArgumentOutOfRangeException2("index");
        }

        return this.getText().charAt(this.getOffset() + index);
    }

    /**
     * Changes the offset value, saving the end of the view in the same position.
     *
     * @param value Delta to add (negative value is allowed).
     */
    public void skip(int value) {
        // Start moves by value and the end stays put; with offset 1, count 4, skip(2) gives offset
        // 3 and count 2.
        this.setOffset(this.getOffset() + value);
    }

    /**
     * Changes the view's end, saving the view's beginning in the same position.
     *
     * @param value Delta to add (negative value is allowed).
     */
    public void trimEnd(int value) {
        // A cut past the start leaves an empty view at the same offset.
        this.setEnd(this.getEnd() - value);
    }

    /**
     * Creates a copy of the segment, without any copying of string data.
     *
     * @return Copy of the current segment.
     */
    public StringSegment copy() {
        // The clone is shallow, so both segments share the same immutable text while offset and
        // count stay independent.
        return (StringSegment) this.copySegment();
    }

    /**
     * Gets the first item of the segment.
     *
     * @return First element.
     */
    public char getFirst() {
        return this.charAt(0);
    }

    /**
     * Determines whether there is any item within segment.
     *
     * @return Whether segment has items; otherwise it should be empty.
     */
    public boolean isNotEmpty() {
        return this.getCount() > 0;
    }

    /**
     * Gets the last item of the segment.
     *
     * @return Last element.
     */
    public char getLast() {
        return this.charAt(this.getCount() - 1);
    }

    /**
     * Gets or sets the offset relative to the beginning of the string.
     */
    public int getOffset() {
        return this.offset;
    }

    public void setOffset(int value) {
        // End is captured before offset changes, because getEnd depends on offset.
        int end = this.getEnd();

        // Offset cannot pass the old end. With end 6, setOffset(8) gives offset 6 and count 0.
        if (value <= this.getEnd()) {
            this.offset = value;
        } else {
            this.offset = this.getEnd();
        }

        this.setCount(end - this.offset);
    }

    /**
     * Gets or sets ending symbol of the segment.
     */
    public int getEnd() {
        return this.offset + this.getCount();
    }

    public void setEnd(int value) {
        // An end before the start empties the view instead of making count negative.
        if (value < this.getOffset()) {
            this.setCount(0);
        } else {
            this.setCount(value - this.offset);
        }
    }

    /**
     * Gets or sets size of the view.
     */
    public int getCount() {
        return this.count;
    }

    public void setCount(int value) {
        // The view is clamped to the text. For length 10 and offset 7, setCount(5) stores 3.
        if (this.getOffset() + value > this.getText().length()) {
            this.count = this.getText().length() - this.getOffset();
        } else {
            this.count = value;
        }
    }

    public String getText() {
        return this.text;
    }

    /**
     * Replacing the text does not recompute offset or count.
     */
    public void setText(String str) {
        this.text = str;
    }

    /**
     * Creates a copy of the segment, without any copying of string data.
     *
     * @return Copy of the current segment.
     */
    protected Object copySegment() {
        try {
            return this.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
