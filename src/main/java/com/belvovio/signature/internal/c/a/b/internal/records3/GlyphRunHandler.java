/*
 * Draws a run of text from a Segment record, using a font and a brush looked up from the record
 * stream. The apply method resolves the font and the brush, and may swap in the record's own
 * transform. Bit 1 of the row flags then picks one of two paths: drawString for each character, or
 * glyph outlines filled as paths. A finally block restores the earlier device transform, even when
 * drawing throws. With bit 4 set, both paths anchor at the first point instead of one point per
 * character.
 */
package com.belvovio.signature.internal.c.a.b.internal.records3;

import com.belvovio.signature.internal.shaded.imaging.engine.internal.converters.BrushConverter;
import com.belvovio.signature.internal.shaded.imaging.engine.internal.converters.StructConverter;
import com.belvovio.signature.internal.drawing4.Brush2;
import com.belvovio.signature.internal.drawing4.DrawingColor;
import com.belvovio.signature.internal.drawing4.Font2;
import com.belvovio.signature.internal.drawing4.GraphicsFont;
import com.belvovio.signature.internal.graphics.metafile.renderer.internal.drawing4.PointF2;
import com.belvovio.signature.internal.drawing4.RenderContext2;
import com.belvovio.signature.internal.drawing4.SolidBrush2;
import com.belvovio.signature.internal.emf.render.Metafile;
import com.belvovio.signature.internal.graphics.metafile.renderer.internal.errors.FormatException2;
import com.belvovio.signature.internal.graphics.metafile.renderer.internal.geometry.PointArrayConverter;
import com.belvovio.signature.internal.c.a.b.internal.gradient.AffineMatrix;
import com.belvovio.signature.internal.c.a.b.internal.gradient.GraphicsPath2;
import com.belvovio.signature.internal.c.a.b.internal.layout2.ShapeItem;
import com.belvovio.signature.internal.c.a.b.internal.layout2.TextStyle;
import com.belvovio.signature.internal.c.a.b.internal.records.Register;
import com.belvovio.signature.internal.c.a.b.internal.records.Segment;
import com.belvovio.signature.internal.c.a.b.internal.render.MetafileRenderer;
import com.belvovio.signature.internal.c.a.b.internal.render.RecordStream;

import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.util.Locale;

public class GlyphRunHandler extends DrawStringHandler {

    public GlyphRunHandler() {
    }

    @Override
    public void apply(Register register, RecordStream recordStream, Metafile metafile) throws FormatException2 {
        Segment segment = (Segment) register;
        // Bit value 2 marks vertical text. It is passed to the font conversion, and in the
        // positioned path it decides whether the offset shifts Y or X. For rows = 6, bits 2 and 4
        // are set but bit 1 is not, so the outline path runs with vertical true.
        boolean flagVertical = (segment.getRows() & 2) != 0;
        // The object index is masked to 0 to 255 before lookup, and the stored entry must be a
        // TextStyle or the cast throws ClassCastException.
        GraphicsFont font = StructConverter.convertFormat((TextStyle) recordStream.getObject(segment.getObjectIndex() & 255), flagVertical);
        Brush2 brush = resolveBrush(recordStream, segment);
        // Stays null unless the record carries its own transform buffer; the finally block reads
        // null as nothing to restore.
        AffineMatrix transform = null;
        try {
            if (segment.getBuffer() != null) {
                // The current transform is copied before setTransform9 runs, so the finally block
                // still has the earlier values to put back.
                transform = recordStream.getDevice().getTransform5().copy();
                recordStream.getDevice().setTransform9(StructConverter.convertBounds(segment.getBuffer()));
            }
            com.belvovio.signature.internal.graphics.metafile.renderer.internal.ms.core.System.Drawing.imagecodecs.vendor.imaging.core.CorePointF[] points = segment.getChannels();
            // The drawing methods index this array by character position. It therefore needs at
            // least getDepth entries, or at least one when bit 4 is set.
            PointF2[] convertedPoints = PointArrayConverter.convertPoints(points, 0, points.length, false, false);
            String text = segment.getLabel();
            // With bit 1 set, each character goes through drawString; without it, the text is
            // drawn as filled glyph outlines.
            if ((segment.getRows() & 1) != 0) {
                drawPositionedText(recordStream, segment, brush, font, flagVertical, text, convertedPoints);
            } else {
                drawGlyphOutlines(recordStream, segment, brush, font, text, convertedPoints);
            }
        } finally {
            // Runs even if drawing throws, so later records see the same device transform they saw
            // before this record.
            if (transform != null) {
                recordStream.getDevice().setTransform2(transform);
            }
        }
    }

    /**
     * When the enabled flag is set, getColumns holds an ARGB colour for a solid brush. Otherwise
     * getColumns is an object-table index, and that entry must be a ShapeItem.
     */
    private Brush2 resolveBrush(RecordStream recordStream, Segment segment) {
        if (segment.isEnabled()) {
            return new SolidBrush2(DrawingColor.fromArgbInt(segment.getColumns()));
        }
        return BrushConverter.convertBrush((ShapeItem) recordStream.getObject(segment.getColumns()));
    }

    /**
     * Every y is lowered by the line height from measureFontHeight. With bit 4 set, the whole text
     * is drawn once at the first point; otherwise one character is drawn per point.
     */
    private void drawPositionedText(MetafileRenderer g, Segment segment, Brush2 brush, GraphicsFont font, boolean isVerticalOrientation, String text, PointF2[] convertedPoints) {
        float fontHeight = measureFontHeight(font);
        if ((segment.getRows() & 4) != 0) {
            PointF2 startPoint = new PointF2(convertedPoints[0].getX(), convertedPoints[0].getY());
            startPoint.setY(startPoint.getY() - fontHeight);
            g.getDevice().drawString(text, font, brush, startPoint);
            return;
        }
        RenderContext2 device = g.getDevice();
        // measureOffset comes from the superclass. It is computed once with 0.0f and false, then
        // added to every character: along Y for vertical text and along X otherwise.
        float offset = measureOffset(device, font, 0.0f, false);
        // Draws getDepth single characters, so text and convertedPoints must each hold at least
        // that many. Example: point (10, 50) with line height 12 draws at (10 + offset, 38) for
        // horizontal text.
        for (int i = 0; i < segment.getDepth(); i++) {
            PointF2 p = new PointF2(convertedPoints[i].getX(), convertedPoints[i].getY() - fontHeight);
            if (isVerticalOrientation) {
                p.setY(p.getY() + offset);
            } else {
                p.setX(p.getX() + offset);
            }
            device.drawString(text.substring(i, i + 1), font, brush, p);
        }
    }

    /**
     * Builds a GlyphVector from the unwrapped AWT font and the renderer's FontRenderContext. Each
     * glyph outline is then translated and filled through device.drawText as a path.
     */
    private void drawGlyphOutlines(MetafileRenderer g, Segment segment, Brush2 brush, GraphicsFont font, String text, PointF2[] updatedPoints) {
        // createGlyphVector with an int array treats the values as glyph codes, not characters.
        // These come from the low 8 bits of each char.
        int[] chars = toCharCodes(text);
        java.awt.Font awtFont = GraphicsFont.unwrapFont(font);
        FontRenderContext frc = g.getGraphics().getFontRenderContext();
        GlyphVector gv = awtFont.createGlyphVector(frc, chars);
        RenderContext2 device = g.getDevice();
        // With bit 4 set, every outline is shifted by the first point only. getGlyphOutline
        // returns each glyph at its own position within the vector, so the run keeps the vector's
        // layout.
        if ((segment.getRows() & 4) != 0) {
            PointF2 startPoint = new PointF2(updatedPoints[0].getX(), updatedPoints[0].getY());
            for (int i = 0; i < segment.getDepth(); i++) {
                Shape glyph = gv.getGlyphOutline(i);
                device.drawText(brush, GraphicsPath2.fromObject(AffineTransform.getTranslateInstance(startPoint.getX(), startPoint.getY()).createTransformedShape(glyph)));
            }
            return;
        }
        // Glyph i is translated by point i. So updatedPoints needs at least getDepth entries, and
        // getDepth must not exceed the glyph count, which is the text length.
        for (int i = 0; i < segment.getDepth(); i++) {
            PointF2 p = new PointF2(updatedPoints[i].getX(), updatedPoints[i].getY());
            Shape glyph = gv.getGlyphOutline(i);
            device.drawText(brush, GraphicsPath2.fromObject(AffineTransform.getTranslateInstance(p.getX(), p.getY()).createTransformedShape(glyph)));
        }
    }

    /**
     * Keeps the low 8 bits of each char as an unsigned value 0 to 255. For example, char 0xC3
     * becomes 195.
     */
    private int[] toCharCodes(String s) {
        int[] res = new int[s.length()];
        for (int i = 0; i < s.length(); i++) {
            res[i] = s.charAt(i) & 255;
        }
        return res;
    }

    /**
     * Line spacing scaled to the font size: size times line spacing, divided by em height, for the
     * same style. Example: size 12, spacing 2355 and em height 2048 give about 13.8.
     */
    private float measureFontHeight(GraphicsFont font) {
        Font2 fontFam = font.getFamily();
        int fontStyle = font.getStyle();
        return (font.getSize() * fontFam.getLineSpacing(fontStyle)) / fontFam.getEmHeight(fontStyle);
    }

    /**
     * Writes the device transform, the font name and size, and each point to standard error as
     * source-like statements. The float values use Locale.ENGLISH, so they print with a dot as
     * decimal separator.
     */
    private void logTextDebug(MetafileRenderer g, GraphicsFont font, String text, PointF2[] updatedPoints) {
        AffineMatrix matrix2D = g.getDevice().getTransform5();
        // The six values follow AffineTransform.getMatrix order: scaleX, shearY, shearX, scaleY,
        // translateX, translateY.
        System.err.println(String.format(Locale.ENGLISH, "g.setTransform(new Matrix(%ff, %ff, %ff, %ff, %ff, %ff));", Double.valueOf(matrix2D.getTransform().getScaleX()), Double.valueOf(matrix2D.getTransform().getShearY()), Double.valueOf(matrix2D.getTransform().getShearX()), Double.valueOf(matrix2D.getTransform().getScaleY()), Double.valueOf(matrix2D.getTransform().getTranslateX()), Double.valueOf(matrix2D.getTransform().getTranslateY())));
        System.err.println(String.format(Locale.ENGLISH, "msFont = new Font(\"%s\", %ff, FontStyle.Regular, GraphicsUnit.World);", font.getFamily().getName8(), Float.valueOf(font.getSize())));
        System.err.println(String.format("drawStringUsingPositions(\"%s\", new PointF[]{", text));
        for (PointF2 p : updatedPoints) {
            System.err.print(String.format(Locale.ENGLISH, "new PointF(%ff, %ff), ", Float.valueOf(p.getX()), Float.valueOf(p.getY())));
        }
        System.err.println("}, g, msFont, msBrush);");
        System.err.println("");
    }
}
