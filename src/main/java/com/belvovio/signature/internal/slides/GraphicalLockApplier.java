/*
 * Copies shape lock settings from a ShapeLocks4 element onto an IGraphicalObjectLock through
 * LockCopier, and does nothing when the element is null.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.ShapeLocks4;

/**
 * Параметры блокировки фигуры.
 */
class GraphicalLockApplier {
    
    public static void applyLockProperties(IGraphicalObjectLock item, ShapeLocks4 source)
    {
        if (source == null)
        {
            return;
        }
        LockCopier.copyGraphicalObjectLock(item, source);
    }
}
