/*
 * Specializes LayoutText without adding any state. The constructor forwards all twelve arguments,
 * in the same order, to the LayoutText constructor, so layout and drawing behave as the superclass
 * defines.
 */
package com.belvovio.signature.internal.c.a.pd.internal.shading;

import com.belvovio.signature.internal.bitmap2.LayoutText;
import com.belvovio.signature.internal.c.a.pd.internal.font6.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.fontfallback.TextRun;
import com.belvovio.signature.internal.c.a.pd.internal.graphics.GraphicsCanvas;
import com.belvovio.signature.internal.c.a.pd.internal.graphics3.Matrix2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Dictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.opentype.FontDictionary;

public class ViewerSurface extends LayoutText
{
    /// <summary>
    /// Creates new instance of this class.
    /// </summary>
    public ViewerSurface(GraphicsCanvas canvas, TextRun textElement, boolean autoHint, double fontScale, Dictionary2<Integer, Rectangle2> fontMapping, double scaledFontSize, int pageIndex, double displayScale, Matrix2 textMatrix, boolean isStrikedOut, boolean isUnderline, FontDictionary font)
    {
        // All setup happens in the superclass; nothing is stored here.
        super(canvas, textElement, autoHint, fontScale, fontMapping, scaledFontSize, pageIndex, displayScale, textMatrix, isStrikedOut, isUnderline, font);
    }

    /// <summary>
    /// Returns string representation of this object.
    /// </summary>
    /// <returns>string representation of this object.</returns>
    @Override
    public String toString()
    {
        // The string form is just the inherited name, with no other fields included.
        return getName();
    }
}
