/*
 * Brush holding a foreground color, a background color and an integer hatch style.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.brushes;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.Brush;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.Color;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.SerializableAttribute;

@SerializableAttribute
public final class HatchBrush extends Brush
{
    /**
     * These are final instances: the setters copy into them with CloneTo, and the getters return
     * these same objects.
     */
    private final Color foregroundColor = new Color();
    private final Color backgroundColor = new Color();
    private int hatchStyle;

    public HatchBrush()
    {
            super();
    }

    public Color getForegroundColor()
    {
            return foregroundColor;
    }
    
    public void setForegroundColor(Color forecolor)
    {
            // A null argument fails here, because CloneTo is called on it.
            forecolor.CloneTo(foregroundColor);
    }

    public Color getBackgroundColor()
    {
            return backgroundColor;
    }
    
    public void setBackgroundColor(Color backcolor)
    {
            backcolor.CloneTo(backgroundColor);
    }

    public int getHatchStyle()
    {
            return hatchStyle;
    }
    
    /**
     * Stored as given, with no range check made here.
     */
    public void setHatchStyle(int hatchstyle)
    {
            hatchStyle = hatchstyle;
    }
}
