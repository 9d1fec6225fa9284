package com.belvovio.signature.internal.c.a.b.internal.dns;

import com.belvovio.signature.internal.arrayutil.DateTimeValue;

/**
 * Pool entry contract; getLock is the owning pool's shared lock, used by tryAcquire and release.
 */
interface PoolSlot {
    /**
     Gets <see cref="ConnectionPool" /> that this slot belongs to
     */
     ConnectionPool getPool();

    SyncLock getLock();

    /**
     Gets a value indicating whether this slot is in use
     */
     boolean isInUse();

     DateTimeValue getLastUsed();

    boolean tryAcquire();

    void release();
}
