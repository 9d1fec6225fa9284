/*
 * Holds fifteen independent header values of short, int, float, long and HeaderStyle types. Every
 * setter stores its argument as given and every getter returns it, with no validation, no derived
 * fields and no links between fields.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfplus.model;

public class Header extends ObjectBase {
    /**
     * Type and flags are short, so values must fit in -32768 to 32767 and wider ints need a cast
     * by the caller.
     */
    private short type;
    private int offset;
    private float ratio;
    private int size;
    private short flags;
    private float scale;
    /**
     * Start, end, count and length are set separately; nothing here keeps start at or below end or
     * ties count or length to any array.
     */
    private int start;
    private int end;
    private int count;
    /**
     * Held by reference, so a shared HeaderStyle changed elsewhere changes here as well.
     */
    private HeaderStyle style;
    /**
     * A long, so it holds values beyond the int range that the other integer fields are limited
     * to.
     */
    private long timestamp;
    private int length;
    private float weight;
    private float tension;
    private int order;

    public final short getType() {
        return type;
    }

    public final void setType(short value) {
        type = value;
    }

    public final int getOffset() {
        return offset;
    }

    public final void setOffset(int value) {
        offset = value;
    }

    public final float getRatio() {
        return ratio;
    }

    public final void setRatio(float value) {
        ratio = value;
    }

    public final int getSize() {
        return size;
    }

    public final void setSize(int value) {
        size = value;
    }

    public final short getFlags() {
        return flags;
    }

    public final void setFlags(short value) {
        flags = value;
    }

    public final float getScale() {
        return scale;
    }

    public final void setScale(float value) {
        scale = value;
    }

    public final int getStart() {
        return start;
    }

    public final void setStart(int value) {
        start = value;
    }

    public final int getEnd() {
        return end;
    }

    public final void setEnd(int value) {
        end = value;
    }

    public final int getCount() {
        return count;
    }

    public final void setCount(int value) {
        count = value;
    }

    public final HeaderStyle getStyle() {
        return style;
    }

    public final void setStyle(HeaderStyle value) {
        style = value;
    }

    public final long getTimestamp() {
        return timestamp;
    }

    public final void setTimestamp(long value) {
        timestamp = value;
    }

    public final int getLength() {
        return length;
    }

    public final void setLength(int value) {
        length = value;
    }

    public final float getWeight() {
        return weight;
    }

    public final void setWeight(float value) {
        weight = value;
    }

    public final float getTension() {
        return tension;
    }

    public final void setTension(float value) {
        tension = value;
    }

    public final int getOrder() {
        return order;
    }

    public final void setOrder(int value) {
        order = value;
    }
}
