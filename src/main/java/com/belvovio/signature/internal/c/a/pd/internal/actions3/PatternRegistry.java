package com.belvovio.signature.internal.c.a.pd.internal.actions3;

import com.belvovio.signature.internal.c.a.pd.internal.collections6.ConverterMap;
import com.belvovio.signature.internal.c.a.pd.internal.graphics5.ArgumentChecks;

/**
 * Registry of patterns by id.
 */
public class PatternRegistry {

    /**
     * Maps an Integer id to its GraphemeString pattern.
     */
    private ConverterMap patterns = new ConverterMap();

    /**
     * Adds pattern.
     *
     * @param gpi Pattern definition.
     * @return Added pattern id.
     */
    public int addPattern(GraphemeString gpi) {
        // A null pattern is rejected before its id is read.
        ArgumentChecks.checkNotNull(gpi, "pattern");
        // The key is the id the pattern reports, and that same id is returned.
        patterns.addItem(Integer.valueOf(gpi.getId()), gpi);
        return gpi.getId();
    }

    /**
     * @param patternId Pattern index.
     * @return {@code true} if a pattern with specified id exists in the registry; otherwise, {@code false}.
     */
    public boolean hasPattern(int patternId) {
        return patterns.containsKey(patternId);
    }

    /**
     * @param id Definition id.
     * @return Get the pattern data value by definition id.
     */
    public float[] getPatternArray(int id) {
        // The stored item is cast back to GraphemeString; when it is unknown whether an id was
        // added, check it with hasPattern first.
        return ((GraphemeString) patterns.getItem(Integer.valueOf(id))).getValues();
    }
}
