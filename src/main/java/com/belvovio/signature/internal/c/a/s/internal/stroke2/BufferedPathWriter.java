/*
 * Creates a writer that keeps every inherited behaviour, so all segments are queued and emitted
 * through flushSubPaths.
 */
package com.belvovio.signature.internal.c.a.s.internal.stroke2;

import com.belvovio.signature.internal.c.a.s.internal.stroke.PathConsumer;

public class BufferedPathWriter extends AbstractPathWriter
{
    public BufferedPathWriter(float flatness, PathConsumer target, int leftWidth, int rightWidth, int joinType)
    {
        super(flatness, target, leftWidth, rightWidth, joinType);
    }
}
