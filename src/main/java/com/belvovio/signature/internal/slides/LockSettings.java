/*
 * Copies four lock flags from a lock provider onto the lock child of a shape markup node, first
 * setting the default to 2, then writing 1 for each locked flag and 2 otherwise.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.LockElement;
import com.belvovio.signature.internal.c.a.s.internal.markup2.MarkupNode;

class LockSettings
{
    public static void applyLocks(MarkupNode spXml, IGraphicalObjectLock _lockProvider)
    {
    	LockElement lockElement = (LockElement)spXml.getChild("lock").getValue();
    	lockElement.setDefault(2);
    	lockElement.setAspectRatioLock(_lockProvider.getAspectRatioLocked() ? 1 : 2);
    	lockElement.setPositionLock(_lockProvider.getPositionLocked() ? 1 : 2);
    	lockElement.setSelectLock(_lockProvider.getSelectLocked() ? 1 : 2);
    	lockElement.setGroupingLock(_lockProvider.getGroupingLocked() ? 1 : 2);
    }
}
