/*
 * Reads five properties of an attribute set once, at construction: one identifier kept as spacing,
 * and four lengths for the left, bottom, right and top insets. The fields are public, and nothing
 * here recomputes them.
 */
package com.belvovio.signature.internal.c.a.pd.internal.font;

import com.belvovio.signature.internal.c.a.pd.internal.attributes.AttributeSet2;
import com.belvovio.signature.internal.c.a.pd.internal.datatypes.Dimension2;

public class Insets2 {
    public int spacing;
    public Dimension2 leftInset;
    public Dimension2 topInset;
    public Dimension2 bottomInset;
    public Dimension2 rightInset;

    public Insets2(AttributeSet2 attributes) {
        spacing = attributes.getProperty(203).getId();
        leftInset = attributes.getProperty(253).getLength();
        bottomInset = attributes.getProperty(57).getLength();
        rightInset = attributes.getProperty(140).getLength();
        topInset = attributes.getProperty(211).getLength();
    }
}
