/*
 * Plain record of twelve numeric attributes: offset and length are int, and the other ten are
 * short. No setter checks its argument, so any value, negative ones included, is kept and read
 * back unchanged. A new instance starts with every field at zero.
 */
package com.belvovio.signature.internal.drawing.text.core.records;

public final class Metrics extends Record {
    private short flags;
    /**
     * offset and length are the only int fields, so they can hold values beyond the short range
     * that the other fields cannot, e.g. 70000.
     */
    private int offset;
    private int length;
    private short kind;
    private short level;
    private short depth;
    private short mode;
    private short style;
    private short weight;
    private short charset;
    private short pitch;
    private short family;

    /**
     * Short values above 32767 must be narrowed by the caller before the call; (short) 40000 is
     * stored as -25536.
     */
    public short getFlags() {
        return flags;
    }

    public void setFlags(short value) {
        flags = value;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int value) {
        offset = value;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int value) {
        length = value;
    }

    public short getKind() {
        return kind;
    }

    public void setKind(short value) {
        kind = value;
    }

    public short getLevel() {
        return level;
    }

    public void setLevel(short value) {
        level = value;
    }

    public short getDepth() {
        return depth;
    }

    public void setDepth(short value) {
        depth = value;
    }

    public short getMode() {
        return mode;
    }

    public void setMode(short value) {
        mode = value;
    }

    public short getStyle() {
        return style;
    }

    public void setStyle(short value) {
        style = value;
    }

    public short getWeight() {
        return weight;
    }

    public void setWeight(short value) {
        weight = value;
    }

    public short getCharset() {
        return charset;
    }

    public void setCharset(short value) {
        charset = value;
    }

    public short getPitch() {
        return pitch;
    }

    public void setPitch(short value) {
        pitch = value;
    }

    public short getFamily() {
        return family;
    }

    public void setFamily(short value) {
        family = value;
    }
}
