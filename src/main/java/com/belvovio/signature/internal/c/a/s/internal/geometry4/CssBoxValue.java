/*
 * Holds a Renderer through RendererHolder and adds a second box renderer, CssScope entries keyed
 * by string, and a PropertyMember string comparator.
 */
package com.belvovio.signature.internal.c.a.s.internal.geometry4;

import com.belvovio.signature.internal.c.a.s.internal.css4.CssScope;

public interface CssBoxValue extends RendererHolder {
    CssScope getScope(String newValue);

    void setScope(String newValue, CssScope value);

    Renderer getBoxRenderer();

    PropertyMember getPropertyMember();
}
