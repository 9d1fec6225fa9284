/*
 * Saves and loads an array element by element through a Verification copier, which does the
 * per-value reading and writing on the same accessor.
 */
package com.belvovio.signature.internal.c.a.i.internal.arraystorage;

import com.belvovio.signature.internal.cache.StreamAccessor;
import com.belvovio.signature.internal.shared.core.runtime.internal.valuetypes.Verification;

class ValueTypeArraySaver<T> extends ArraySaver
{
    /**
     * Checked once in the constructor, so a missing copier fails when the saver is built rather
     * than on its first use.
     */
    private final Verification valueTypeCopier;

    ValueTypeArraySaver(Verification copier)
    {
        if (copier == null)
            throw new NullPointerException("ValueTypeCopier must not be null!");
        this.valueTypeCopier = copier;
    }

    @Override
    public void save(Object value, StreamAccessor accessor)
    {
        synchronized (accessor.lock)
        {
            accessor.syncPosition();
            // Java locks are reentrant, so a copier that also locks accessor.lock won't block
            // here.
            for (Object v : (T[]) value)
                valueTypeCopier.save(v, accessor);
        }
    }

    @Override
    public void load(Object arr, StreamAccessor accessor)
    {
        synchronized (accessor.lock)
        {
            accessor.syncPosition();
            // Slots are never reassigned: each existing element object is handed to the copier's
            // load together with the accessor.
            for (Object v : (T[]) arr)
                valueTypeCopier.load(v, accessor);
        }
    }
}
