package com.belvovio.signature.internal.c.a.pd.internal.contentstream;

import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;
import com.belvovio.signature.internal.core.internal.foundation.drawing.GradientStop;

/**
 * Creates function code for gradient colors.
 */
public class GradientFunctionBuilder implements PostScriptSource {

    private GradientStop[] colorStops;
    private PostScriptSource function;

    /**
     * Creates colors for gradient.
     *
     * @param colorStops Gradient color stops.
     */
    public GradientFunctionBuilder(GradientStop[] colorStops) {
        this.colorStops = colorStops;
        function = new FunctionChain(buildSubFunctions());
    }

    private PostScriptSource[] buildSubFunctions() {
        // One sub-function per adjacent pair of stops. At least two stops are required to form
        // a segment.
        PostScriptSource[] list = new PostScriptSource[colorStops.length - 1];

        float lastOffset = colorStops[0].getOffset();
        DrColor lastColor = (colorStops[0]).getColor();

        for (int i = 0; i < list.length; i++) {
            float currentOffset = colorStops[i + 1].getOffset();
            DrColor currentColor = (colorStops[i + 1]).getColor();

            // Each segment gets the previous offset as origin and the gap as span. Example: stops
            // at 0.2 and 0.5 give origin 0.2 and span 0.3. Equal offsets give a zero span.
            list[i] = new PsTransformFunction(
                    new ColorBlendFunction(lastColor, currentColor),
                    new FloatPoint(lastOffset, 0),
                    new FloatPoint((currentOffset - lastOffset), 0),
                    new FloatPoint(0, 1));
            lastOffset = currentOffset;
            lastColor = currentColor;
        }

        return list;
    }

    /**
     * Gets function code.
     *
     * @return PostScript code for color function.
     */
    public String toPostScript() {
        return function.toPostScript();
    }
}
