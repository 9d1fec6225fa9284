/*
 * Mutable holder pairing an active flag with a long timestamp, which start as false and zero and
 * are read and written without checks.
 */
package com.belvovio.signature.internal.arrayutil;

public class CacheEntryState extends Empty {
    private boolean active = false;
    private long timestamp = 0;

    public boolean getActive() {
        return this.active;
    }

    public void setActive(boolean value) {
        this.active = value;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setTimestamp(long value) {
        this.timestamp = value;
    }
}
