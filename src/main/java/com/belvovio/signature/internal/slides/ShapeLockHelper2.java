/*
 * Carries shape lock settings between lock objects and a flags record kept in a preset container.
 * Each setting is stored as a pair of bits. A presence bit from 16 to 25 says the value is
 * recorded, and the bit sixteen places lower holds it, so bit 23 gates bit 7 and bit 24 gates bit
 * 8. readLockSettings fills such a record from a lock and adds it to a container.
 * extractLockSettings picks the shape's lock and calls readLockSettings. applyLockFlags reads the
 * record stored under key 127 back into the shape's lock.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.ppt.records.FlagsRecord;
import com.belvovio.signature.internal.ppt.records.PresetContainer;
import com.belvovio.signature.internal.util2.TypeHelper;

class ShapeLockHelper2 {
    public static void applyLockFlags(ShapeWrapper shapeWrapper) {
        BaseShapeLock lock = TypeHelper.as(((IShape)shapeWrapper.getHandler().getShape()).getShapeLock(), BaseShapeLock.class);

        PresetContainer presetContainer = shapeWrapper.getShapeContainer().getPresetContainer();
        // Without a preset container, or without a record under key 127, the method returns before
        // touching the lock.
        if (presetContainer == null || !presetContainer.getRecords().contains(127)) return;
        FlagsRecord flags = (FlagsRecord)presetContainer.getRecords().get(127);
        lock.ql().l0(flags);
        lock.l0((byte) 5, false);
        // Each value is honoured only when its presence bit is set. For example, bit 21 set with
        // bit 5 set passes true, while bit 21 clear passes false whatever bit 5 holds.
        lock.l0((byte) 1, flags.isBit21() ? flags.isBit5() : false);
        lock.l0((byte) 4, flags.isBit22() ? flags.isBit6() : false);
        lock.l0((byte) 0, flags.isBit16() ? flags.isBit0() : false);

        // Only the first interface the lock matches is filled, checked in the order group, auto
        // shape, picture frame, graphical object, connector, because each earlier branch returns.
        IGroupShapeLock groupLock = TypeHelper.as(lock, IGroupShapeLock.class);
        if (groupLock != null) {
            groupLock.setAspectRatioLocked(flags.isBit23() ? flags.isBit7() : false);
            groupLock.setRotationLocked(flags.isBit24() ? flags.isBit8() : false);
            groupLock.setUngroupingLocked(flags.isBit25() ? flags.isBit9() : false);
            return;
        }

        IAutoShapeLock autoLock = TypeHelper.as(lock, IAutoShapeLock.class);
        if (autoLock != null) {
            autoLock.setAdjustHandlesLocked(flags.isBit17() ? flags.isBit1() : false);
            // Arrowheads and shape type have no bit pair in the record, so they are reset to false
            // here; readLockSettings stores nothing for them either.
            autoLock.setArrowheadsLocked(false);
            autoLock.setAspectRatioLocked(flags.isBit23() ? flags.isBit7() : false);
            autoLock.setShapeTypeLocked(false);
            autoLock.setEditPointsLocked(flags.isBit19() ? flags.isBit3() : false);
            autoLock.setRotateLocked(flags.isBit24() ? flags.isBit8() : false);
            autoLock.setTextLocked(flags.isBit18() ? flags.isBit2() : false);
            return;
        }

        IPictureFrameLock pictureLock = TypeHelper.as(lock, IPictureFrameLock.class);
        if (pictureLock != null) {
            pictureLock.setAdjustHandlesLocked(flags.isBit17() ? flags.isBit1() : false);
            pictureLock.setArrowheadsLocked(false);
            pictureLock.setAspectRatioLocked(flags.isBit23() ? flags.isBit7() : false);
            pictureLock.setCropLocked(flags.isBit20() ? flags.isBit4() : false);
            pictureLock.setEditPointsLocked(flags.isBit19() ? flags.isBit3() : false);
            pictureLock.setRotationLocked(flags.isBit24() ? flags.isBit8() : false);
            pictureLock.setShapeTypeLocked(false);
            return;
        }

        IGraphicalObjectLock graphicalLock = TypeHelper.as(lock, IGraphicalObjectLock.class);
        if (graphicalLock != null) {
            graphicalLock.setAspectRatioLocked(flags.isBit23() ? flags.isBit7() : false);
            // Drilldown, like arrowheads and shape type, has no stored bit and is cleared.
            graphicalLock.setDrilldownLocked(false);
            return;
        }

        IConnectorLock connectorLock = TypeHelper.as(lock, IConnectorLock.class);
        if (connectorLock != null) {
            connectorLock.setAdjustHandlesLocked(flags.isBit17() ? flags.isBit1() : false);
            connectorLock.setArrowheadsLocked(false);
            connectorLock.setAspectRatioLocked(flags.isBit23() ? flags.isBit7() : false);
            connectorLock.setEditPointsLocked(flags.isBit19() ? flags.isBit3() : false);
            connectorLock.setRotateLocked(flags.isBit24() ? flags.isBit8() : false);
            connectorLock.setShapeTypeLocked(false);
        }
    }

    // Copies the shape's lock settings into the preset container; SmartArt additionally gets every lock-presence flag set.
    public static void extractLockSettings(AnimatedShapeBase animatedShape) {
        Shape shape = animatedShape.getShape();
        FlagsRecord settings = null;
        // The record ends up in the main-sequence container obtained here. readLockSettings adds
        // it there, so nothing needs to be returned.
        PresetContainer presetContainer = animatedShape.getMainSequence2();
        if (TypeHelper.is(shape, IGroupShape.class)) {
            IGroupShape groupShape = (IGroupShape)shape;
            settings = readLockSettings(groupShape.getShapeLock(), presetContainer);
        }
        else if (TypeHelper.is(shape, IAutoShape.class)) {
            IAutoShape autoShape = (IAutoShape)shape;
            settings = readLockSettings(autoShape.getShapeLock(), presetContainer);
        }
        else if (TypeHelper.is(shape, IPictureFrame.class)) {
            IPictureFrame pictureFrame = (IPictureFrame)shape;
            settings = readLockSettings(pictureFrame.getShapeLock(), presetContainer);
        }
        else if (TypeHelper.is(shape, IGraphicalObject.class) && !TypeHelper.is(shape, ISmartArt.class)) {
            IGraphicalObject graphicalObject = (IGraphicalObject)shape;
            settings = readLockSettings(graphicalObject.getShapeLock(), presetContainer);
        }
        else if (TypeHelper.is(shape, IConnector.class)) {
            IConnector connector = (IConnector)shape;
            settings = readLockSettings(connector.getShapeLock(), presetContainer);
        }
        else if (TypeHelper.is(shape, ISmartArt.class)) {
            IGraphicalObject graphicalObject = (IGraphicalObject)shape;
            settings = readLockSettings(graphicalObject.getShapeLock(), presetContainer);
            // A null result means the lock was absent, or it held no locks and its record had no
            // bits set. readLockSettings added nothing in that case, so a fresh record is created
            // and added here.
            if (settings == null) {
                settings = new FlagsRecord();
                presetContainer.getRecords().add(settings);
            }

            // Only presence bits 16 to 24 are set, and the value bits keep whatever they held. Bit
            // 25, which carries ungrouping for groups, is not touched.
            settings.setBit24(true);
            settings.setBit23(true);
            settings.setBit22(true);
            settings.setBit21(true);
            settings.setBit20(true);
            settings.setBit19(true);
            settings.setBit18(true);
            settings.setBit17(true);
            settings.setBit16(true);
        }
    }

    public static FlagsRecord readLockSettings(IBaseShapeLock lock, PresetContainer presetContainer) {
        // A null lock yields no record and leaves the container unchanged.
        if (lock == null) return null;

        FlagsRecord flags = ((BaseShapeLock)lock).ql().l0();
        if (flags == null) flags = new FlagsRecord();
        // A lock reporting no locks is skipped only if its record also has no bits set. The mask
        // reads the flags as an unsigned 32-bit value, so any set bit, including the top one,
        // keeps the record.
        if (lock.getNoLocks() && (flags.getFlags() & 0xffffffffL) == 0L) return null;
        presetContainer.getRecords().add(flags);

        // Each value written below gets its presence bit set alongside it. Bits a lock type has no
        // property for, such as crop outside picture frames, keep whatever the record already
        // held.
        if (TypeHelper.is(lock, IGroupShapeLock.class)) {
            IGroupShapeLock groupLock = (IGroupShapeLock)lock;
            flags.setBit23(true);
            flags.setBit7(groupLock.getAspectRatioLocked());
            flags.setBit16(true);
            flags.setBit0(groupLock.getGroupingLocked());
            flags.setBit22(true);
            flags.setBit6(groupLock.getPositionLocked());
            flags.setBit24(true);
            flags.setBit8(groupLock.getRotationLocked());
            flags.setBit21(true);
            flags.setBit5(groupLock.getSelectLocked());
            flags.setBit25(true);
            flags.setBit9(groupLock.getUngroupingLocked());
        }
        else if (TypeHelper.is(lock, IAutoShapeLock.class)) {
            IAutoShapeLock autoLock = (IAutoShapeLock)lock;
            flags.setBit17(true);
            flags.setBit1(autoLock.getAdjustHandlesLocked());
            flags.setBit23(true);
            flags.setBit7(autoLock.getAspectRatioLocked());
            flags.setBit19(true);
            flags.setBit3(autoLock.getEditPointsLocked());
            flags.setBit16(true);
            flags.setBit0(autoLock.getGroupingLocked());
            flags.setBit22(true);
            flags.setBit6(autoLock.getPositionLocked());
            flags.setBit24(true);
            flags.setBit8(autoLock.getRotateLocked());
            flags.setBit21(true);
            flags.setBit5(autoLock.getSelectLocked());
            flags.setBit18(true);
            flags.setBit2(autoLock.getTextLocked());
        }
        else if (TypeHelper.is(lock, IPictureFrameLock.class)) {
            IPictureFrameLock pictureLock = (IPictureFrameLock)lock;
            flags.setBit17(true);
            flags.setBit1(pictureLock.getAdjustHandlesLocked());
            flags.setBit23(true);
            flags.setBit7(pictureLock.getAspectRatioLocked());
            flags.setBit20(true);
            flags.setBit4(pictureLock.getCropLocked());
            flags.setBit19(true);
            flags.setBit3(pictureLock.getEditPointsLocked());
            flags.setBit16(true);
            flags.setBit0(pictureLock.getGroupingLocked());
            flags.setBit22(true);
            flags.setBit6(pictureLock.getPositionLocked());
            flags.setBit24(true);
            flags.setBit8(pictureLock.getRotationLocked());
            flags.setBit21(true);
            flags.setBit5(pictureLock.getSelectLocked());
        }
        else if (TypeHelper.is(lock, IGraphicalObjectLock.class)) {
            IGraphicalObjectLock graphicalLock = (IGraphicalObjectLock)lock;
            flags.setBit23(true);
            flags.setBit7(graphicalLock.getAspectRatioLocked());
            flags.setBit16(true);
            flags.setBit0(graphicalLock.getGroupingLocked());
            flags.setBit22(true);
            flags.setBit6(graphicalLock.getPositionLocked());
            flags.setBit21(true);
            flags.setBit5(graphicalLock.getSelectLocked());
        }
        else if (TypeHelper.is(lock, IConnectorLock.class)) {
            IConnectorLock connectorLock = (IConnectorLock)lock;
            flags.setBit17(true);
            flags.setBit1(connectorLock.getAdjustHandlesLocked());
            flags.setBit23(true);
            flags.setBit7(connectorLock.getAspectRatioLocked());
            flags.setBit19(true);
            flags.setBit3(connectorLock.getEditPointsLocked());
            flags.setBit16(true);
            flags.setBit0(connectorLock.getGroupingLocked());
            flags.setBit22(true);
            // For connectors, the position bit is filled from the position-move property, where
            // the other lock types use their position-locked property.
            flags.setBit6(connectorLock.getPositionMove());
            flags.setBit24(true);
            flags.setBit8(connectorLock.getRotateLocked());
            flags.setBit21(true);
            flags.setBit5(connectorLock.getSelectLocked());
        }
        else throw new com.belvovio.signature.internal.c.a.s.exceptions.Exception();

        return flags;
    }
}
