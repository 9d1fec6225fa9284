/*
 * Wraps a map from integer keys to lists of doubles and exposes only the list stored under key
 * 1230.
 */
package com.belvovio.signature.internal.font2;

import com.belvovio.signature.internal.slides.Collections.Generic.Dictionary;
import com.belvovio.signature.internal.slides.Collections.Generic.List;

public class NumberListHolder {
    private Dictionary<Integer, List<Double>> valueLists = new Dictionary<Integer, List<Double>>();
    
    /**
     * Returns null when the map has no entry for 1230.
     */
    public final List<Double> getValueList() {
        List<Double>[] charStringsRef = new List[] {null};
        valueLists.tryGetValue(1230, charStringsRef);
        List<Double> charStrings = charStringsRef[0];
        return charStrings;
    }
    
    /**
     * The supplied map replaces the one created by the field initializer, so lookups read the
     * caller's map.
     */
    public NumberListHolder(Dictionary<Integer, List<Double>> valueListsData) {
        valueLists = valueListsData;
    }
}
