/*
 * Entity2 with many plain numeric fields and a Mesh reference, each behind a matching getter and
 * setter with no validation or cross-field checks. Values are stored exactly as given, so setting
 * count, length or limit does not change offset or any other field. Only the Mesh is an object
 * reference; the rest are primitives that default to 0.
 */
package com.belvovio.signature.internal.c.a.a.g.records4;

public final class Record extends Entity2 {
    /**
     * index and kind are shorts, so a caller passing an int must narrow it; for example, (short)
     * 40000 wraps to -25536.
     */
    private short index;
    private int id;
    private float weight;
    private int count;
    private short kind;
    private float scale;
    private int offset;
    private int length;
    private int limit;
    private Mesh mesh;
    /**
     * As a long, this field holds values beyond the int range that the other integer fields allow.
     */
    private long stamp;
    private int flags;
    private float minX;
    private float minY;
    private int depth;

    public short getIndex() {
        return index;
    }

    public void setIndex(short value) {
        index = value;
    }

    public int getId() {
        return id;
    }

    public void setId(int value) {
        id = value;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float value) {
        weight = value;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int value) {
        count = value;
    }

    public short getKind() {
        return kind;
    }

    public void setKind(short value) {
        kind = value;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float value) {
        scale = value;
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

    public int getLimit() {
        return limit;
    }

    public void setLimit(int value) {
        limit = value;
    }

    public Mesh getMesh() {
        return mesh;
    }

    /**
     * Stored by reference, so a Mesh shared with another Record shows the same faces and weights
     * in both.
     */
    public void setMesh(Mesh value) {
        mesh = value;
    }

    public long getStamp() {
        return stamp;
    }

    public void setStamp(long value) {
        stamp = value;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int value) {
        flags = value;
    }

    public float getMinX() {
        return minX;
    }

    public void setMinX(float value) {
        minX = value;
    }

    public float getMinY() {
        return minY;
    }

    public void setMinY(float value) {
        minY = value;
    }

    public int getDepth() {
        return depth;
    }

    public void setDepth(int value) {
        depth = value;
    }
}
