package com.belvovio.signature.internal.c.a.a.g.records3;

/// <summary>
/// Stream header.
/// </summary>
public final class StreamHeader extends SizedRecord {
    /**
     * Initializes a new instance.
     */
    public StreamHeader() {
        // Every stream header passes the same fixed 68 to SizedRecord; no other value can be set
        // here.
        super(68);
    }
}
