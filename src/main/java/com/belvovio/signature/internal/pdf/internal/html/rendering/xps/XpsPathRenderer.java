/*
 * Writes one XPS Path element for a path-data string, taking stroke geometry, brushes and
 * transform from a graphic context. The kind argument is a bit mask of BrushKind values that
 * decides whether stroke attributes, a Path.Fill child, a Path.Stroke child or both are written.
 * All attributes, Data included, are emitted before any child element, and every child wraps
 * whatever BrushWriter writes for the brush and uses the resource manager.
 */
package com.belvovio.signature.internal.pdf.internal.html.rendering.xps;

import com.belvovio.signature.internal.c.a.pd.internal.html.drawing.IBrush;
import com.belvovio.signature.internal.html.rendering.GraphicContext;
import com.belvovio.signature.internal.c.a.pd.internal.formatting.ValueFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.text5.TextBuilder2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ObfuscatedAttribute;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;

public class XpsPathRenderer {
    @ObfuscatedAttribute
    public static final class BrushKind extends EnumBase {
        static {
            register(new EnumRegistration(BrushKind.class, Integer.class) {
                {
                    addValue("Stroke", 1L);
                    addValue("Fill", 2L);
                }
            });
        }

        /**
         * Bit flag; combining it with FILL (value 3) selects both stroke and fill output.
         */
        public static final int STROKE = 1;

        public static final int FILL = 2;

        private BrushKind() {
        }
    }

    public static void writePath(XpsAttributeWriter writer, XpsResourceManager resourceManager, String pathData, GraphicContext context, int kind) {
        // empty geometry: nothing to render
        if (StringHelper.isNullOrEmpty(pathData) || "F 1 ".equals(pathData))
            return;

        writer.openElement("Path");

        // RenderTransform is written only when a matrix exists and its isAffine call returns
        // false; otherwise no transform attribute appears.
        if (context.getTransformationMatrix() != null && !context.getTransformationMatrix().isAffine())
            writer.setMatrixAttribute("RenderTransform", context.getTransformationMatrix());

        if ((kind & BrushKind.STROKE) != 0) {
            writer.setFloatAttribute("StrokeThickness", context.getLineWidth());

            writer.writeAttribute("StrokeLineJoin", LineStyleConverter.toLineJoin(context.getLineJoin()));

            // The miter limit is emitted only for join codes 0 and 3; for any other join code the
            // attribute is left out.
            if (context.getLineJoin() == 0 || context.getLineJoin() == 3)
                writer.setFloatAttribute("StrokeMiterLimit", context.getMiterLimit());

            writer.writeAttribute("StrokeStartLineCap", LineStyleConverter.toLineCap(context.getLineCap()));
            writer.writeAttribute("StrokeEndLineCap", LineStyleConverter.toLineCap(context.getLineCap()));

            // A dash style of 0 writes no dash attributes at all, so offset, dash cap and dash
            // array appear together or not at all.
            if (context.getLineDashStyle() != 0) {
                writer.setFloatAttribute("StrokeDashOffset", context.getLineDashOffset());
                writer.writeAttribute("StrokeDashCap", LineStyleConverter.toDashCap(mapLineCapToDashCap(context.getLineCap())));

                writer.writeAttribute("StrokeDashArray", formatDashArray(context.getLineDashPattern()));
            }
        }

        // Data follows every stroke attribute and comes before the fill and stroke children,
        // because an XML writer cannot add attributes to an element once child content has
        // started.
        writer.writeAttribute("Data", pathData);

        // Fill is written before stroke, so with kind 3 the element holds Path.Fill then
        // Path.Stroke.
        if ((kind & BrushKind.FILL) != 0)
            writeFill(writer, resourceManager, context.getFillBrush());

        if ((kind & BrushKind.STROKE) != 0)
            writeStroke(writer, resourceManager, context.getStrokeBrush());

        writer.endElement();
    }

    /**
     * Cap code 2 keeps the value 2; every other cap code, including unknown ones, maps to 0 before
     * LineStyleConverter turns it into a dash-cap name.
     */
    private static int mapLineCapToDashCap(int ls) {
        switch (ls) {
            case 2:
                return 2;

            default:
                return 0;
        }
    }

    /**
     * Values are joined with single spaces and no trailing separator, so two entries give "a b"
     * and an empty pattern gives an empty string.
     */
    private static String formatDashArray(float[] lineDashPattern) {
        TextBuilder2 sb = new TextBuilder2();

        for (int i = 0; i < lineDashPattern.length; i++) {
            sb.append(ValueFormatter.formatFloatNineDigits(lineDashPattern[i]));
            if (i < lineDashPattern.length - 1)
                sb.append(" ");
        }

        return sb.toString();
    }

    /**
     * Opens a Path.Stroke property element, lets BrushWriter write the brush content inside it,
     * then closes it; the caller must still have the parent Path open.
     */
    public static void writeStroke(XpsAttributeWriter writer, XpsResourceManager resourceManager, IBrush strokeBrush) {
        writer.openElement("Path.Stroke");
        BrushWriter.writeBrush(writer, resourceManager, strokeBrush);
        writer.endElement();
    }

    public static void writeFill(XpsAttributeWriter writer, XpsResourceManager resourceManager, IBrush fillBrush) {
        writer.openElement("Path.Fill");
        BrushWriter.writeBrush(writer, resourceManager, fillBrush);
        writer.endElement();
    }
}
