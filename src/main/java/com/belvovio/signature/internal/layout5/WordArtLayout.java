/*
 * Lays out WordArt text as glyph outlines and merges them with the shape's stroke and fill.
 * buildGlyphs creates a fresh engine for each call. layoutGlyphs then runs the steps in a fixed
 * order: initialize copies settings and the resolved font into fields, LineLayout splits the text
 * into lines, each line becomes a glyph run, and computeBounds records the overall bounds and
 * per-line widths. Exactly one arrangeRuns call then bends the runs onto the layout's segments,
 * either through fitToShape or through the warning fallback. getLayoutBounds reads the shared
 * layoutBounds, letterWidths and runIndex.
 */
package com.belvovio.signature.internal.layout5;

import com.belvovio.signature.internal.document.layout.internal.BitConverter2;
import com.belvovio.signature.internal.document.layout.internal.EmptyRenderResult;
import com.belvovio.signature.internal.document.layout.internal.FloatBits;
import com.belvovio.signature.internal.document.layout.internal.FontMetrics2;
import com.belvovio.signature.internal.document.layout.internal.ListUtil;
import com.belvovio.signature.internal.document.layout.internal.ObjectUtil;
import com.belvovio.signature.internal.document.layout.internal.RectF;
import com.belvovio.signature.internal.document.layout.internal.ShapeItem2;
import com.belvovio.signature.internal.document.layout.internal.StringComparison;
import com.belvovio.signature.internal.document.layout.internal.StringUtil;
import com.belvovio.signature.internal.document.layout.internal.StringUtil2;
import com.belvovio.signature.internal.document.layout.internal.StrokeStyle;
import com.belvovio.signature.internal.document.layout.internal.Drawable;
import com.belvovio.signature.internal.document.layout.internal.GraphicsPath2;
import java.util.ArrayList;

/**
 * Лэй-аут для WordArt
 */
final class WordArtLayout
{
    private IWarningCallback warningCallback;
    private LineLayout textLayout;
    private ArrayList<ShapeItem2[]> glyphRuns;
    private ArrayList<ShapeItem2[]> transformedRuns;
    private TextLayout2 letterLayoutEngine;
    private FontMetrics2 font;
    private RectF layoutBounds = RectF.EMPTY;
    private TextPath textPath;
    private StrokeStyle fontMetrics;
    private Drawable fillStyle;
    private float[] letterWidths;
    private boolean simpleTransform;
    /**
     * A packed size value; the shape's height is read from it with BitConverter2.getHeight.
     */
    private long shapeWidthBits = 0;
    private int alignment;
    /**
     * Counts runs already arranged so getLayoutBounds can pick the current run's width. It is
     * never reset, which works because each engine arranges its runs only once.
     */
    private int runIndex;
    private EmptyRenderResult renderResult;

    /**
     * Null, empty or whitespace-only text returns an empty result without building an engine.
     * Other text gets a new engine, because its fields hold state for one call only.
     */
    static EmptyRenderResult buildGlyphs(PathContext context) throws Exception
    {
        String text = context.getShape().getTextPath().getText();
        if (StringUtil.isNullOrEmpty(StringUtil.trim(text)))
        {
            return new EmptyRenderResult();
        }

        WordArtLayout engine = new WordArtLayout();
        return engine.layoutGlyphs(context);
    }

    private EmptyRenderResult layoutGlyphs(PathContext context) throws Exception
    {
        Shape shape = context.getShape();
        // A shape with zero or negative height returns null, not an empty result.
        if (BitConverter2.getHeight(shape.getSizeInfo().getPackedSize()) <= 0.0f)
        {
            return null;
        }

        initialize(context);

        // This must follow initialize, since it uses the alignment, render result, packed size and
        // font that initialize sets.
        this.textLayout = new LineLayout(this.alignment, this.textPath.getText(), this.renderResult, this.shapeWidthBits, this.font, this.textPath.getRotateLetters());
        this.glyphRuns = new ArrayList<ShapeItem2[]>();

        layoutLetters();

        // Bounds must be computed before fitting, because getLayoutBounds reads layoutBounds and
        // letterWidths.
        this.layoutBounds = computeBounds(glyphRuns);
        boolean fit = fitToShape();
        if (!fit)
        {
            renderFallback(glyphRuns);
        }

        // transformedRuns is assigned only inside arrangeRuns, which returns before assigning it
        // when there are no runs.
        return MergeUtil.merge(transformedRuns, fontMetrics, fillStyle);
    }

    private void initialize(PathContext context) throws Exception
    {
        this.textPath = context.getShape().getTextPath();
        this.renderResult = context.getRenderResult();
        this.fontMetrics = context.getStrokeStyle();
        this.fillStyle = context.getFillStyle();
        this.shapeWidthBits = context.getShape().getSizeInfo().getPackedSize();
        this.warningCallback = context.getWarningCallback();
        this.alignment = this.textPath.getTextPathAlignment();
        // The result is later passed to the letter layout for both of its rotation flags.
        this.simpleTransform = needsTransform(context);

        FontMetrics2 fontMetrics;
        String fontFamily = this.textPath.getFontFamily();
        // Arial Black is switched to Arial when the text's first character is one that
        // ObjectUtil.isComplexScriptChar accepts.
        if ("Arial Black".equals(fontFamily)) {
            String text = this.textPath.getText();
            if (StringUtil2.isNotNullOrEmpty(text) && ObjectUtil.isComplexScriptChar(text.charAt(0)))
            {
                fontFamily = "Arial";
            }
        }
        // The same style flags from styleFlags are passed to both style parameters.
        this.font = context.getShape().getDocument().getFontResolver().resolveFont(fontFamily, (float) this.textPath.getSize(), styleFlags(this.textPath), styleFlags(this.textPath), false, false, false, false, false, false);

        fontMetrics = this.font;
        StrokeStyle fontMetrics2 = this.fontMetrics;
        Drawable fillStyle = this.fillStyle;
        FontResolver resolver = context.getShape().getDocument().getFontResolver();
        new WarningCallbackAdapter(context.getWarningCallback());

        // The letter engine shares the resolved font, stroke, fill and resolver with the rest of
        // the layout.
        this.letterLayoutEngine = new TextLayout2(fontMetrics, fontMetrics2, fillStyle, resolver);
    }

    /**
     * Returns true when extrusion is enabled or the matrix does not have exactly 4 elements. It
     * also returns true when the float in an element's low 32 bits differs from FloatBits.getY of
     * the compared element: element 0 with itself, element 3 with itself, and element 1 with
     * element 2.
     */
    private static boolean needsTransform(PathContext context)
    {
        long[] matrixElements = context.getTransform().getElements();
        return context.getShape().getExtrusionEnabled() || matrixElements.length != 4 || Float.intBitsToFloat((int) matrixElements[0]) != FloatBits.getY(matrixElements[0]) || Float.intBitsToFloat((int) matrixElements[3]) != FloatBits.getY(matrixElements[3]) || Float.intBitsToFloat((int) matrixElements[1]) != FloatBits.getY(matrixElements[2]);
    }

    private void layoutLetters() throws Exception
    {
        int lineCount = this.textLayout.getLineCount();
        // Sized to the line count so computeBounds can store one width for each line, by line
        // index.
        this.letterWidths = new float[lineCount];
        for (int index = 0; index < lineCount; index++)
        {
            addGlyphRun(index, this.textLayout.getLineInfo(index).getCharSpacing());
        }
    }

    /**
     * Runs are appended in line order, so a run's list index equals its line index in
     * computeBounds and arrangeRuns. The spacing setting is passed as the cell size.
     */
    private void addGlyphRun(int lineIndex, long charSpacing) throws Exception
    {
        String line = this.textLayout.getLine(lineIndex);
        float cellSize = (float) this.textPath.getSpacing();
        int alignment = this.textPath.getTextPathAlignment();
        float baseline = this.textLayout.getLineInfo(lineIndex).getBaseline();
        float maxWidth = this.textLayout.getMaxWidth();
        boolean allowRotation = this.simpleTransform;
        ShapeItem2[] glyphRun = this.letterLayoutEngine.layoutText(line, charSpacing, cellSize, alignment, baseline, maxWidth, allowRotation, allowRotation, this.textPath.getRotateLetters());

        ListUtil.add(this.glyphRuns, glyphRun);
    }

    private boolean fitToShape() throws Exception
    {
        // Returning false here sends the caller to the fallback path with its warning. This
        // happens for a single-segment layout or when fit-to-shape is off.
        if (this.textLayout.isSingleSegment() || !this.textPath.getFitShape())
        {
            return false;
        }

        arrangeRuns(this.glyphRuns, this.textPath.getTrim(), this.textLayout.getSegmentCount());
        return true;
    }

    private RectF computeBounds(ArrayList<ShapeItem2[]> glyphRuns) throws Exception
    {
        RectF bounds = RectF.EMPTY;
        for (int index = 0; index < glyphRuns.size(); index++)
        {
            ShapeItem2[] run = glyphRuns.get(index);
            RectF runBounds = SignatureDocumentReader.readAll(run);

            String text = this.textLayout.getLine(index);
            // Lines with trimmable ends are widened by the width of character 32 for each trimmed
            // character at that end. Example: "  AB" with a space width of 5 extends 10 to the
            // left.
            if (text.length() - StringUtil.trim(text).length() != 0)
            {
                float spaceWidth = this.font.getCharWidth(32);
                if (StringUtil.startsWith(text, " ", StringComparison.ORDINAL))
                {
                    int leadingSpaces = text.length() - StringUtil.trimStart(text).length();
                    float extraWidth = spaceWidth * (float) leadingSpaces;
                    runBounds = RectF.union(runBounds, new RectF(runBounds.getX() - extraWidth, runBounds.getY(), extraWidth, runBounds.getHeight()));
                }
                if (StringUtil.endsWith(text, " ", StringComparison.ORDINAL))
                {
                    int trailingSpaces = text.length() - StringUtil.trimEnd(text).length();
                    float extraWidth = spaceWidth * (float) trailingSpaces;
                    runBounds = RectF.union(runBounds, new RectF(runBounds.getX() + runBounds.getWidth(), runBounds.getY(), extraWidth, runBounds.getHeight()));
                }
            }

            this.letterWidths[index] = runBounds.getWidth();
            // The first run's bounds become the starting total, rather than being united with the
            // EMPTY starting value.
            bounds = RectF.areEqual(bounds, RectF.EMPTY) ? runBounds : RectF.union(bounds, runBounds);
        }
        return bounds;
    }

    private void renderFallback(ArrayList<ShapeItem2[]> glyphRuns) throws Exception
    {
        if (this.warningCallback != null)
        {
            this.warningCallback.warning(new WarningInfo(256, 4, "WordArt unsupported rendering mode."));
        }

        // Flags 2 is even, so each run is arranged between both a start and an end segment.
        // Passing true makes every run use the overall layoutBounds.
        arrangeRuns(glyphRuns, true, 2);
    }

    private void arrangeRuns(ArrayList<ShapeItem2[]> glyphRuns, boolean shapeToLetter, int flags) throws Exception
    {
        if (glyphRuns.size() == 0)
        {
            return;
        }

        this.transformedRuns = new ArrayList<ShapeItem2[]>();
        GraphicsPath2[] segments;
        // Even flags select a start and an end segment per run, odd flags only a start segment.
        // Example: a segment count of 2 uses both, and 1 or 3 uses only the start.
        if ((flags % 2) == 0)
        {
            segments = new GraphicsPath2[2];
        }
        else
        {
            segments = new GraphicsPath2[1];
        }

        for (int index = 0; index < glyphRuns.size(); index++)
        {
            ShapeItem2[] run = glyphRuns.get(index);
            segments[0] = this.textLayout.getStartSegment(index);
            if (segments.length == 2)
            {
                segments[1] = this.textLayout.getEndSegment(index);
            }

            ShapeItem2[] transformed = WrapProcessor.applyLayout(run, getLayoutBounds(shapeToLetter), segments, true);
            ListUtil.add(this.transformedRuns, transformed);
            // This must advance after each run, so getLayoutBounds reads the width of the run it
            // is placing.
            this.runIndex++;
        }
    }

    private RectF getLayoutBounds(boolean shapeToLetter)
    {
        RectF bounds;
        if (shapeToLetter)
        {
            bounds = this.layoutBounds;
        }
        else
        {
            // The low 32 bits of the total hold the width as a float; BitConverter2.getHeight
            // gives the height.
            long totalWidth = this.textLayout.getTotalWidth();
            float maxWidth = Float.intBitsToFloat((int) totalWidth);
            float maxHeight = BitConverter2.getHeight(totalWidth);
            float left = 0.0f;
            // A layout total narrower than the measured glyph bounds is widened to them. Example:
            // a total width of 100 against bounds 120 wide at x = -10 gives (-10, 0, 120, height).
            if (Float.intBitsToFloat((int) totalWidth) < this.layoutBounds.getWidth())
            {
                maxWidth = this.layoutBounds.getWidth();
                left = this.layoutBounds.getX();
            }
            bounds = new RectF(left, 0.0f, maxWidth, maxHeight);
        }
        // For alignment 0, the width is narrowed to the current run's own measured width, indexed
        // by runIndex.
        if (this.textPath.getTextPathAlignment() == 0)
        {
            bounds = new RectF(bounds.getX(), bounds.getY(), this.letterWidths[this.runIndex], bounds.getHeight());
        }
        return bounds;
    }

    /**
     * Bold adds 1, italic 2 and underline 4. Example: bold with underline gives 5.
     */
    private static int styleFlags(TextPath textPath)
    {
        int flags = 0;
        if (textPath.getBold())
        {
            flags = 1;
        }
        if (textPath.getItalic())
        {
            flags |= 2;
        }
        if (textPath.getUnderline())
        {
            flags |= 4;
        }
        return flags;
    }
}
