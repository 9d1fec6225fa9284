package com.belvovio.signature.internal.c.a.s.internal.valuelists;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericList;

public interface ValueList {
    /**
     * Returns the list of integer values.
     */
    IGenericList<Integer> getValues();
}
