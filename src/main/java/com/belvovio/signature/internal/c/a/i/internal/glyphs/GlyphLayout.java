/*
 * Builds a container of drawable glyph outlines for a run of glyphs placed left to right from a
 * given location. Both public methods load the font bytes as TTF. They map their input (raw glyph
 * codes or text) to glyph ids, and layoutGlyphs renders each glyph into its own StyledPath through
 * GlyphPathBuilder. The pen position moves along x by the previous glyph's kerning and scaled
 * advance. Any RuntimeException is written to Debug2 together with the font family name, and the
 * container is still returned.
 */
package com.belvovio.signature.internal.c.a.i.internal.glyphs;

import com.belvovio.signature.internal.c.a.i.internal.opentype.FontDefinition;
import com.belvovio.signature.internal.c.a.i.internal.opentype.FontBase;
import com.belvovio.signature.internal.c.a.i.internal.opentype.FontFormat;
import com.belvovio.signature.internal.c.a.i.internal.opentype.IFontModel;
import com.belvovio.signature.internal.c.a.i.internal.opentype.ShapeGroup;
import com.belvovio.signature.internal.c.a.i.internal.opentype.GlyphId;
import com.belvovio.signature.internal.c.a.i.internal.opentype.GlyphOutlineAdapter;
import com.belvovio.signature.internal.c.a.i.internal.opentype.GlyphOutlineSource;
import com.belvovio.signature.internal.c.a.i.internal.opentype.LongValue;
import com.belvovio.signature.internal.c.a.i.internal.opentype.AffineMatrix3;
import com.belvovio.signature.internal.drawing.color.TextFont;
import com.belvovio.signature.internal.drawing.color.Matrix2;
import com.belvovio.signature.internal.drawing.color.Pen2;
import com.belvovio.signature.internal.drawing.color.Brush2;
import com.belvovio.signature.internal.c.a.i.internal.text2.StyledPath;
import com.belvovio.signature.internal.c.a.i.internal.text2.DrawingContainer;
import com.belvovio.signature.internal.c.a.i.internal.text2.Element2;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.runtime.Debug2;

import java.util.Arrays;

public final class GlyphLayout {
    /**
     * The codes are used directly as glyph ids, not as characters. Glyph coordinates are relative
     * to the container, whose transform only translates to location.
     */
    public static DrawingContainer createShapeFromCodes(int[] codes, TextFont font, float size, Pen2 defaultPen, Brush2 defaultBrush, FloatPoint location) {
        DrawingContainer drawingContainer = new DrawingContainer();
        drawingContainer.setTransform(new Matrix2(1.0f, 0.0f, 0.0f, 1.0f, location.getX(), location.getY()));
        try {
            // The font data is parsed again on every call, because nothing here keeps the loaded
            // model.
            IFontModel fontModel = FontBase.load(FontDefinition.create(font.getFont().getData(), FontFormat.TTF));
            for (StyledPath path : layoutCodes(codes, fontModel, size, defaultPen, defaultBrush)) {
                drawingContainer.addElement((Element2) path);
            }
        } catch (RuntimeException e) {
            // The failure is swallowed, and the caller gets the container with whatever elements
            // were added before the exception, often none.
            Debug2.writeMessage(StringFormatter.concat(new String[]{font.getFamilyName(), "\n", e.getMessage()}));
        }
        return drawingContainer;
    }

    /**
     * Same as createShapeFromCodes, except that the text is mapped to glyph ids through the font
     * model's glyph table.
     */
    public static DrawingContainer createShapeFromText(String str, TextFont font, float size, Pen2 defaultPen, Brush2 defaultBrush, FloatPoint location) {
        DrawingContainer drawingContainer = new DrawingContainer();
        drawingContainer.setTransform(new Matrix2(1.0f, 0.0f, 0.0f, 1.0f, location.getX(), location.getY()));
        try {
            IFontModel fontModel = FontBase.load(FontDefinition.create(font.getFont().getData(), FontFormat.TTF));
            for (StyledPath path : layoutText(str, fontModel, size, defaultPen, defaultBrush)) {
                drawingContainer.addElement((Element2) path);
            }
        } catch (RuntimeException e) {
            Debug2.writeMessage(StringFormatter.concat(new String[]{font.getFamilyName(), "\n", e.getMessage()}));
        }
        return drawingContainer;
    }

    private static StyledPath[] layoutCodes(int[] codes, IFontModel font, double fontSize, Pen2 defaultPen, Brush2 defaultBrush) {
        GlyphId[] glyphIdArray = new GlyphId[codes.length];
        // Masking with 4294967295L keeps the low 32 bits without sign extension, so a code of -1
        // becomes the id 4294967295 rather than a negative value.
        for (int i = 0; i < glyphIdArray.length; i++) {
            // codes are taken as unsigned values
            glyphIdArray[i] = new LongValue(codes[i] & 4294967295L);
        }
        return layoutGlyphs(glyphIdArray, font, fontSize, defaultPen, defaultBrush);
    }

    private static StyledPath[] layoutText(String text, IFontModel fontModel, double fontSize, Pen2 defaultPen, Brush2 defaultBrush) {
        return layoutGlyphs(fontModel.getGlyphs().toGlyphIds(text), fontModel, fontSize, defaultPen, defaultBrush);
    }

    /**
     * Returns one path per glyph that has a shape, in input order. A null id is skipped, but it
     * still becomes previous, so the next glyph gets no kerning or advance and is drawn at the
     * same x as the glyph before the null.
     */
    private static StyledPath[] layoutGlyphs(GlyphId[] glyphs, IFontModel fontModel, double fontSize, Pen2 defaultPen, Brush2 defaultBrush) {
        double x = 0.0d;
        int index = 0;
        double y = 0.0d;
        GlyphId previous = null;
        StyledPath[] paths = new StyledPath[glyphs.length];
        for (GlyphId glyphId : glyphs) {
            if (glyphId != null) {
                ShapeGroup glyphShape = fontModel.getGlyphs().getGlyph(glyphId);
                if (glyphShape == null) {
                    // a glyph without a shape does not become the previous glyph
                    continue;
                }
                StyledPath path = new StyledPath();
                path.setBrush(defaultBrush);
                path.setPen(defaultPen);
                GlyphOutlineSource source = new GlyphOutlineAdapter(new GlyphPathBuilder(path));
                // The first drawn glyph stays at x 0. The previous glyph's advance is divided by
                // the current glyph's getRenderOrder() value and multiplied by the font size,
                // while kerning is only multiplied by the font size. For example, an advance of
                // 1024, a value of 2048 and size 10 add 5.0.
                if (previous != null) {
                    // kerning of the pair plus the previous glyph's advance, scaled to the font size
                    x += (fontModel.getMetrics().getKerning(previous, glyphId) * fontSize) + scaleAdvance(fontModel.getMetrics().getAdvanceWidth(previous), glyphShape.getRenderOrder(), fontSize);
                }
                // The negative y scale flips the font's upward y axis into drawing coordinates,
                // and x shifts the glyph along the baseline; y stays 0 for the whole run.
                source.renderGlyph(fontModel, glyphId, new AffineMatrix3(new double[]{fontSize, 0.0d, 0.0d, -fontSize, x, y}));
                int i = index + 1;
                paths[index] = path;
                index = i;
            }
            previous = glyphId;
        }
        // The array is trimmed when glyphs were skipped; for example, 5 ids with 2 skipped return
        // a copy of length 3.
        return index < paths.length ? Arrays.copyOf(paths, index) : paths;
    }

    /**
     * The arithmetic is double, so a scale of zero yields an infinite or NaN advance rather than
     * an exception.
     */
    private static double scaleAdvance(double value, int scale, double fontSize) {
        return (value / scale) * fontSize;
    }

    /**
     * Only static methods are offered, so instances are not allowed.
     */
    private GlyphLayout() {
    }
}
