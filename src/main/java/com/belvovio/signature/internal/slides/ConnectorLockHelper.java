/*
 * Copies a raw connector lock into the destination lock through LockCopier, leaving the
 * destination untouched when the raw lock is null.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.c.a.s.internal.markup2.ShapeLocks5;

class ConnectorLockHelper {
    public static void applyLock(IConnectorLock destLock, ShapeLocks5 rawLock) {
        if (rawLock == null) {
            return;
        }

        LockCopier.copyConnectorLock(destLock, rawLock);
    }
}
