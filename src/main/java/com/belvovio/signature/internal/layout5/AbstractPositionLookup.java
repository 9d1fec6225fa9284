/*
 * Declares lookups that map a long position cp to a GraphicsState node and to a PackedMetrics run.
 */
package com.belvovio.signature.internal.layout5;

abstract class AbstractPositionLookup {
    public abstract GraphicsState findNodeAt(long cp);

    public abstract PackedMetrics findRunAt(long cp);
}
