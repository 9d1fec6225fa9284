/*
 * Turns a panel's style into drawable graphics. Border segments come from the style's BorderSet,
 * and the background fill is a single rectangle path covering the panel's position and size. Both
 * static methods return an empty array when the panel has no style or the relevant part is absent,
 * so callers can append their results without checks.
 */
package com.belvovio.signature.internal.core.ported.lib.internal.borders;

import com.belvovio.signature.internal.c.a.i.internal.layout.Panel;
import com.belvovio.signature.internal.c.a.i.internal.layout.TableBuilder;
import com.belvovio.signature.internal.core.ported.lib.internal.text2.Graphic;
import com.belvovio.signature.internal.c.a.i.internal.text2.ShapeGroup;
import com.belvovio.signature.internal.c.a.i.internal.text2.StyledPath;
import com.belvovio.signature.internal.drawing.color.Brush3;
import com.belvovio.signature.internal.drawing.color.Color2;
import com.belvovio.signature.internal.array.BaseArray;
import com.belvovio.signature.internal.graphics.RectangleF2;
import com.belvovio.signature.internal.core.ported.lib.system.collections.Generic.List;

public class BorderBuilder
{
    protected TableBuilder context;

    public BorderBuilder(TableBuilder context)
    {
        this.context = context;
    }

    public static Graphic[] getBorderElements(Panel panel)
    {
        List<Graphic> result = new List<Graphic>();
        BorderEdge borderEdge = panel.getStyle();
        if (borderEdge != null)
        {
            // A style without a BorderSet draws no border, even when it has a fill colour.
            if (borderEdge.border != null)
                result.addRange(BaseArray.wrapArray(borderEdge.border.buildSegments(panel)));
        }

        return result.toArray(new Graphic[]{});
    }

    public static Graphic[] getFillElements(Panel panel)
    {
        BorderEdge borderEdge = panel.getStyle();
        List<Graphic> result = new List<Graphic>();
		
        // The fill uses the style's second colour and is skipped when that colour equals
        // Color2.EMPTY or is null.
        if (borderEdge != null && Color2.isNotEqual(borderEdge.second, Color2.EMPTY))
            if (borderEdge.second != null)
            {
                // The fill rectangle exactly matches the panel's position and size and is not
                // inset by any border width.
                StyledPath filledRectangle = StyledPath.fromRect(new RectangleF2(panel.getPosition(), panel.getSize()));
                filledRectangle.setBrush(new Brush3(borderEdge.second));
                ShapeGroup group = new ShapeGroup();
                group.addShape(filledRectangle);
                result.addItem(group);
            }

        return result.toArray(new Graphic[]{});
    }
}
