/*
 * Common base for drawable resources, each of which hands out a Brush2 through getResource and can
 * be deep cloned and disposed.
 */
package com.belvovio.signature.internal.c.a.s.internal.graphics4;

import com.belvovio.signature.internal.c.a.s.internal.drawing8.Brush2;
import com.belvovio.signature.internal.c.a.s.ms.System.DeepCloneable;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;

public abstract class ResourceBase implements IDisposable, DeepCloneable {

    public abstract Brush2 getResource();

    @Override
    public abstract Object deepClone();

    @Override
    public abstract void dispose();
}
