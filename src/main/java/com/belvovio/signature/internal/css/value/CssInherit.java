/*
 * A stateless value with type code 0 that always displays as the word inherit.
 */
package com.belvovio.signature.internal.css.value;

import com.belvovio.signature.internal.c.a.a.g.values.Element2;

public class CssInherit extends Element2 {

    public CssInherit() {
        super((short) 0);
    }

    @Override
    public String getDisplay() {
        return "inherit";
    }
}
