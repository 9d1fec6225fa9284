/*
 * Gives subclasses a final copy() that returns a shallow clone made by Object.clone.
 */
package com.belvovio.signature.internal.c.a.s.internal.vector;

public class CopyableRecord implements Cloneable {
    public final CopyableRecord copy() throws CloneNotSupportedException {
        return (CopyableRecord)super.clone();
    }
}
