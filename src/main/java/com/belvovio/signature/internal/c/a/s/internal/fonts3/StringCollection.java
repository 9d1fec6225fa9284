/*
 * Collection whose items are read as strings. get_Item routes through getString, which casts the
 * inner list item to String and throws ClassCastException for any other type.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.slides.Collections.CollectionBase;

public class StringCollection extends CollectionBase {
    public final String getString(int index) {
        return (String)getInnerList().get_Item(index);
    }

    @Override
    public Object get_Item(int idx) {
        return getString(idx);
    }
}
