package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.GroupLocks;

class ShapeLockHelper {

    /// <param name="shapeLock" type="IGroupShapeLock">
    ///     The shape lock
    ///</param>
    /// <param name="groupLocks" type="GroupLocks">
    ///     The group locks
    ///</param>
    public static void applyLock(IGroupShapeLock shapeLock, GroupLocks groupLocks) {
        // Null group locks leave the shape lock unchanged.
        if (groupLocks == null)
            return;

        LockCopier.copyGroupShapeLock(shapeLock, groupLocks);
    }
}
