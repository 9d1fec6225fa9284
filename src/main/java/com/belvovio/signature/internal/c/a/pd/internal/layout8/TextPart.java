/*
 * Holds one part of an owner LayoutBlock: its index range, position and width, a last-part flag,
 * and two alternative start and end values that a boolean chooses between. Every field is set once
 * by the constructor; only owner, index and endIndex are public and can change afterwards.
 */
package com.belvovio.signature.internal.c.a.pd.internal.layout8;

import com.belvovio.signature.internal.c.a.pd.internal.model.LayoutBlock;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;

class TextPart {
    public LayoutBlock owner;

    public int index;
    public int endIndex;
    private int left;
    private int top;
    private int width;
    private int startPartial;
    private int startFull;
    private int endPartial;
    private int endFull;

    private boolean last;

    public TextPart(LayoutBlock ownerParam, int start, int end, boolean lastParam, int leftParam, int topParam,
                    int widthParam, int startPartialParam, int startFullParam, int endPartialParam,
                    int endFullParam) {
        this.owner = ownerParam;
        this.index = start;
        this.endIndex = end;
        this.last = lastParam;
        this.left = leftParam;
        this.top = topParam;
        this.width = widthParam;
        this.startPartial = startPartialParam;
        this.startFull = startFullParam;
        this.endPartial = endPartialParam;
        this.endFull = endFullParam;
    }

    public boolean isFirst() {
        // A part counts as first only when its index is 0, while last is whatever the constructor
        // was given.
        return this.index == 0;
    }

    public boolean isLast() {
        return this.last;
    }

    /**
     * true returns the full start and false the partial start; getEnd follows the same rule.
     */
    public int getStart(boolean present) {
        if (present) {
            return this.startFull;
        }
        return this.startPartial;
    }

    public int getEnd(boolean present) {
        if (present) {
            return this.endFull;
        }
        return this.endPartial;
    }

    public int getLeft() {
        return this.left;
    }

    public int getTop() {
        return this.top;
    }

    public int getWidth() {
        return this.width;
    }

    @Override
    public String toString() {
        // Example: a part 0-5 that is also last prints as Part: 0-5 [FL] followed by its owner.
        TextBuilder2 sb = new TextBuilder2("Part: ");
        sb.append(index).append("-").append(endIndex);
        sb.append(" [").append(isFirst() ? "F" : "-").append(isLast() ? "L" : "-");
        sb.append("] ").append(owner);
        return sb.toString();
    }

}
