/*
 * Draws a text record either as strings or as filled glyph outlines. process resolves the font
 * (masked table index) and the brush. When the record has a font object, it temporarily replaces
 * the graphics transform, converts the run points, and then branches on bits of getColumnIndex():
 * bit 2 marks vertical text, bit 1 selects string drawing over glyph outlines, and bit 4 anchors
 * the whole string at the first run point instead of one point per character. The replaced
 * transform is restored in a finally block, so a failure while drawing does not leave it on the
 * shared graphics context.
 */
package com.belvovio.signature.internal.c.a.s.internal.recordops;

import java.awt.Shape;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;

import com.belvovio.signature.internal.c.a.s.internal.converters.BrushConverter;
import com.belvovio.signature.internal.c.a.s.internal.converters.CommonConverter;
import com.belvovio.signature.internal.drawing8.Brush2;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.drawing8.FontFamily;
import com.belvovio.signature.internal.drawing8.GraphicsContext;
import com.belvovio.signature.internal.drawing8.PointF2;
import com.belvovio.signature.internal.drawing8.SolidBrush2;
import com.belvovio.signature.internal.drawing8.TextFont;
import com.belvovio.signature.internal.c.a.s.internal.geometry.GraphicsPath2;
import com.belvovio.signature.internal.c.a.s.internal.geometry.Matrix2;
import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.geometry5.PointArrays;
import com.belvovio.signature.internal.c.a.s.internal.metafile4.Metafile;
import com.belvovio.signature.internal.c.a.s.internal.records3.BorderInfo2;
import com.belvovio.signature.internal.c.a.s.internal.records3.TextProperties;
import com.belvovio.signature.internal.c.a.s.internal.primitives.PointF;
import com.belvovio.signature.internal.c.a.s.internal.records7.RecordBase;
import com.belvovio.signature.internal.c.a.s.internal.records7.TextStyle;
import com.belvovio.signature.internal.rendering6.AbstractRenderer;
import com.belvovio.signature.internal.rendering6.EmfRenderer;

/**
 * Implements processing of simple style draw text in Emf
 */
public class TextDrawOperation extends TextOperationBase {

    /**
     * Process given record .
     *
     * @param record        The record to process.
     * @param dataContainer Data container
     * @param metafile      The metafile.
     */
    @Override
    public void process(RecordBase record, EmfRenderer dataContainer, Metafile metafile) throws ChainedException {
        // The cast fails for any record that is not a TextStyle.
        TextStyle textData = (TextStyle) record;
        // flag 2: vertical text
        boolean vertical = (textData.getColumnIndex() & 2) != 0;

        // convert format of string
        TextProperties fontProperties = (TextProperties) dataContainer.getObject(textData.getFontIndex() & 0xff);
        // The vertical flag feeds font conversion, so one font entry can yield different fonts for
        // vertical and horizontal text.
        TextFont font = CommonConverter.convertSettings(fontProperties, vertical);

        // select brush to draw string with
        Brush2 brush = createBrush(dataContainer, textData);

        // prepare points to draw string in
        Matrix2 originalMatrix = null;
        try {
            // change transformation matrix of Graphics object for extended style
            if (textData.getFont() != null) {
                // originalMatrix stays null when no transform is applied; the finally block relies
                // on that to skip restoring.
                originalMatrix = dataContainer.getGraphics().getTransformMatrix().copy();
                dataContainer.getGraphics().setTransform(CommonConverter.convertStyle(textData.getFont()));
            }
            // getRuns() must not return null, since its length is read on the next line; all runs
            // are converted, from index 0 to the end.
            PointF[] runsUnsafe = textData.getRuns();
            PointF2[] runs = PointArrays.toPoints(runsUnsafe, 0, runsUnsafe.length, false, false);
            String text = textData.getText();
            // flag 1: draw the string as text instead of glyph outlines
            if ((textData.getColumnIndex() & 1) != 0) {
                // Only the string mode lifts points by the line spacing and shifts them by the
                // measured offset; the outline mode uses the run points as they are.
                drawSpacedGlyphs(dataContainer, textData, brush, font, vertical, text, runs);
            } else {
                drawGlyphOutlines(dataContainer, textData, brush, font, text, runs);
            }
        } finally {
            if (originalMatrix != null)
                dataContainer.getGraphics().restoreTransform(originalMatrix);
        }
    }

    /**
     * The same two-way choice as the other processors, keyed here on isBold and getLineIndex: true
     * uses the index value as an ARGB color, false looks it up in the object table.
     */
    private Brush2 createBrush(EmfRenderer dataContainer, TextStyle textData) {
        Brush2 brush;
        if (textData.isBold()) {
            brush = new SolidBrush2(ColorValue.fromArgb(textData.getLineIndex()));
        } else {
            BorderInfo2 value = (BorderInfo2) dataContainer.getObject(textData.getLineIndex());
            brush = BrushConverter.convertBrush(value);
        }
        return brush;
    }

    /**
     * Each point is raised by the line spacing from getFontSize. In per-character mode, runs needs
     * at least getLength() entries and text at least getLength() chars, or the array access or
     * substring throws.
     */
    private void drawSpacedGlyphs(AbstractRenderer dataContainer, TextStyle textData, Brush2 brush, TextFont font, boolean vertical, String text, PointF2[] runs) {
        float lineSpacing = getFontSize(font);
        // flag 4: the whole string starts at the first point
        if ((textData.getColumnIndex() & 4) != 0) {
            PointF2 point = new PointF2(runs[0].getX(), runs[0].getY() - lineSpacing);
            dataContainer.getGraphics().drawString(text, font, brush, point);
        } else {
            // draw string char by char using table coordinates
            GraphicsContext gr = dataContainer.getGraphics();
            // With outline level 0 and no typographic format, measureOffset yields minus one sixth
            // of the converted font size; for a converted size of 12 every character moves back by
            // 2 along the text direction.
            float firstSymbolOffset = measureOffset(gr, font, 0f, false);
            for (int i = 0; i < textData.getLength(); i++) {
                PointF2 point = new PointF2(runs[i].getX(), runs[i].getY() - lineSpacing);
                if (vertical)
                    point.setY(point.getY() + firstSymbolOffset);
                else
                    point.setX(point.getX() + firstSymbolOffset);
                // One character at a time, so each character lands on its own run point.
                gr.drawString(text.substring(i, i + 1), font, brush, point);
            }
        }
    }

    /**
     * Fills glyph outlines instead of drawing strings, so the brush paints shapes through
     * fillPath. Both branches read getLength() outlines from the glyph vector, so the text must
     * have at least that many chars.
     */
    private void drawGlyphOutlines(AbstractRenderer dataContainer, TextStyle textData, Brush2 brush, TextFont font, String text, PointF2[] runs) {
        // convert string chars to character codes
        int[] charCodes = toCharCodes(text);

        // create glyph vector for all string at once
        GlyphVector glyphVector = TextFont.getNativeFontOf(font).createGlyphVector(dataContainer.getGraphics2D().getFontRenderContext(), charCodes);
        GraphicsContext gr = dataContainer.getGraphics();

        if ((textData.getColumnIndex() & 4) != 0) {
            // draw string starting in single point
            PointF2 point = new PointF2(runs[0].getX(), runs[0].getY());
            for (int i = 0; i < textData.getLength(); i++) {
                // getGlyphOutline returns each outline at its own position within the vector, so
                // translating every glyph by the first run point lays out the whole string from
                // there.
                Shape charShape = glyphVector.getGlyphOutline(i);
                gr.fillPath(brush, GraphicsPath2.fromShape((Object) AffineTransform.getTranslateInstance(point.getX(), point.getY()).createTransformedShape(charShape)));
            }
        } else {
            // draw each char at given position
            for (int i = 0; i < textData.getLength(); i++) {
                PointF2 point = new PointF2(runs[i].getX(), runs[i].getY());
                Shape charShape = glyphVector.getGlyphOutline(i);
                // Each outline is translated by its own run point, added to its position within
                // the vector.
                gr.fillPath(brush, GraphicsPath2.fromShape((Object) AffineTransform.getTranslateInstance(point.getX(), point.getY()).createTransformedShape(charShape)));
            }
        }
    }

    /**
     * Each code is the low 8 bits of the char, so codes fall in 0–255. The result has one
     * entry per char of the string.
     */
    private int[] toCharCodes(String text) {
        int[] data = new int[text.length()];
        for (int i = 0; i < text.length(); i++) {
            data[i] = text.charAt(i) & 0xFF;
        }
        return data;
    }

    /**
     * Returns the font's line spacing scaled to its size: lineSpacing(unit) * size /
     * emRatio(unit); for example, spacing 2 and em ratio 1 at size 12 give 24.
     */
    private float getFontSize(TextFont font) {
        FontFamily fontFamily = font.getFamily();
        int unit = font.getUnit();
        return fontFamily.getLineSpacing(unit) * font.getSize() / fontFamily.getEmRatio(unit);
    }
}
