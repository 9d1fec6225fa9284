/*
 * Holds the drawing state of a layout element: bounds, foreground and background colors, a scale
 * and an integer mode. It also declares the PartKind constants. Every constructor ends in the
 * five-argument one, which writes the given values into the field objects created at declaration.
 */
package com.belvovio.signature.internal.c.a.b.internal.layout;

import com.belvovio.signature.internal.drawing4.DrawingColor;
import com.belvovio.signature.internal.drawing4.Rect2;
import com.belvovio.signature.internal.arrayutil.EnumBase;

/**
 * State of a layout element: bounds, colors, scale and mode.
 */
public class LayoutState
{
    /**
     * Bounds of the element
     */
    Rect2 matrix = new Rect2();
    DrawingColor foreground = new DrawingColor();
    DrawingColor background = new DrawingColor();
    /**
     * Scale of the element
     */
    float scale;
    /**
     * Every shorter constructor sets mode to 0.
     */
    int mode;

    public LayoutState()
    {
        // Defaults are empty bounds, a white background, a black foreground, scale 1 and mode 0.
        // The delegated call takes background before foreground.
        this(Rect2.EMPTY.copy(), DrawingColor.getWhite().copy(), DrawingColor.getBlack().copy(), 1.0f, 0);
    }

    public LayoutState(Rect2 matrix, DrawingColor background, DrawingColor foreground, float scale)
    {
        this(matrix.copy(), background.copy(), foreground.copy(), scale, 0);
    }

    public LayoutState(Rect2 matrix, DrawingColor background, DrawingColor foreground)
    {
        this(matrix.copy(), background.copy(), foreground.copy(), 1, 0);
    }

    public LayoutState(Rect2 matrix, DrawingColor background, DrawingColor foreground, float scale, int mode)
    {
        // copyTo writes into the objects made by the field initializers, so those initializers
        // must stay.
        matrix.copyTo(this.matrix);
        foreground.copyTo(this.foreground);
        background.copyTo(this.background);
        this.scale = scale;
        this.mode = mode;
    }

    /**
     * Kind of a part: main or supplement.
     */
    final static class PartKind extends EnumBase
    {
        /**
         * Integer constants with the names "Main" and "Supplement" registered in the static block
         * below.
         */
        public static final int MAIN = 0;
        public static final int SUPPLEMENT = 1;

        static
        {
            EnumBase.register(new ValueEnumInfo(PartKind.class, Integer.class)
            {
                {
                    addValue("Main", MAIN);
                    addValue("Supplement", SUPPLEMENT);
                }
            });
        }

        /**
         * Private, so PartKind is used only through its constants and registered names.
         */
        private PartKind()
        {
        }
    }

}
