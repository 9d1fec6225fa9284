package com.belvovio.signature.internal.slides;

/**
 * Represents an AutoShape lock.
 */
public class AutoShapeLock extends BaseShapeLock implements IAutoShapeLock {
    /**
     * These are the eleven flag indices this lock supports. Indices map as: 0 grouping, 1 select,
     * 2 rotate, 3 aspect ratio, 4 position, 5 size, 6 edit points, 7 adjust handles, 8 arrowheads,
     * 9 shape type and 10 text. Each getter and setter below uses one fixed index. Changing an
     * index means changing both accessors and this list together, or a flag reads or writes the
     * wrong lock.
     */
    private static final int LOCK_FLAGS = BaseShapeLock.packFlags((byte)0, (byte)1, (byte)2, (byte)3,
        (byte)4, (byte)5, (byte)6, (byte)7, (byte)8, (byte)9, (byte)10);

    /**
     * Every lock starts from the packed set of supported indices built above.
     */
    AutoShapeLock() {
        super(LOCK_FLAGS);
    }

    /**
     * Gets a value indicating whether grouping is locked.
     * <p>
     * True if this instance is grouping locked; otherwise, false.
     */
    @Override
    public boolean getGroupingLocked() {
        return getFlag((byte)0);
    }

    /**
     * Sets a value indicating whether grouping is locked.
     * Sets the grouping locked.
     * <p>
     * The grouping locked.
     */
    @Override
    public void setGroupingLocked(boolean value) {
        // The setter must use the same index as getGroupingLocked.
        setFlag((byte)0, value);
    }

    /**
     * Gets a value indicating whether shape selecting is locked.
     * <p>
     * True if this instance is selecting locked; otherwise, false.
     */
    @Override
    public boolean getSelectLocked() {
        return getFlag((byte)1);
    }

    /**
     * Sets a value indicating whether shape selecting is locked.
     * Sets the selecting locked.
     * <p>
     * The selecting locked.
     */
    @Override
    public void setSelectLocked(boolean value) {
        setFlag((byte)1, value);
    }

    /**
     * Gets a value indicating whether rotating is locked.
     * <p>
     * True if this instance is rotating locked; otherwise, false.
     */
    @Override
    public boolean getRotateLocked() {
        return getFlag((byte)2);
    }

    /**
     * Sets a value indicating whether rotating is locked.
     * Sets the rotating locked.
     * <p>
     * The rotating locked.
     */
    @Override
    public void setRotateLocked(boolean value) {
        setFlag((byte)2, value);
    }

    /**
     * Gets a value indicating whether aspect ratio is locked.
     * <p>
     * True if this instance is aspect ratio locked; otherwise, false.
     */
    @Override
    public boolean getAspectRatioLocked() {
        return getFlag((byte)3);
    }

    /**
     * Sets a value indicating whether aspect ratio is locked.
     * Sets the aspect ratio locked.
     * <p>
     * The aspect ratio locked.
     */
    @Override
    public void setAspectRatioLocked(boolean value) {
        setFlag((byte)3, value);
    }

    /**
     * Gets a value indicating whether position is locked.
     * <p>
     * True if this instance is position locked; otherwise, false.
     */
    @Override
    public boolean getPositionLocked() {
        return getFlag((byte)4);
    }

    /**
     * Sets a value indicating whether position is locked.
     * Sets the position locked.
     * <p>
     * The position locked.
     */
    @Override
    public void setPositionLocked(boolean value) {
        setFlag((byte)4, value);
    }

    /**
     * Gets a value indicating whether size is locked.
     * <p>
     * True if this instance is size locked; otherwise, false.
     */
    @Override
    public boolean getSizeLocked() {
        return getFlag((byte)5);
    }

    /**
     * Sets a value indicating whether size is locked.
     * Sets the size locked.
     * <p>
     * The size locked.
     */
    @Override
    public void setSizeLocked(boolean value) {
        setFlag((byte)5, value);
    }

    /**
     * Gets a value indicating whether edit points is locked.
     * <p>
     * True if this instance is edit points locked; otherwise, false.
     */
    @Override
    public boolean getEditPointsLocked() {
        return getFlag((byte)6);
    }

    /**
     * Sets a value indicating whether edit points is locked.
     * Sets the edit points locked.
     * <p>
     * The edit points locked.
     */
    @Override
    public void setEditPointsLocked(boolean value) {
        setFlag((byte)6, value);
    }

    /**
     * Gets a value indicating whether editing of adjustment handles is locked.
     * <p>
     * True if this instance is adjust handles locked; otherwise, false.
     */
    @Override
    public boolean getAdjustHandlesLocked() {
        return getFlag((byte)7);
    }

    /**
     * Sets a value indicating whether editing of adjustment handles is locked.
     * Sets the adjust handles locked.
     * <p>
     * The adjust handles locked.
     */
    @Override
    public void setAdjustHandlesLocked(boolean value) {
        setFlag((byte)7, value);
    }

    /**
     * Gets a value indicating whether arrowheads is locked.
     * <p>
     * True if this instance is arrowheads locked; otherwise, false.
     */
    @Override
    public boolean getArrowheadsLocked() {
        return getFlag((byte)8);
    }

    /**
     * Sets a value indicating whether arrowheads is locked.
     * Sets the arrowheads locked.
     * <p>
     * The arrowheads locked.
     */
    @Override
    public void setArrowheadsLocked(boolean value) {
        setFlag((byte)8, value);
    }

    /**
     * Gets a value indicating whether change of autoshape type is locked.
     * <p>
     * True if this instance is shape type locked; otherwise, false.
     */
    @Override
    public boolean getShapeTypeLocked() {
        return getFlag((byte)9);
    }

    /**
     * Sets a value indicating whether change of autoshape type is locked.
     * Sets the shape type locked.
     * <p>
     * The shape type locked.
     */
    @Override
    public void setShapeTypeLocked(boolean value) {
        setFlag((byte)9, value);
    }

    /**
     * Gets a value indicating whether text editing is locked.
     * <p>
     * True if this instance is text locked; otherwise, false.
     */
    @Override
    public boolean getTextLocked() {
        return getFlag((byte)10);
    }

    /**
     * Sets a value indicating whether text editing is locked.
     * Sets the text locked.
     * <p>
     * The text locked.
     */
    @Override
    public void setTextLocked(boolean value) {
        // Index 10 is the highest packed above; a new lock needs its index added to LOCK_FLAGS.
        setFlag((byte)10, value);
    }
}
