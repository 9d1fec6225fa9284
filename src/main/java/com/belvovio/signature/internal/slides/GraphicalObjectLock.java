/*
 * Exposes six lock flags for a graphical object on top of BaseShapeLock. Each getter and setter
 * pair reads or writes one byte index: 0 grouping, 13 drilldown, 1 select, 3 aspect ratio, 4
 * position, 5 size.
 */
package com.belvovio.signature.internal.slides;

public class GraphicalObjectLock extends BaseShapeLock implements IGraphicalObjectLock {
    /**
     * The mask is built from the same six indices the accessors use and is handed to the
     * BaseShapeLock constructor. A new accessor's index belongs here as well.
     */
    private final static int lockMask = buildMask((byte) 0, (byte) 13, (byte) 1, (byte) 3, (byte) 4, (byte) 5);

    GraphicalObjectLock() {
        super(lockMask);
    }

    @Override
    public boolean getGroupingLocked() {
        return isLocked((byte) 0);
    }

    @Override
    public void setGroupingLocked(boolean value) {
        setLocked((byte) 0, value);
    }

    @Override
    public boolean getDrilldownLocked() {
        return isLocked((byte) 13);
    }

    @Override
    public void setDrilldownLocked(boolean value) {
        setLocked((byte) 13, value);
    }

    @Override
    public boolean getSelectLocked() {
        return isLocked((byte) 1);
    }

    @Override
    public void setSelectLocked(boolean value) {
        setLocked((byte) 1, value);
    }

    @Override
    public boolean getAspectRatioLocked() {
        return isLocked((byte) 3);
    }

    @Override
    public void setAspectRatioLocked(boolean value) {
        setLocked((byte) 3, value);
    }

    @Override
    public boolean getPositionLocked() {
        return isLocked((byte) 4);
    }

    @Override
    public void setPositionLocked(boolean value) {
        setLocked((byte) 4, value);
    }

    @Override
    public boolean getSizeLocked() {
        return isLocked((byte) 5);
    }

    @Override
    public void setSizeLocked(boolean value) {
        setLocked((byte) 5, value);
    }
}
