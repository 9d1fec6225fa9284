/*
 * Gives each Element a string id built from its tag name and a running number, and returns the
 * same id on every later request for that element. The id map and the counter belong to the
 * instance, so ids are unique only within one generator.
 */
package com.belvovio.signature.internal.c.a.pd.internal.ids;

import com.belvovio.signature.internal.c.a.pd.internal.html.dom.Element;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * ElementIdGenerator class.
 */
public class ElementIdGenerator {
    private static final String ID_PATTERN = "{0}_{1}";
    /**
     * Holds the id already issued for each element, so repeat calls return the stored id and do
     * not advance the counter.
     */
    private Dictionary2<Element, String> idMap;

    private int counter = 0;

    /**
     * Initializes a new instance of ElementIdGenerator class.
     */
    public ElementIdGenerator() {
        idMap = new Dictionary2<Element, String>();
    }

    /**
     * Gets unique id by element.
     *
     * @param element The element.
     * @return Returns unique id.
     */
    public String getUniqueId(Element element) {
        // The one-element array acts as an out parameter that tryGetValue fills when the element
        // is already mapped.
        String[] uniqueIdRef = {null};
        boolean createId = !idMap.tryGetValue(element, uniqueIdRef);
        String uniqueId = uniqueIdRef[0];
        if (createId) {
            // The counter is pre-incremented and shared across tags: a first div gets div_1, and a
            // later new p gets p_2, not p_1.
            uniqueId = StringHelper.format(ID_PATTERN, new Object[]{element.getTagName(), Integer.valueOf(++counter)});
            idMap.addItem(element, uniqueId);
        }
        return uniqueId;
    }
}
