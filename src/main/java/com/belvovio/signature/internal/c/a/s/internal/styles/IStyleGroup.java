package com.belvovio.signature.internal.c.a.s.internal.styles;

import com.belvovio.signature.internal.slides.Collections.Generic.IGenericList;

/**
 * A named group of style entries.
 */
public interface IStyleGroup {
    String getName();
    /**
     Gets the styles declared in this group.
     */
    IGenericList<StyleEntry> getItems();

}
