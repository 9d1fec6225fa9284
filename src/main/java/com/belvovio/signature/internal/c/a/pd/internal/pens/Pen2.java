/*
 * Holds a pen's integer width, a line style restricted to three values, and an ImagePalette brush.
 */
package com.belvovio.signature.internal.c.a.pd.internal.pens;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.ImagePalette;

public class Pen2 {
    private int width;
    /**
     * Defaults to 1, one of the values setLineStyle accepts.
     */
    private int lineStyle = 1;
    private ImagePalette brush;

    public int getWidth() {
        return width;
    }

    /**
     * No range check, so zero or negative widths are stored as given.
     */
    public void setWidth(int value) {
        width = value;
    }

    public int getLineStyle() {
        return lineStyle;
    }

    public void setLineStyle(int value) {
        // Only 1, 4 and 8 pass. Any other value throws NotSupportedException and keeps the old
        // style.
        if (value != 1 && value != 4 && value != 8) {
            throw new NotSupportedException();
        }

        lineStyle = value;
    }

    public ImagePalette getBrush() {
        return brush;
    }

    public void setBrush(ImagePalette value) {
        brush = value;
    }
}
