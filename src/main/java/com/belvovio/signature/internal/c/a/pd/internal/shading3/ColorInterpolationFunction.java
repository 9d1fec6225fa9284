package com.belvovio.signature.internal.c.a.pd.internal.shading3;

import com.belvovio.signature.internal.c.a.pd.internal.drawing2.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

/**
 * Describes inrepolation function for gradient patterns
 * The function is defined in the PostScript pseudo-code to do
 * the same as PDF-function described in configured gradient brush
 */
public class ColorInterpolationFunction implements PdfFunction {
    private Color2 startColor;

    private Color2 endColor;

    /**
     * Inits empty function
     */
    public ColorInterpolationFunction() {
    }

    /**
     * Inits new function with start and end color of the gradient
     * 
     * @param start
     *            - start color of the gradient
     * @param end
     *            - end color of the gradient
     */
    public ColorInterpolationFunction(Color2 start, Color2 end) {
        startColor = start;
        endColor = end;
    }

    /**
     * Returns builded function in PostScript code
     */
    @Override
    public String toPostScript() {
        // Each channel is x * (end - start) + start, divided by 255; y is discarded. With start
        // red 0, end red 255 and x = 0.5, red is 0.5.
        String infra = StringHelper.concat(" {1} {0} sub", " mul", " {0} add 255 div");
        // The stack goes from x y to x r, then r x g, then r g b, so the outputs are red, green,
        // blue in that order.
        String blue = StringHelper.concat(" pop dup",
                StringHelper.format(infra, new Object[] { startColor.getRed(), endColor.getRed() }));
        String green = StringHelper.concat(blue, " exch dup",
                StringHelper.format(infra, new Object[] { startColor.getGreen(), endColor.getGreen() }));
        String red = StringHelper.concat(green, " exch", StringHelper.format(infra,
                new Object[] { startColor.getBlue(), endColor.getBlue() }));
        String span = StringHelper.concat("2 copy 0 lt exch 0 lt or { pop pop 256 256 256 } { ", red, " } ifelse");
        // Inputs x and y are on the stack. If either is above 1 or below 0, both are dropped and
        // 256 is pushed for all three outputs.
        String rectangle = StringHelper.concat("2 copy 1 gt exch 1 gt or { pop pop 256 256 256 } { ", span, " } ifelse ");

        return rectangle;
    }
}
