package com.belvovio.signature.internal.c.a.pd.internal.tex2;

import com.belvovio.signature.internal.c.a.pd.internal.collections6.CellIterator;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;

/**
 * Pairs an int code with a label and keeps a static list of instances that can be iterated or
 * searched by code. The int constants are plain codes, and NONE and ZERO share the value 0.
 */
final class NamedConstant
{
    static final int NONE = 0;
    static final int ZERO = 0;
    static final int ONE = 1;
    static final int TWO = 2;
    static final int THREE = 3;
    static final int FOUR = 4;
    private static final GenericList<NamedConstant> registry;
    private final int code;
    private final String label;
    
    NamedConstant(final int code, final String label) {
        this.code = code;
        this.label = label;
    }
    
    int getCode() {
        return this.code;
    }
    
    String getLabel() {
        return this.label;
    }
    
    static String getLabelByCode(final int code) {
        // The code is used as a list index, not compared with each entry's code, so an instance
        // must sit at the position equal to its code for the right label to come back.
        return NamedConstant.registry.get(code).label;
    }
    
    static CellIterator<NamedConstant> iterate() {
        return NamedConstant.registry.iterator();
    }
    
    static {
        registry = new GenericList<NamedConstant>();
    }
}
