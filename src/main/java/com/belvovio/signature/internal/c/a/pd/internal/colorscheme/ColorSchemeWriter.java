/*
 * Turns a gradient element into rendered image bytes, guided by styles found among a list of
 * visitors. write returns at once when the list is null or empty. Otherwise readStyles stores the
 * context and picks out at most one line, fill, stroke and color-map style. writeColorMap then
 * sets the element's two colors from the color map, if one was found, and writeColors renders
 * image data with settings taken from the line, fill and stroke styles. The five fields are
 * per-call state filled by readStyles, so both write steps must run after it.
 */
package com.belvovio.signature.internal.c.a.pd.internal.colorscheme;

import com.belvovio.signature.internal.c.a.pd.internal.colors.ColorDefinition;
import com.belvovio.signature.internal.c.a.pd.internal.context.DrawingContext;
import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;
import com.belvovio.signature.internal.core.internal.foundation.drawing.DrGradient;
import com.belvovio.signature.internal.c.a.pd.internal.gradient.GradientSettings;
import com.belvovio.signature.internal.c.a.pd.internal.gradient.Gradients;
import com.belvovio.signature.internal.c.a.pd.internal.io.StreamHelper;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.rendering.GradientRenderer;
import com.belvovio.signature.internal.c.a.pd.internal.units.NumericValue;
import com.belvovio.signature.internal.c.a.pd.internal.util.Operators;

public class ColorSchemeWriter implements IColorSchemeWriter {

    private DrawingContext context;
    private LineStyle lineStyle;
    private FillStyle fillStyle;
    private StrokeStyle strokeStyle;
    private ColorMap colorMap;


    /**
     * A null or empty visitor list leaves the element untouched and does not even store the
     * context.
     */
    public void write(DrGradient element, DrawingContext context, GenericList<PdfVisitor> visitors) {
        if (isEmpty(visitors))
            return;
        readStyles(context, visitors);

        writeColorMap(element);
        writeColors(element);
    }

    private static boolean isEmpty(GenericList<PdfVisitor> visitors) {
        return visitors == null || visitors.size() == 0;
    }

    private void readStyles(DrawingContext context, GenericList<PdfVisitor> visitors) {
        this.context = context;

        // Cleared first so that styles found in an earlier call never carry over into this one.
        lineStyle = null;
        fillStyle = null;
        strokeStyle = null;
        colorMap = null;

        // Each visitor counts for at most one kind, tested in the order line, fill, stroke, color
        // map. When two visitors share a kind the later one wins, and visitors of no known kind
        // are ignored.
        for (PdfVisitor visitor : visitors) {
            LineStyle line = Operators.as(visitor, LineStyle.class);
            if (line != null)
                lineStyle = line;
            else {
                FillStyle fill = Operators.as(visitor, FillStyle.class);
                if (fill != null)
                    fillStyle = fill;
                else {
                    StrokeStyle stroke = Operators.as(visitor, StrokeStyle.class);
                    if (stroke != null)
                        strokeStyle = stroke;
                    else {
                        ColorMap map = Operators.as(visitor, ColorMap.class);
                        if (map != null)
                            colorMap = map;
                    }
                }
            }
        }

    }

    private void writeColorMap(DrGradient output) {
        if (colorMap == null) {
            return;
        }
        // Builds a two-entry array, first color then second, each resolved against the scheme and
        // mapping of the context stored by readStyles.
        output.setColors(new DrColor[]{toColor(colorMap.getFirstColor()), toColor(colorMap.getSecondColor())});
    }

    private DrColor toColor(ColorDefinition function) {
        return function.resolve(context.getColorScheme(), context.getColorMapping());
    }

    private void writeColors(DrGradient output) {
        int length = Gradients.lengthOf(output.getSize());

        GradientRenderer writer = new GradientRenderer(output);
        try {
            output.setColors((DrColor[]) null);
            writer.setSettings(createSettings());
            // If rendering throws, setImageData is not reached, and the renderer is still disposed
            // in the finally block.
            output.setImageData(readBytes(writer, length));
        } finally {
            if (writer != null)
                writer.dispose();
        }
    }

    /**
     * Renders into an in-memory stream and then copies the stream's contents out as an array; the
     * stream is disposed whether or not rendering succeeds.
     */
    private static byte[] readBytes(GradientRenderer writer, int length) {
        byte[] bytes = null;
        MemoryStream2 stream = new MemoryStream2();
        try {
            writer.render(stream, length);
            bytes = StreamHelper.toByteArray(stream);
        } finally {
            if (stream != null)
                stream.dispose();
        }
        return bytes;
    }

    private GradientSettings createSettings() {
        int mode = getMode();
        float ratioX = getRatioX();
        float ratioY = getRatioY();
        return new GradientSettings(mode, ratioX, ratioY);
    }

    /**
     * A line style takes precedence over a fill style: mode 2 with a line style, 1 with only a
     * fill style, 0 with neither.
     */
    private int getMode() {
        if (lineStyle != null) {
            return 2;
        }
        if (fillStyle != null) {
            return 1;
        }
        return 0;
    }

    private float getRatioX() {
        // Without a stroke style both ratios default to 0.5, the midpoint of the range toRatio
        // produces.
        if (strokeStyle == null) {
            return 0.5f;
        }
        return toRatio(strokeStyle.getX());
    }

    private float getRatioY() {
        if (strokeStyle == null) {
            return 0.5f;
        }
        return toRatio(strokeStyle.getY());
    }

    // maps a value in [-1, 1] to [0, 1]
    private static float toRatio(NumericValue measure) {
        // For example -1 gives 0, 0 gives 0.5 and 0.6 gives 0.8. Values outside the range are not
        // clamped, so 3 gives 2.
        return ((float) measure.getValue() + 1f) / 2f;
    }
}
