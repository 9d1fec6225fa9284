/*
 * Mutable holder of row counters and a TextStyle list. index, stream and total are fixed by the
 * constructor, while the other counters are set from outside. reset returns the counters to zero
 * for reuse.
 */
package com.belvovio.signature.internal.c.a.a.g.formats2;

import com.belvovio.signature.internal.drawing.text.StringAlignment;
import com.belvovio.signature.internal.collections.sorted.ItemList2;

public class RowState {
    private int total;
    private ItemList2<TextStyle> items;
    private int index;
    private StringAlignment stream;
    private int offset;
    private int position;
    private int count;
    private int bits;
    private int row;
    private int column;
    private int base;
    private int step;

    public RowState(int index, StringAlignment stream, int total) {
        this.index = index;
        this.stream = stream;
        items = new ItemList2<TextStyle>();
        this.total = total;
    }

    public ItemList2<TextStyle> getItems() {
        return items;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int value) {
        offset = value;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int value) {
        position = value;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int value) {
        count = value;
    }

    public int getBits() {
        return bits;
    }

    public void setBits(int value) {
        bits = value;
    }

    public int getRow() {
        return row;
    }

    public void setRow(int value) {
        row = value;
    }

    public int getColumn() {
        return column;
    }

    public void setColumn(int value) {
        column = value;
    }

    public int getBase() {
        return base;
    }

    public void setBase(int value) {
        base = value;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int value) {
        step = value;
    }

    public StringAlignment getStream() {
        return stream;
    }

    /**
     * Example: total 20 and column 7 give 13.
     */
    public final int getRemaining() {
        return total - column;
    }

    /**
     * index, stream and total are kept. A fresh list is created instead of clearing the old one,
     * so a list previously obtained from getItems keeps its contents.
     */
    void reset() {
        step = 0;
        count = 0;
        position = 0;
        row = 0;
        column = 0;
        bits = 0;
        offset = 0;
        base = 0;
        items = new ItemList2<TextStyle>();
    }
}
