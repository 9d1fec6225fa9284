package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.functional.ValueProvider;
import com.belvovio.signature.internal.c.a.s.internal.markup2.ShapeLocks3;

class AutoShapeLockHelper {

    /**
     * Apply AutoShapeLock to the OpenXml ShapeLocks3.
     *
     * @param autoShapeLock The AutoShapeLock.
     * @param shapeLocks    The OpenXml shapeLocks.
     */
    public static void applyLock(IAutoShapeLock autoShapeLock, ShapeLocks3 shapeLocks) {
        // A null target makes the call a no-op. autoShapeLock itself is not checked here.
        if (shapeLocks == null) {
            return;
        }

        LockCopier.copyAutoShapeLock(autoShapeLock, shapeLocks);
    }

    /**
     * Apply AutoShapeLock to the OpenXml ShapeLocks3.
     *
     * @param autoShapeLock   The AutoShapeLock.
     * @param shapeLocksRefFn provider of the OpenXML ShapeLocks3 object
     */
    public static void applyLockRef(IAutoShapeLock autoShapeLock, ValueProvider<ShapeLocks3> shapeLocksRefFn) {
        if (autoShapeLock == null) {
            return;
        }

        // Requires the concrete AutoShapeLock, so another IAutoShapeLock implementation fails this
        // cast.
        LockCopier.copyAutoShapeLockRef((AutoShapeLock) autoShapeLock, shapeLocksRefFn);
    }
}
