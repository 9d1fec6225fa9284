/*
 * Holds a hatch brush's foreground colour, background colour and integer hatch style. The colour
 * fields are fixed objects that the setters fill through CloneTo, so the getters return the
 * brush's own live objects. A null colour fails on the CloneTo call.
 */
package com.belvovio.signature.internal.c.a.pd.internal.brushes;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Annotation2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.runtime.Attribute2;

@Attribute2
public final class HatchBrush2 extends Annotation2 {
    private final Color2 foregroundColor = new Color2();
    private final Color2 backgroundColor = new Color2();
    private int hatchStyle;

    public Color2 getForegroundColor() {
        return foregroundColor;
    }

    public void setForegroundColor(Color2 color) {
        color.CloneTo(foregroundColor);
    }

    public Color2 getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(Color2 color) {
        color.CloneTo(backgroundColor);
    }

    public int getHatchStyle() {
        return hatchStyle;
    }

    public void setHatchStyle(int style) {
        hatchStyle = style;
    }
}
