/*
 * Holds two maps of names keyed by an integer language id, together with a settable fallback font
 * data source and an array of long ranges. getName resolves a name from the primary map only: it
 * tries the exact id first, then 1033, then whichever value the map enumerates first. It returns
 * null only when the primary map is empty. The secondary map is stored and exposed but not
 * consulted here.
 */
package com.belvovio.signature.internal.c.a.pd.internal.cff;

import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Disposable;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.IDictionary2;

import java.util.Iterator;

/**
 * The name table.
 */
public class NameTable2 {
    private IDictionary2<Integer, String> primaryNames;
    private IDictionary2<Integer, String> secondaryNames;
    private FontDataSource fallbackSource;
    private long[] ranges;

    /**
     * Neither map is checked for null; getName needs a non-null primary map.
     */
    public NameTable2(IDictionary2<Integer, String> secondaryNames, IDictionary2<Integer, String> primaryNames) {
        setSecondaryNames(secondaryNames);
        setPrimaryNames(primaryNames);
    }

    public IDictionary2<Integer, String> getPrimaryNames() {
        return primaryNames;
    }

    private void setPrimaryNames(IDictionary2<Integer, String> primaryNames) {
        this.primaryNames = primaryNames;
    }

    public IDictionary2<Integer, String> getSecondaryNames() {
        return secondaryNames;
    }

    private void setSecondaryNames(IDictionary2<Integer, String> secondaryNames) {
        this.secondaryNames = secondaryNames;
    }

    public FontDataSource getFallbackSource() {
        return fallbackSource;
    }

    public void setFallbackSource(FontDataSource value) {
        fallbackSource = value;
    }

    public String getName(int lcid) {
        String tempValue;
        final String[] tempOut_value = new String[]{null};
        // tryGetValue reports success through its return value and writes the found name into the
        // one-element array.
        boolean value = getPrimaryNames().tryGetValue(lcid, tempOut_value);
        tempValue = tempOut_value[0];
        if (value) 
        {
            return tempValue;
        }
        else 
        {
            final String[] tempOut_value2 = new String[]{tempValue};
            // Second attempt with the fixed id 1033 when the requested id has no entry.
            boolean value2 = getPrimaryNames().tryGetValue(1033, tempOut_value2);
            tempValue = tempOut_value2[0];
            if (value2) {
                return tempValue;
            }
        }

        // Last resort: the first value in the map's own enumeration order, which decides which
        // name is returned.
        Iterator<String> iterator = getPrimaryNames().getValues().iterator();
        try {
            while (iterator.hasNext()) {
                String v = iterator.next();
                return v;
            }
        } finally {
            // The finally block runs even on the return inside the loop, so a disposable iterator
            // is always released.
            if (TypeConverter.isInstance(iterator, Disposable.class)) {
                ((Disposable) iterator).dispose();
            }
        }

        // Reached only when the primary map has no values.
        return null;
    }

    public long[] getRanges() {
        return ranges;
    }

    public void setRanges(long[] value) {
        ranges = value;
    }
}
