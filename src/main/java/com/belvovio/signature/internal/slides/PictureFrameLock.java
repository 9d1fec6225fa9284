/*
 * Holds the lock switches of a picture frame, each a boolean kept by BaseShapeLock under a byte
 * index. The class passes the set of indices it uses to the base constructor. Each getter and
 * setter pair then reads or writes exactly one of those indices through getVal and setVal.
 */
package com.belvovio.signature.internal.slides;

public class PictureFrameLock extends BaseShapeLock implements IPictureFrameLock 
{
    /**
     * The indices given here, 0 through 9 and 11, are exactly the ones the accessors below use.
     * Index 10 is neither listed nor accessed, so a new lock property needs its index added here
     * as well.
     */
    private static final int lockFlags = combineFlags((byte) 0, (byte) 1, (byte) 2, (byte) 3, (byte) 4, (byte) 5, (byte) 6, (byte) 7, (byte)
            8, (byte) 9, (byte) 11);

    /**
     * The constructor is package-private, so instances are created only within this package.
     */
    PictureFrameLock() {
        super(lockFlags);
    }
    @Override
    public boolean getGroupingLocked() { return getVal((byte) 0); }

    @Override
    public void setGroupingLocked(boolean value) { setVal((byte) 0, value); }
    @Override
    public boolean getSelectLocked() { return getVal((byte) 1); }

    @Override
    public void setSelectLocked(boolean value) { setVal((byte) 1, value); }
    @Override
    public boolean getRotationLocked() { return getVal((byte) 2); }

    @Override
    public void setRotationLocked(boolean value) { setVal((byte) 2, value); }
    @Override
    public boolean getAspectRatioLocked() { return getVal((byte) 3); }

    @Override
    public void setAspectRatioLocked(boolean value) { setVal((byte) 3, value); }
    @Override
    public boolean getPositionLocked() { return getVal((byte) 4); }

    @Override
    public void setPositionLocked(boolean value) { setVal((byte) 4, value); }
    @Override
    public boolean getSizeLocked() { return getVal((byte) 5); }

    @Override
    public void setSizeLocked(boolean value) { setVal((byte) 5, value); }
    @Override
    public boolean getEditPointsLocked() { return getVal((byte) 6); }

    @Override
    public void setEditPointsLocked(boolean value) { setVal((byte) 6, value); }
    @Override
    public boolean getAdjustHandlesLocked() { return getVal((byte) 7); }

    @Override
    public void setAdjustHandlesLocked(boolean value) { setVal((byte) 7, value); }
    @Override
    public boolean getArrowheadsLocked() { return getVal((byte) 8); }

    @Override
    public void setArrowheadsLocked(boolean value) { setVal((byte) 8, value); }
    @Override
    public boolean getShapeTypeLocked() { return getVal((byte) 9); }

    @Override
    public void setShapeTypeLocked(boolean value) { setVal((byte) 9, value); }
    /**
     * Crop uses index 11 and skips 10, while the other properties follow 0 to 9 in order.
     */
    @Override
    public boolean getCropLocked() { return getVal((byte) 11); }

    @Override
    public void setCropLocked(boolean value) { setVal((byte) 11, value); }
}
