/*
 * Exposes seven lock flags for a group shape on top of BaseShapeLock. Each getter and setter pair
 * reads or writes one byte index: 0 grouping, 12 ungrouping, 1 select, 2 rotation, 3 aspect ratio,
 * 4 position, 5 size.
 */
package com.belvovio.signature.internal.slides;

public class GroupShapeLock extends BaseShapeLock implements IGroupShapeLock {
    /**
     * The mask lists exactly the seven indices the accessors use and is given to the BaseShapeLock
     * constructor. A new accessor's index must be added here too.
     */
    private static final int lockMask = buildMask((byte) 0, (byte) 12, (byte) 1, (byte) 2, (byte) 3, (byte) 4, (byte) 5);

    GroupShapeLock() {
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
    public boolean getUngroupingLocked() {
        return isLocked((byte) 12);
    }

    @Override
    public void setUngroupingLocked(boolean value) {
        setLocked((byte) 12, value);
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
    public boolean getRotationLocked() {
        return isLocked((byte) 2);
    }

    @Override
    public void setRotationLocked(boolean value) {
        setLocked((byte) 2, value);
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
