package com.belvovio.signature.internal.c.a.pd.internal.graphics8;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.helpers2.ObjectDescriber;

/**
 * Holds shape data as separate fields, and no setter checks the others. vertexCount and pathCount
 * are not tied to the length of coordinates or segments.
 */
public class Geometry {
    /**
     * Gets or sets the angle.
     *
     * @return The angle.
     */
    public final float getAngle() {
        return angle;
    }

    /**
     * Sets the angle.
     *
     * @param value The angle.
     */
    public final void setAngle(float value) {
        angle = value;
    }

    private float angle;

    /**
     * Gets or sets the start.
     *
     * @return The start.
     */
    public final long getStart() {
        return start;
    }

    /**
     * Sets the start.
     *
     * @param value The start.
     */
    public final void setStart(long value) {
        start = value;
    }

    /**
     * start and end are longs with no ordering check, so start may be greater than end.
     */
    private long start;

    /**
     * Gets or sets the end.
     *
     * @return The end.
     */
    public final long getEnd() {
        return end;
    }

    /**
     * Sets the end.
     *
     * @param value The end.
     */
    public final void setEnd(long value) {
        end = value;
    }

    private long end;

    /**
     * Gets or sets the segments.
     *
     * @return The segments.
     */
    public final ModelValue[] getSegments() {
        return segments;
    }

    /**
     * Sets the segments.
     *
     * @param value The segments.
     */
    public final void setSegments(ModelValue[] value) {
        segments = value;
    }

    /**
     * Null until set, and entries may be null since the array is stored as given.
     */
    private ModelValue[] segments;

    /**
     * Gets or sets the vertex count.
     *
     * @return The vertex count.
     */
    public final int getVertexCount() {
        return vertexCount;
    }

    /**
     * Sets the vertex count.
     *
     * @param value The vertex count.
     */
    public final void setVertexCount(int value) {
        vertexCount = value;
    }

    private int vertexCount;

    /**
     * Gets or sets the path count.
     *
     * @return The path count.
     */
    public final int getPathCount() {
        return pathCount;
    }

    /**
     * Sets the path count.
     *
     * @param value The path count.
     */
    public final void setPathCount(int value) {
        pathCount = value;
    }

    private int pathCount;

    /**
     * Gets or sets the coordinates.
     *
     * @return The coordinates.
     */
    public final float[] getCoordinates() {
        return coordinates;
    }

    /**
     * Sets the coordinates.
     *
     * @param value The coordinates.
     */
    public final void setCoordinates(float[] value) {
        coordinates = value;
    }

    /**
     * Stored by reference and null until set. getCoordinates returns the same array, so edits
     * through it change this geometry.
     */
    private float[] coordinates;

    /**
     * Gets or sets the mode.
     *
     * @return The mode.
     */
    public final int getMode() {
        return mode;
    }

    /**
     * Sets the mode.
     *
     * @param value The mode.
     */
    public final void setMode(int value) {
        mode = value;
    }

    /**
     * mode, level, sequence, depth and weight start at 0 and are plain ints stored without range
     * checks.
     */
    private int mode;

    /**
     * Gets or sets the level.
     *
     * @return The level.
     */
    public final int getLevel() {
        return level;
    }

    /**
     * Sets the level.
     *
     * @param value The level.
     */
    public final void setLevel(int value) {
        level = value;
    }

    private int level;

    /**
     * Gets or sets the sequence.
     *
     * @return The sequence.
     */
    public final int getSequence() {
        return sequence;
    }

    /**
     * Sets the sequence.
     *
     * @param value The sequence.
     */
    public final void setSequence(int value) {
        sequence = value;
    }

    private int sequence;

    /**
     * Gets or sets the depth.
     *
     * @return The depth.
     */
    public final int getDepth() {
        return depth;
    }

    /**
     * Sets the depth.
     *
     * @param value The depth.
     */
    public final void setDepth(int value) {
        depth = value;
    }

    private int depth;

    /**
     * Gets or sets the weight.
     *
     * @return The weight.
     */
    public final int getWeight() {
        return weight;
    }

    /**
     * Sets the weight.
     *
     * @param value The weight.
     */
    public final void setWeight(int value) {
        weight = value;
    }

    private int weight;

    /**
     * The text comes from ObjectDescriber working over the fields; no field is listed by hand
     * here.
     */
    @Override
    public String toString() {
        return ObjectDescriber.describeFields(this);
    }
}
