/*
 * Holds a CSS class name that starts as "stl_" and can be replaced only by a non-null, non-empty
 * string.
 */
package com.belvovio.signature.internal.c.a.pd.internal.dtd;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentNullException2;

public class CssClass {
    /**
     * DEFAULT_PREFIX is a compile-time constant, so it is inlined here and the field gets "stl_"
     * even though the constant is declared below.
     */
    private String cssClassName = DEFAULT_PREFIX;
    private static final String DEFAULT_PREFIX = "stl_";

    /**
     * Gets css class name.
     */
    public String getCssClassName() {
        return this.cssClassName;
    }

    /**
     * Sets css class name.
     */
    public void setCssClassName(String value) {
        if (value == null) {
            throw new ArgumentNullException2("value", "CSS Class Name can't be a null.");
        }
        if (value.length() == 0) {
            throw new ArgumentException3("CSS Class Name can't be an empty.", value);
        }
        cssClassName = value;
    }
}
