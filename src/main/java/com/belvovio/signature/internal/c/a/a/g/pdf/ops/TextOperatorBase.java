/*
 * Draws a text string into a layout rectangle taken from the record, and gives subclasses the
 * shared baseline-shift calculation. process looks up an optional string-format object, a font and
 * a paint in the recorder's object table. It shifts the rectangle by the baseline offset, along y
 * for vertical text and along x otherwise. It then picks the drawString overload according to
 * whether a format exists. TextDrawOperator reuses computeBaselineShift to place its characters.
 */
package com.belvovio.signature.internal.c.a.a.g.pdf.ops;

import com.belvovio.signature.internal.emf.convert.BrushConverter;
import com.belvovio.signature.internal.emf.convert.GraphicsConverter;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.ArgbColor;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatRectangle;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FontDescriptor;
import com.belvovio.signature.internal.thirdparty.imaging.core.rendering.drawing.GraphicsWrapper;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.SolidBrush2;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.StringFormat2;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.TransformablePaint;
import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.c.a.a.g.points.RectConverter;
import com.belvovio.signature.internal.emf.handlers.RecordHandler;
import com.belvovio.signature.internal.metafile.Metafile;
import com.belvovio.signature.internal.metafile.records2.DrawRecord;
import com.belvovio.signature.internal.thirdparty.imaging.core.rendering.objects.FontRecord;
import com.belvovio.signature.internal.metafile.records2.TextStyleRecord;
import com.belvovio.signature.internal.imaging.codec.core.graphics.rendering.EmfPlusRecorder;
import com.belvovio.signature.internal.engine.drawing.metafile.emf.records.Record;
import com.belvovio.signature.internal.thirdparty.imaging.core.rendering.records.TextRecord;
import com.belvovio.signature.internal.fonts.FontUtils;

public class TextOperatorBase implements RecordHandler {

    private static int sequence = 0;

    /**
     * Processes the specified record.
     *
     * @param record      The record to process.
     * @param emfRecorder EMF+ object with render context.
     */
    @Override
    public void process(Record record, EmfPlusRecorder emfRecorder, Metafile metafile) throws RenderException {
        TextRecord emfRecord = ((TextRecord) (record));
        // The tab-size field is used as the index of the format object. A null entry gives no
        // StringFormat2, and the vertical flag then stays false.
        DrawRecord pen = ((DrawRecord) (emfRecorder.getBrush(emfRecord.getTabSize())));
        StringFormat2 format = pen != null ? GraphicsConverter.convertPen(pen) : null;
        // Only the 2 bit of the format flags marks vertical layout.
        boolean tall = format != null && (format.getFormatFlags() & 2) != 0;
        FontDescriptor font = GraphicsConverter.convertPathGradientTransform(((FontRecord) (emfRecorder.getBrush(emfRecord.getFlagByte() & 0xFF))), tall);
        TransformablePaint paint;
        // When enabled, the line-spacing field carries an ARGB colour directly; otherwise it
        // indexes a text-style brush in the object table.
        if (emfRecord.isEnabled()) {
            paint = new SolidBrush2(ArgbColor.fromInt(emfRecord.getLineSpacing()));
        } else {
            paint = BrushConverter.convertBrush(((TextStyleRecord) (emfRecorder.getBrush(emfRecord.getLineSpacing()))));
        }
        FloatRectangle bounds = RectConverter.toRect(emfRecord.getBounds());
        String text = emfRecord.getText();
        // The bounds object is shifted in place before drawing, so drawString receives the moved
        // rectangle.
        applyBaselineOffset(emfRecorder.getDevice(), font, tall, pen, format, bounds);
        if (format != null) {
            emfRecorder.getDevice().drawString(text, font, paint, bounds, format);
        } else {
            emfRecorder.getDevice().drawString(text, font, paint, bounds);
        }
    }

    private void applyBaselineOffset(GraphicsWrapper device, FontDescriptor font, boolean tall, DrawRecord pen, StringFormat2 format, FloatRectangle bounds) {
        float offset = 0.0f;
        // The computed shift is applied; the bounds are moved by it
        if (pen != null) {
            // The format's scale is the extra offset, and generic-typographic layout skips the 1/6
            // gap. For example, scale 0.5 without that layout gives 0.5 - 1/6 = 1/3, which is 4
            // for a font of 12 scaled points. A typographic format with scale 0 returns 0 without
            // scaling.
            offset = computeBaselineShift(device, font, pen.getScale(), format != null && format.isGenericTypographic());
        } else {
            // Without a format object the factor is -1/6, so a font of 12 scaled points moves the
            // bounds by -2.
            offset = computeBaselineShift(device, font, 0.0f, false);
        }
        if (tall) {
            bounds.setY(bounds.getY() + offset);
        } else {
            bounds.setX(bounds.getX() + offset);
        }
    }

    /**
     * Computes the baseline shift for the given offset.
     */
    protected float computeBaselineShift(GraphicsWrapper device, FontDescriptor font, float additionalOffset, boolean useGenericTypographic) {
        // Subtract the default layout gap unless generic typographic
        float size = additionalOffset - (useGenericTypographic ? 0f : 1 / 6f);
        // Quick return if no offset is required
        if (size == 0)
            return 0f;
        else
            return FontUtils.toScaledPoints(font.getEmSize(), font.getUnit(), device) * size;
    }
}
