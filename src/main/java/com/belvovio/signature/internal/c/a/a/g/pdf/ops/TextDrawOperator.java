/*
 * Draws a text string at positions taken from the record, either as font strings or as filled
 * glyph outlines. The font comes from the recorder's object table; the paint comes either from the
 * table or from a literal colour. When the record supplies a transform, it is concatenated onto
 * the device and restored in a finally block. In the record's height field, the 1 bit chooses
 * strings over glyph outlines, the 4 bit anchors all output at the first position, and the 2 bit
 * marks vertical layout.
 */
package com.belvovio.signature.internal.c.a.a.g.pdf.ops;

import com.belvovio.signature.internal.emf.convert.BrushConverter;
import com.belvovio.signature.internal.emf.convert.GraphicsConverter;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.ArgbColor;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FontDescriptor;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FontFamily;
import com.belvovio.signature.internal.thirdparty.imaging.core.rendering.drawing.GraphicsWrapper;
import com.belvovio.signature.internal.thirdparty.imaging.core.rendering.drawing.PointF2;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.SolidBrush2;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.TransformablePaint;
import com.belvovio.signature.internal.drawing.geometry.GraphicsPath2;
import com.belvovio.signature.internal.drawing.geometry.Matrix2;
import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.c.a.a.g.points.PointConverter;
import com.belvovio.signature.internal.metafile.Metafile;
import com.belvovio.signature.internal.thirdparty.imaging.core.rendering.objects.FontRecord;
import com.belvovio.signature.internal.metafile.records2.TextStyleRecord;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.EmfPlusRecorder;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.RenderingContext;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.ComplexArrayRecord;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.Record;
import com.belvovio.signature.internal.thirdparty.imaging.core.rendering.structures.PointRecord;

import java.awt.Shape;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;

public class TextDrawOperator extends TextOperatorBase {

    /**
     * Processes the specified record.
     *
     * @param record   The record to process.
     * @param recorder EMF+ object with render context.
     */
    @Override
    public void process(Record record, EmfPlusRecorder recorder, Metafile metafile) throws RenderException {
        ComplexArrayRecord emfRecord = ((ComplexArrayRecord) (record));
        // The 2 bit marks vertical layout. It affects the font conversion, and later it decides
        // whether baseline shifts move y or x.
        boolean tall = ((emfRecord.getHeight() & 2) != 0);
        FontDescriptor font = GraphicsConverter.convertPathGradientTransform(((FontRecord) (recorder.getBrush(emfRecord.getFlagByte() & 0xFF))), tall);
        TransformablePaint paint = resolvePaint(recorder, emfRecord);
        // This stays null unless a transform is pushed, so the finally block undoes only what this
        // call changed.
        Matrix2 originalTransform = null;
        try {
            if (emfRecord.getFill() != null) {
                // The current transform is copied before concatenating, so the restore returns the
                // device to its state before this record.
                originalTransform = recorder.getDevice().getCurrentTransform().copy();
                recorder.getDevice().concatenate2(GraphicsConverter.convertDashPattern(emfRecord.getFill()));
            }
            PointRecord[] rawPoints = emfRecord.getItems();
            PointF2[] points = PointConverter.copyPoints(rawPoints, 0, rawPoints.length, false, false);
            String text = emfRecord.getLabel();
            // Draw characters individually
            if ((emfRecord.getHeight() & 1) != 0) {
                drawCharacters(recorder, emfRecord, paint, font, tall, text, points);
            }
            // Draw glyphs only
            else {
                drawGlyphs(recorder, emfRecord, paint, font, text, points);
            }
        } finally {
            if (originalTransform != null) {
                // Restoring inside finally keeps the concatenated transform from carrying over to
                // later records, even when drawing throws.
                recorder.getDevice().restoreTransform(originalTransform);
            }
        }
    }

    /**
     * Resolves correct text paint based on flags configuration.
     */
    private TransformablePaint resolvePaint(EmfPlusRecorder recorder, ComplexArrayRecord emfRecord) {
        // When hasTotal is set, the width field is itself an ARGB colour value. Otherwise the same
        // field is an object-table index for a text-style brush.
        if (emfRecord.hasTotal()) {
            return new SolidBrush2(ArgbColor.fromInt(emfRecord.getWidth()));
        }
        return BrushConverter.convertBrush(((TextStyleRecord) recorder.getBrush(emfRecord.getWidth())));
    }

    /**
     * Draws text by rendering its characters individually.
     */
    private void drawCharacters(RenderingContext recorder, ComplexArrayRecord emfRecord, TransformablePaint paint, FontDescriptor font, boolean tall, String text, PointF2[] points) {
        // Font ascent scaled to the em size
        float fontSize = fontScale(font);
        // Draw the whole string at the first position
        if ((emfRecord.getHeight() & 4) != 0) {
            // A fresh point is created, so moving it up by the scaled ascent leaves the shared
            // points array unchanged.
            PointF2 point = new PointF2(points[0].getX(), points[0].getY());
            point.setY(point.getY() - fontSize);
            recorder.getDevice().drawString(text, font, paint, point);
        }
        // Render each character individually
        else {
            GraphicsWrapper device = recorder.getDevice();
            // With no extra offset and non-typographic layout, this evaluates to -1/6 of the font
            // size in scaled points.
            float baselineShift = computeBaselineShift(device, font, 0.0f, false);
            // The count is the smallest of the record's depth, the point count and the text
            // length, which keeps every index in range. For example, depth 5 with 4 points and 6
            // characters draws 4 characters.
            int count = Math.min(emfRecord.getDepth(), Math.min(points.length, text.length()));
            for (int i = 0; i < count; i++) {
                PointF2 point = new PointF2(points[i].getX(), points[i].getY() - fontSize);
                // The signed shift is added to y for vertical text and to x otherwise.
                if (tall)
                    point.setY(point.getY() + baselineShift);
                else
                    point.setX(point.getX() + baselineShift);
                device.drawString(text.substring(i, i + 1), font, paint, point);
            }
        }
    }

    /**
     * Draws only text glyphs.
     */
    private void drawGlyphs(RenderingContext recorder, ComplexArrayRecord emfRecord, TransformablePaint paint, FontDescriptor font, String text, PointF2[] points) {
        int[] charCodes = toCharCodes(text);
        java.awt.Font nativeFont = FontDescriptor.unwrap(font);
        // The int[] overload of createGlyphVector treats the values as glyph codes, not
        // characters, so each low byte is used directly as a glyph index.
        GlyphVector vector = nativeFont.createGlyphVector(recorder.getGraphics().getFontRenderContext(), charCodes);
        GraphicsWrapper device = recorder.getDevice();
        // This count is capped only by the record's depth. The anchored branch below reads the
        // points array only at index 0.
        int glyphCount = Math.min(emfRecord.getDepth(), vector.getNumGlyphs());
        // Place all glyphs relative to the first position
        if ((emfRecord.getHeight() & 4) != 0) {
            // Every glyph is translated by this one point. Each outline keeps its own position
            // from the glyph vector, so glyphs end up spread out relative to the first position.
            PointF2 point = new PointF2(points[0].getX(), points[0].getY());
            for (int i = 0; i < glyphCount; i++) {
                Shape shape = vector.getGlyphOutline(i);
                GraphicsPath2 path = GraphicsPath2.fromShape(AffineTransform.getTranslateInstance(point.getX(), point.getY()).createTransformedShape(shape));
                device.fillPath(paint, path);
            }
        }
        // Draw glyphs individually
        else {
            // This branch also caps the count by the number of points, so glyphs beyond the last
            // point are not drawn.
            int count = Math.min(glyphCount, points.length);
            for (int i = 0; i < count; i++) {
                PointF2 point = new PointF2(points[i].getX(), points[i].getY());
                Shape shape = vector.getGlyphOutline(i);
                GraphicsPath2 path = GraphicsPath2.fromShape(AffineTransform.getTranslateInstance(point.getX(), point.getY()).createTransformedShape(shape));
                device.fillPath(paint, path);
            }
        }
    }

    /**
     * Gets character codes for the specified string.
     */
    private int[] toCharCodes(String text) {
        int length = text.length();
        int[] charCodes = new int[length];
        for (int i = 0; i < length; i++) {
            // The mask keeps the low 8 bits of the char, 0 to 255.
            charCodes[i] = text.charAt(i) & 0xFF;
        }
        return charCodes;
    }

    /**
     * Gets the font ascent scaled to the em size.
     */
    private float fontScale(FontDescriptor font) {
        FontFamily family = font.getFontFamily();
        int styleFlags = font.getStyleFlags();
        // Ascent in font units is scaled to the em size. For example, ascent 1854 with 2048 units
        // per em and em size 12 gives 1854 * 12 / 2048, about 10.86.
        return (family.getAscent2(styleFlags) * font.getEmSize()) / family.getUnitsPerEm(styleFlags);
    }
}
