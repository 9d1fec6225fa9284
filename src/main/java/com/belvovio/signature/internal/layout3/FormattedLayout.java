package com.belvovio.signature.internal.layout3;

import com.belvovio.signature.internal.c.a.s.internal.fo2.BidiOverride;

/**
 * Adds nothing of its own; construction is passed straight to LineLayout2.
 */
public class FormattedLayout  extends LineLayout2 {
    /**
     Initializes a new instance of the {@code FormattedLayout} class.

     @param  e parent element
     */
    public FormattedLayout (BidiOverride e) {
        super(e);
    }
}
