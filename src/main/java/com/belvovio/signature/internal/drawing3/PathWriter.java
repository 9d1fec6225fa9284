/*
 * Turns a text string into SVG path outline data and writes it as a path element. writePath calls
 * createPathData, which lays the text out in the rectangle with the stored font and placement into
 * a GraphicsPath2. buildPathData then walks that path's points and type codes to emit M, L, C and
 * Z commands. The fill color and opacity come from the GraphicsWrapper's Paint2.
 */
package com.belvovio.signature.internal.drawing3;

import com.belvovio.signature.internal.core.shared.engine.internal.arrayutil.ErrorText;
import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.drawing4.GraphicsFont;
import com.belvovio.signature.internal.drawing4.PointF2;
import com.belvovio.signature.internal.drawing4.RectangleF2;
import com.belvovio.signature.internal.drawing4.StringFormat2;
import com.belvovio.signature.internal.c.a.b.internal.gradient.GraphicsPath2;
import com.belvovio.signature.internal.core.shared.engine.internal.ms.System.Text.StringBuilderHelper;
import com.belvovio.signature.internal.c.a.b.internal.process.Debug2;
import com.belvovio.signature.internal.c.a.b.internal.sqltypes.XmlWriter;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;

public class PathWriter {
    private final TextPlacement style;
    private final GraphicsFont font;

    public PathWriter(GraphicsFont graphicsFont, TextPlacement textPlacement) {
        Debug2.assertTrue(graphicsFont != null);
        Debug2.assertTrue(textPlacement != null);
        this.style = textPlacement;
        this.font = graphicsFont;
    }

    public void writePath(XmlWriter xmlWriter, String str, GraphicsWrapper graphicsWrapper, RectangleF2 rectangleF) {
        String createPathData = createPathData(str, rectangleF);
        xmlWriter.writeElementName("path");
        // When no path data is produced, the d attribute is left out, but the path element is
        // still written with its fill.
        if (createPathData.length() > 0) {
            xmlWriter.writeAttribute("d", createPathData);
        }
        xmlWriter.writeAttribute("fill", graphicsWrapper.getState().toHex());
        // fill-opacity is written only when the paint reports an opacity; otherwise the SVG
        // default of full opacity applies.
        if (graphicsWrapper.getState().hasOpacity()) {
            xmlWriter.writeAttribute("fill-opacity", graphicsWrapper.getState().getOpacityPercent());
        }
        xmlWriter.writeAttribute("shape-rendering", "geometricPrecision");
        xmlWriter.writeEndElement();
    }

    private static String buildPathData(GraphicsPath2 graphicsPath2) {
        Debug2.assertTrue(graphicsPath2 != null);
        StringBuilderHelper stringBuilderHelper = new StringBuilderHelper();
        // Returns an empty string for a null path, a point count of zero or less, or a null points
        // array.
        if (null == graphicsPath2) {
            return stringBuilderHelper.toString();
        } else if (graphicsPath2.getPointCount() <= 0) {
            return stringBuilderHelper.toString();
        } else if (null == graphicsPath2.getPoints()) {
            return stringBuilderHelper.toString();
        } else {
            // Bezier control points are collected until a full curve segment is known
            GenericList curvePoints = new GenericList<>();
            for (int i = 0; i < graphicsPath2.getPoints().length; i++) {
                PointF2 point = graphicsPath2.getPoints()[i].copy();
                // The low three bits pick the command and bits 3 to 7 hold flags. For an extracted
                // value of 131, the type is 3 and the flags are 128, so the point is a curve point
                // followed by Z.
                int extractBits = TypeHelper.extractBits(graphicsPath2.getTypes()[i], 6);
                int pointType = extractBits & 7;
                int pointFlags = extractBits & 248;
                switch (pointType) {
                    case 0:
                        stringBuilderHelper.append("M ");
                        stringBuilderHelper.append(ErrorText.format("{0} {1} ", new Object[]{NumberFormatter.format((double) point.getX()), NumberFormatter.format((double) point.getY())}));
                        break;
                    case 1:
                        stringBuilderHelper.append("L ");
                        stringBuilderHelper.append(ErrorText.format("{0} {1} ", new Object[]{NumberFormatter.format((double) point.getX()), NumberFormatter.format((double) point.getY())}));
                        break;
                    // Curve points are buffered until three are held, then written as one "C x1 y1
                    // x2 y2 x3 y3 " command. Fewer than three left at the end are never written.
                    case 3:
                        curvePoints.append(point.copy());
                        if (curvePoints.size() == 3) {
                            stringBuilderHelper.append("C ");
                            for (int j = 0; j < curvePoints.size(); j++) {
                                stringBuilderHelper.append(ErrorText.format("{0} {1} ", new Object[]{NumberFormatter.format((double) ((PointF2) curvePoints.getItem(j)).getX()), NumberFormatter.format((double) ((PointF2) curvePoints.getItem(j)).getY())}));
                            }
                            curvePoints.clear();
                        }
                        break;
                    // Types 2 and 4 to 7 add no command, though their close flag is still honored
                    // below.
                    default:
                        break;
                }
                // Z follows the point's own command, so a close flag on a point that completes a
                // curve closes after the C.
                if ((pointFlags & 128) > 0) {
                    stringBuilderHelper.append("Z ");
                }
            }
            return stringBuilderHelper.toString();
        }
    }

    private String createPathData(String str, RectangleF2 rectangleF) {
        Debug2.assertTrue(str != null);
        GraphicsPath2 graphicsPath = new GraphicsPath2();
        StringFormat2 createFormat = StringFormats.createFormat(this.style);
        // Adds bit 4096 to a fresh format built from the stored placement, the same bit
        // createFormatWithFlag sets.
        createFormat.setFormatFlags(createFormat.getFormatFlags() | 4096);
        // Converts the point size to pixels at 96 per inch, so 12 pt becomes 12 × 96 / 72 = 16.
        graphicsPath.addString(str, this.font.getFamily(), this.font.getStyle(), (this.font.getSizeInPoints() * 96.0f) / 72.0f, rectangleF, createFormat);
        return buildPathData(graphicsPath);
    }
}
