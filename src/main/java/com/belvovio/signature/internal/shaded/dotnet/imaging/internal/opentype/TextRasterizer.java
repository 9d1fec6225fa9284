/*
 * Renders a string in a given font as black glyph outlines on a white 300 dpi bitmap and returns
 * it as a PNG stream. It returns null when the font is null or when the last character or glyph
 * handled has no glyph id, which includes empty text. TrueType fonts that have the needed tables
 * and a resolved script go through shaping (GlyphRun2, script application, GlyphPositioner); other
 * fonts map characters one at a time. Both paths move a pen, add kerning from the previous glyph,
 * and wrap by growing the bitmap downward. The bitmap is replaced each time it grows, and its
 * canvas is handed back through a one-slot array.
 */
package com.belvovio.signature.internal.shaded.dotnet.imaging.internal.opentype;

import com.belvovio.signature.internal.graphics.Bitmap2;
import com.belvovio.signature.internal.shaded.dotnet.imaging.internal.graphics.Colors;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.graphics.GraphicsCanvas;
import com.belvovio.signature.internal.graphics.IntPoint;
import com.belvovio.signature.internal.c.a.i.internal.hatch2.GraphicsPath2;
import com.belvovio.signature.internal.c.a.i.internal.metafile2.ImageFormat2;
import com.belvovio.signature.internal.c.a.i.system.io.MemoryStream;

import java.io.InputStream;

public class TextRasterizer {

    public enum SizeUnit {
        Pixels,
        PercentOfFontHeight
    }

    private TextRasterizer() {
    }

    /**
     * Defaults: spacing of 20 percent of the font height and a line width of 960 pixels.
     */
    public static InputStream renderText(FontBase font, String text, double size) {
        return renderText(font, text, size, SizeUnit.PercentOfFontHeight, 20, 960);
    }

    public static InputStream renderText(FontBase font, String text, double size,
                                         SizeUnit unit, int lineSpacing, int maxLineWidth) {
        // A null font gives null, not an exception.
        if (font == null) {
            return null;
        }
        // Fail early when bitmaps cannot be created on this platform.
        try {
            new Bitmap2(1, 1).dispose();
        } catch (Exception e) {
            throw new NotSupportedException("Not supported for your version .NET or operating system");
        }
        double resolution = 300.0;
        // Converts points to pixels at 300 dpi: size 12 gives 12 * 300 / 72 = 50. The same value
        // scales glyph outlines and sets the first baseline.
        double scaleFactor = size * (resolution / 72.0);
        // In Pixels mode lineSpacing is added as pixels; otherwise it is a percentage. For
        // example, 20 with scaleFactor 50 gives 1.2 * 50 = 60.
        double lineHeight = (unit == SizeUnit.Pixels)
                ? scaleFactor + lineSpacing
                : (1 + (lineSpacing / 100.0)) * scaleFactor;

        double penX = 0;
        // The first baseline sits one scaleFactor down, which leaves room above it for the glyphs
        // of the first line.
        double penY = scaleFactor;
        double lastAdvance = 0;
        GlyphId lastGlyph = null;
        GlyphId spaceGlyph = font.getCharMap().getGlyphByChar(' ');
        GlyphId currentGlyph = null;
        // One-slot out parameter: createBitmap and extendBitmap store the new canvas here, so
        // canvas is read again after each of those calls.
        GraphicsCanvas[] canvasRef = new GraphicsCanvas[1];
        // The start height holds one line. For example, 50 + 60 = 110 pixels.
        Bitmap2 bitmapImage = createBitmap(canvasRef, maxLineWidth, (int) (scaleFactor + lineHeight), resolution);
        GraphicsCanvas canvas = canvasRef[0];

        // hasScriptTag runs script resolution for this test; the call below runs it again to get
        // the tag and script id.
        if (isTrueTypeFont(font) && hasScriptTag((TrueTypeFont) font, text)) {
            TrueTypeFont trueTypeFont = (TrueTypeFont) font;
            byte[] scriptOut = new byte[1];
            String selectedTag = ScriptResolver.selectLanguageTagWithScript(trueTypeFont, 1, text, scriptOut);
            GlyphRun2 run = null;
            byte scriptId = scriptOut[0];
            // Without a language tag, the run is built straight from the text and no script is
            // applied.
            if (selectedTag == null) {
                run = new GlyphRun2(text, trueTypeFont);
            } else {
                TextSource.Run textRun = new TextSource().createRun(text, trueTypeFont);
                run = new GlyphRun2(textRun, trueTypeFont);
                // The script is applied with argument 1 first, and again with 0 only when the font
                // has a valid OS/2 table.
                TrueTypeFont.applyScript(trueTypeFont, 1, run, selectedTag, scriptId);
                if (trueTypeFont.getFontProgram2().getOs2Table() != null
                        && trueTypeFont.getFontProgram2().getOs2Table().isValid()) {
                    TrueTypeFont.applyScript(trueTypeFont, 0, run, selectedTag, scriptId);
                }
            }
            GlyphPositioner positioner = new GlyphPositioner(trueTypeFont);
            // Advances are set before offsets are accumulated; accumulation happens only when the
            // run reports itself measured.
            positioner.setAdvances(run);
            if (run.isMeasured()) {
                positioner.accumulateOffsets(run);
            }
            for (int j = 0; j < run.getGlyphCount(); j++) {
                GlyphInfo gInfo = run.getGlyph(j);
                GlyphId glyphId = gInfo.getGlyph();
                // A glyph without an id is skipped but still stored as lastGlyph. The next glyph
                // then gets no kerning, and if it was the final glyph the method returns null.
                if (glyphId == null) {
                    lastGlyph = glyphId;
                    continue;
                }
                ShapeGroup metrics = font.getGlyphMetrics(glyphId);
                double totalAdvance = penX;
                totalAdvance += kerningAdvance(lastGlyph, glyphId, metrics, font, scaleFactor);
                double[] scaledXOffset = new double[1];
                double[] scaledYOffset = new double[1];
                // Position offsets are in font units; scaleToPair turns them into pixels using
                // unitsPerEm and scaleFactor.
                LookupHelper.scaleToPair(gInfo.getPosition().getX(), gInfo.getPosition().getY(),
                        font.getMetricsTable().getUnitsPerEm(), scaleFactor, scaledXOffset, scaledYOffset);
                double adjustedX = totalAdvance + scaledXOffset[0];
                // The vertical offset applies to this glyph only. Font y points up, so it is
                // subtracted from the baseline.
                double adjustedY = penY - scaledYOffset[0];
                drawGlyph(canvas, font, glyphId, createScaleMatrix(scaleFactor, adjustedX, adjustedY));
                // The pen moves from the offset-adjusted x, so a glyph's x offset carries over
                // into every later glyph on the line.
                penX = adjustedX + LookupHelper.scaleValue(gInfo.getPosition().getAdvance(),
                        font.getMetricsTable().getUnitsPerEm(), scaleFactor);
                // Wrap at a space when the following word would not fit on the line.
                if (glyphId == spaceGlyph) {
                    // Only spaces trigger a wrap here. The measured width runs from this space up
                    // to the next space or the end of the run.
                    double spaceAdvance = measureRunAdvance(j, run, font, scaleFactor, spaceGlyph);
                    if (penX + spaceAdvance >= bitmapImage.getWidth()) {
                        penX = 0;
                        penY += lineHeight;
                        // The new height leaves room for one more line below the new baseline.
                        // Width and earlier lines are kept.
                        bitmapImage = extendBitmap(canvasRef, bitmapImage, (int) (penY + lineHeight));
                        canvas = canvasRef[0];
                    }
                }
                lastGlyph = glyphId;
            }
        } else {
            // Fallback path: each char maps straight to a glyph through the char map, with no
            // shaping.
            for (int i = 0; i < text.length(); i++) {
                char ch = text.charAt(i);
                currentGlyph = font.getCharMap().getGlyphByChar(ch);
                if (currentGlyph != null) {
                    ShapeGroup metrics = font.getGlyphMetrics(currentGlyph);
                    double totalAdvance = penX;
                    totalAdvance += kerningAdvance(lastGlyph, currentGlyph, metrics, font, scaleFactor);
                    // The advance is getOffsetX divided by getRenderOrder, times scaleFactor. For
                    // example, 500 / 1000 * 50 = 25 pixels.
                    lastAdvance = (metrics.getOffsetX() / metrics.getRenderOrder()) * scaleFactor;
                    // A glyph that would pass the right edge moves to a new line at x 0. penX is
                    // then set from totalAdvance after the glyph is drawn.
                    if (totalAdvance + lastAdvance > bitmapImage.getWidth()) {
                        totalAdvance = 0;
                        penY += lineHeight;
                        bitmapImage = extendBitmap(canvasRef, bitmapImage, (int) (penY + lineHeight));
                        canvas = canvasRef[0];
                    }
                    if (currentGlyph == spaceGlyph) {
                        double spaceAdvance = measureTextAdvance(i, text, font, scaleFactor, spaceGlyph);
                        if (totalAdvance + spaceAdvance >= bitmapImage.getWidth()) {
                            // When a space forces a wrap, the space itself is not drawn and the
                            // next word starts at x 0.
                            penX = 0;
                            penY += lineHeight;
                            bitmapImage = extendBitmap(canvasRef, bitmapImage, (int) (penY + lineHeight));
                            canvas = canvasRef[0];
                        } else {
                            drawGlyph(canvas, font, currentGlyph, createScaleMatrix(scaleFactor, totalAdvance, penY));
                            penX = totalAdvance + lastAdvance;
                        }
                    } else {
                        drawGlyph(canvas, font, currentGlyph, createScaleMatrix(scaleFactor, totalAdvance, penY));
                        penX = totalAdvance + lastAdvance;
                    }
                }
                lastGlyph = currentGlyph;
            }
        }
        if (lastGlyph != null) {
            MemoryStream memoryStream = new MemoryStream();
            bitmapImage.saveTo(memoryStream, ImageFormat2.getPng());
            // Rewinds the stream so the returned stream reads the PNG from its first byte.
            memoryStream.seek(0, 0);
            return memoryStream.toInputStream();
        }
        return null;
    }

    private static Bitmap2 createBitmap(GraphicsCanvas[] canvasArray, int width, int height, double resolution) {
        Bitmap2 imageBitmap = new Bitmap2(width, height);
        imageBitmap.setResolution((float) resolution, (float) resolution);
        canvasArray[0] = createCanvas(imageBitmap);
        return imageBitmap;
    }

    /**
     * Creates a taller bitmap with the same width and resolution and copies the old image into it.
     */
    private static Bitmap2 extendBitmap(GraphicsCanvas[] canvasArray, Bitmap2 oldImg, int newHeight) {
        Bitmap2 newImg = new Bitmap2(oldImg.getWidth(), newHeight);
        newImg.setResolution(oldImg.getHorizontalResolution(), oldImg.getVerticalResolution());
        canvasArray[0] = createCanvas(newImg);
        canvasArray[0].drawBitmapAt(oldImg, new IntPoint(0, 0));
        return newImg;
    }

    private static GraphicsCanvas createCanvas(Bitmap2 bitmap) {
        GraphicsCanvas cnvs = GraphicsCanvas.create(bitmap);
        // Each new canvas is filled white first, so the rows added by extendBitmap start blank.
        cnvs.fillRectClipped(Colors.getWhite(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        cnvs.setRenderQuality(2);
        return cnvs;
    }

    private static void drawGlyph(GraphicsCanvas canvas, FontBase font, GlyphId glyphId, AffineMatrix3 transform) {
        GraphicsPath2 path = new GraphicsPath2();
        CanvasPathSink pathSink = new CanvasPathSink(path);
        // Each glyph gets its own path. The drawer sends the outline's moves, lines and curves
        // into CanvasPathSink, and the finished path is filled in black.
        GlyphOutlineDrawer renderer = new GlyphOutlineDrawer(pathSink);
        renderer.draw(font, glyphId, transform);
        canvas.drawMask(Colors.getBlack(), path);
    }

    private static AffineMatrix3 createScaleMatrix(double scaleFactor, double startX, double baselineY) {
        // The negative y scale flips font space (y up) into bitmap space (y down), and the
        // translation puts the glyph origin at the pen. For example, with scale 50 and origin
        // (100, 50), the font point (0.5, 0.7) maps to (125, 15).
        return new AffineMatrix3(new double[]{scaleFactor, 0, 0, -scaleFactor, startX, baselineY});
    }

    private static boolean hasScriptTag(TrueTypeFont trueTypeFont, String input2) {
        byte[] scr = new byte[1];
        ScriptResolver.selectLanguageTagWithScript(trueTypeFont, 1, input2, scr);
        // Only script ids 0 to 3 take the shaping path; any other id falls back to drawing
        // character by character.
        return scr[0] == 0 || scr[0] == 1 || scr[0] == 2 || scr[0] == 3;
    }

    private static boolean isTrueTypeFont(FontBase font) {
        if (!(font instanceof TrueTypeFont)) {
            return false;
        }
        TrueTypeFont ttFont = (TrueTypeFont) font;
        // The shaping path needs a head table plus either a post or an OS/2 table.
        return ttFont.getFontProgram2().getHeadTable() != null
                && (ttFont.getFontProgram2().getPostTable() != null
                || ttFont.getFontProgram2().getOs2Table() != null);
    }

    private static double measureRunAdvance(int startIndex, GlyphRun2 sourceRun,
                                            FontBase font, double scaleFactor, GlyphId spaceGlyph) {
        // The span starts at the space at startIndex and stops before the next space, or at the
        // end of the run.
        int endIndex = findRunEnd(startIndex, sourceRun, spaceGlyph);
        double runAdvance = 0.0;
        GlyphId prevGlyph = null;
        for (int k = startIndex; k < endIndex; k++) {
            GlyphId currentGlyph = sourceRun.getGlyph(k).getGlyph();
            ShapeGroup metrics = font.getGlyphMetrics(currentGlyph);
            runAdvance += (metrics.getOffsetX() / metrics.getRenderOrder()) * scaleFactor;
            // Kerning is added only between glyphs inside the span; the first glyph gets none
            // because prevGlyph starts as null.
            if (prevGlyph != null) {
                runAdvance += (font.getMetricsTable().getKerning(prevGlyph, currentGlyph)
                        / metrics.getRenderOrder()) * scaleFactor;
            }
            prevGlyph = currentGlyph;
        }
        return runAdvance;
    }

    private static double measureTextAdvance(int startIndex, String inputText, FontBase font,
                                             double scaleFactor, GlyphId spaceGlyph) {
        int endIndex = findTextRunEnd(startIndex, inputText, spaceGlyph, font);
        double runAdvance = 0.0;
        GlyphId prevGlyph = null;
        for (int k = startIndex; k < endIndex; k++) {
            char character = inputText.charAt(k);
            GlyphId currentGlyph = font.getCharMap().getGlyphByChar(character);
            // A char with no glyph adds nothing and resets prevGlyph to null, so the glyph after
            // it gets no kerning.
            if (currentGlyph != null) {
                ShapeGroup metrics = font.getGlyphMetrics(currentGlyph);
                runAdvance += ((metrics.getOffsetX() / metrics.getRenderOrder()) * scaleFactor)
                        + kerningAdvance(prevGlyph, currentGlyph, metrics, font, scaleFactor);
            }
            prevGlyph = currentGlyph;
        }
        return runAdvance;
    }

    private static double kerningAdvance(GlyphId prevGlyph, GlyphId currentGlyph,
                                         ShapeGroup metrics, FontBase font, double scaleFactor) {
        if (prevGlyph != null) {
            // The kerning value is divided by the current glyph's getRenderOrder and scaled like
            // an advance. With no previous glyph the result is 0.
            return (font.getMetricsTable().getKerning(prevGlyph, currentGlyph)
                    / metrics.getRenderOrder()) * scaleFactor;
        }
        return 0;
    }

    private static int findRunEnd(int startIndex, GlyphRun2 sourceRun, GlyphId spaceGlyph) {
        // The search starts after startIndex, so the space at startIndex does not end its own span
        // at once.
        for (int k = startIndex + 1; k < sourceRun.getGlyphCount(); k++) {
            GlyphId glyph = sourceRun.getGlyph(k).getGlyph();
            // Glyph ids are compared by reference, the same way the render loop compares them.
            if (glyph == spaceGlyph) {
                return k;
            }
        }
        return sourceRun.getGlyphCount();
    }

    private static int findTextRunEnd(int startIndex, String inputText, GlyphId spaceGlyph, FontBase font) {
        for (int k = startIndex + 1; k < inputText.length(); k++) {
            GlyphId glyph = font.getCharMap().getGlyphByChar(inputText.charAt(k));
            if (glyph != null && glyph == spaceGlyph) {
                return k;
            }
        }
        return inputText.length();
    }

    static class CanvasPathSink implements PathConsumer {
        /**
         * p1 holds the current point, since GraphicsPath2 lines and curves each need an explicit
         * start point.
         */
        private FloatPoint p1 = new FloatPoint();
        private GraphicsPath2 path;

        public CanvasPathSink(GraphicsPath2 path) {
            this.path = path;
        }

        @Override
        public void moveTo(DoublePoint pt) {
            // Closes any open figure before moving, so the previous contour is not joined to the
            // new start point.
            path.closeOpenFigures();
            p1.setX((float) pt.getX());
            p1.setY((float) pt.getY());
        }

        @Override
        public void lineTo(MutablePoint pt) {
            float x = (float) pt.getX();
            float y = (float) pt.getY();
            path.addLine(p1.getX(), p1.getY(), x, y);
            p1.setX(x);
            p1.setY(y);
        }

        @Override
        public void curveTo(AffineMatrix mtx) {
            float x = (float) mtx.getX3();
            float y = (float) mtx.getY3();
            path.addBezier(p1.getX(), p1.getY(),
                    (float) mtx.getX1(), (float) mtx.getY1(),
                    (float) mtx.getX2(), (float) mtx.getY2(),
                    x, y);
            // The current point moves to the curve's end point, which the next segment starts
            // from.
            p1.setX(x);
            p1.setY(y);
        }

        @Override
        public void close() {
            path.closeOpenFigures();
        }
    }
}
