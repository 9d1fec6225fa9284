/*
 * Holds flags keyed by integers in a DashPatternMap, and copy() gives a clone that gets a new map
 * filled entry by entry, so setFlag on the copy leaves the original unchanged.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.DashPatternMap;

final class LockSettings extends ChartElement implements Cloneable
{
    private DashPatternMap<Object> dashPatterns = new DashPatternMap<Object>();

    final LockSettings copy()
    {
        LockSettings clone;
        // The field-by-field clone still points at this object's map, so the map is swapped for a
        // new one before the copy is returned.
        clone = (LockSettings)memberwiseClone();
        if (dashPatterns != null)
        {
            clone.dashPatterns = new DashPatternMap<Object>();
            DashPatternMap.Enumerator enum0 = dashPatterns.getEnumerator();
            while (enum0.moveNext())
            {
                clone.dashPatterns.add(enum0.getKey(), enum0.getValue());
            }
        }
        clone.setExtensions(getExtensionsCopy());
        return clone;
    }

    final void setFlag(int key, boolean value)
    {
        dashPatterns.set(key, value);
    }

    final Object getFlag(int key)
    {
        return dashPatterns.get(key);
    }

    final int getCount()
    {
        return dashPatterns.getCount();
    }

    private Object memberwiseClone()
    {
        try
        {
            // Object.clone's checked exception is rethrown as IllegalStateException, so copy()
            // declares no exception.
            return clone();
        }
        catch (java.lang.CloneNotSupportedException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
