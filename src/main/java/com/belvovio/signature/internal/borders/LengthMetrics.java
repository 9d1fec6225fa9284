/*
 * Copies a property list into public fields in one step: a kind code from property 203 and four
 * side lengths from properties 253, 211, 57 and 140. Later changes to the list do not reach an
 * instance already built.
 */
package com.belvovio.signature.internal.borders;

import com.belvovio.signature.internal.c.a.s.internal.drawing4.FoPropertyList;
import com.belvovio.signature.internal.core.api.compat.internal.lengths.LengthUnit;

public class LengthMetrics {
    public int mode;
    public LengthUnit top;
    public LengthUnit right;
    public LengthUnit bottom;
    public LengthUnit left;

    public LengthMetrics(final FoPropertyList list) {
        this.mode = list.get(203).getKind();
        this.top = list.get(253).getFormat();
        this.bottom = list.get(57).getFormat();
        this.left = list.get(140).getFormat();
        this.right = list.get(211).getFormat();
    }
}
