/*
 * Lays out cell text as wrapped lines and turns each line's segments into drawable text runs.
 * layoutLines builds LayoutMetrics lines until the context has no runs left, and trimTrailingLines
 * drops trailing blank runs from wrapped text. layoutRuns then walks every segment of every line,
 * places it by direction and alignment, and adds it, or a rotated group around it, to the output
 * group. For an underlined style, an empty leading run spanning the line is added first and
 * per-segment underlines are switched off.
 */
package com.belvovio.signature.internal.shapes4;

import java.util.ArrayList;
import java.util.Iterator;
import com.belvovio.signature.internal.c.a.c.a.css.DataStream;
import com.belvovio.signature.internal.cells.engine.core.render.model.DrawingGroup;
import com.belvovio.signature.internal.c.a.c.a.css.FontDescriptor;
import com.belvovio.signature.internal.c.a.c.a.css.GraphicsObject;
import com.belvovio.signature.internal.cells.engine.core.runtime.lang.StringUtil;
import com.belvovio.signature.internal.cells.engine.core.runtime.lang.collections.ListUtil;
import com.belvovio.signature.internal.drawing.model.PointF2;
import com.belvovio.signature.internal.cells.engine.core.runtime.lang.drawing.geometry.ArcTransform;

class WrappedLineLayout extends RotatedAxisLayout
{

    WrappedLineLayout(LayoutContext context, float heightVal, float textLeftIndent, float textBottom, double[] autoTab)
    {
        super(context, heightVal, textLeftIndent, textBottom, autoTab);
    }

    @Override
    protected void layoutLines(double[] tempDistanceArray) throws Exception
    {
        // Each pass adds one line, and the loop exits only when the context's run list is empty,
        // so every metrics.layout() call has to take runs from it.
        while (context.getRuns().size() > 0)
        {
            // The first argument is true only while lines is empty. The width loses the indent
            // converted from points at 72 per inch to DPI units, so a 10-point indent at DPI 96
            // removes about 13.3.
            LayoutMetrics metrics = new LayoutMetrics(lines.size() == 0, layoutMode, width - context.getIndent() * WrappedLineLayout.DPI / 72.0F, availableHeight, context, scale, tempDistanceArray);
            metrics.lineOptions = lineOptions;
            metrics.lineFlags = lineFlags;
            metrics.layout();
            ListUtil.add(lines, metrics);
        }
    }

    @Override
    protected float measureSize(double value, float baseLength)
    {
        return NodeRef.scaleFontSize(value, baseLength);
    }

    @Override
    protected void trimTrailingLines(LayoutContext leading)
    {
        ArrayList simpleTextRuns = leading.getRuns();
        // Trimming applies only when the style wraps text.
        if(leading.getStyle() != null && leading.getStyle().isTextWrapped())
        {
            // Walks back from the last run while it is either a whitespace-only spanWidth 8 run or
            // a spanWidth 4 run under alignment 259 without preserved spaces. It stops before
            // removing a run that follows a spanWidth 16 run. Index 0 is never removed.
            for(int i = simpleTextRuns.size() - 1; i > 0 && (((TextRun)simpleTextRuns.get(i)).spanWidth == 8 && ((TextRun)simpleTextRuns.get(i)).text != null && StringUtil.trim(((TextRun)simpleTextRuns.get(i)).text).length() == 0 || ((TextRun)simpleTextRuns.get(i)).spanWidth == 4 && leading.getStyle().getHorizontalAlignment() == 259 && !leading.preserveSpaces); i--)
                if(((TextRun)simpleTextRuns.get(i - 1)).spanWidth == 16)
                    break;

                else
                    simpleTextRuns.remove(i);

        }
    }

    @Override
    void layoutRuns(DrawingGroup formattedRuns) throws Exception
    {
        // Holds the rotated group from rotateRun until it is added in place of the plain run.
        DrawingGroup drs = null;
        // Declared outside both loops, so once a spanWidth 1 run sets it, it shifts every later
        // non-fill segment on this and following lines.
        float fLineSpacePercentage = 0.0F;
        // Runs before the loop so the leading underline run comes first in the output, and its
        // result turns off per-segment underlines.
        boolean isUnderlined = addLeadingPadding(formattedRuns);
        for(int j = 0; j < lines.size(); j++)
        {
            AbstractTextMeasurer lm = (AbstractTextMeasurer)lines.get(j);
            boolean firstWord = isJustifyDistributed2();
            // Starts at 1 when isJustifyDistributed2 returns true and grows per drawn segment. It
            // is multiplied by itemSpacing when positioning segments.
            int firstRunIndent = firstWord ? 1 : 0;
            float fWordEndX = lm.leftMargin;
            for(Iterator iterator = lm.items.iterator(); iterator.hasNext();)
            {
                TextLineSegment word = (TextLineSegment)iterator.next();
                if(word == null)
                    continue;
                // Segment font size in layout scale. Subscripts and superscripts shrink by
                // SCRIPT_FONT_SCALE.
                float fWordEndY = measureSize(word.run.font.getDoubleSize(), scale);
                if(word.run.font.isSubscript() || word.run.font.isSuperscript())
                    fWordEndY *= SCRIPT_FONT_SCALE;
                // A spanWidth 1 run is a fill run: a single space becomes empty, and any other
                // text is repeated to fill the remaining width.
                if(word.run.spanWidth == 1)
                {
                    // Line width converted back to points, so width 192 at DPI 96 gives 144.
                    float fMaxLineWidth = (width / DPI) * 72F;
                    if(" ".equals(word.run.text))
                    {
                        word.run.text = "";
                    } else
                    {
                        // Space left after the current text, keeping a 2-point margin.
                        fLineSpacePercentage = fMaxLineWidth - 2F - textWidth;
                        String originalMathBlock = word.run.text;
                        word.run.text = "";
                        if(fLineSpacePercentage > 0.0F)
                        {
                            float fCharWidth = FontRegistry.getInstance().getFont(word.run.font.getName(), word.run.font.getStyleFlags(), false).measureWidth(originalMathBlock, fWordEndY);
                            // Only whole repeats fit. For example, 50 points left and a 12-point
                            // pattern give 4 copies, 48 points wide.
                            int nCount = (int)(fLineSpacePercentage / fCharWidth);
                            for(int k = 0; k < nCount; k++)
                                word.run.text += originalMathBlock;

                            word.width = fCharWidth * nCount;
                            textWidth += fCharWidth * (float)nCount;
                        }
                    }
                    // Recomputed after filling and clamped to 0, then used to shift later runs
                    // that are not fill runs.
                    fLineSpacePercentage = fMaxLineWidth - 2F - textWidth;
                    if(fLineSpacePercentage < 0.0F)
                        fLineSpacePercentage = 0.0F;
                    // The text width is raised to the full line width so the line counts as fully
                    // used, and widthExpanded records that this happened.
                    if(textWidth < fMaxLineWidth)
                    {
                        widthExpanded = true;
                        textWidth = fMaxLineWidth;
                    }
                }
                Color color = Color.fromArgb(word.run.font.getColor().toArgb());
                int fontStyle = word.run.font.getStyleFlags();
                // Carriage returns are drawn as spaces.
                word.run.text = word.run.text.replace('\r', ' ');
                float fCustomWidth = 0.0F;
                String wordText = word.run.text;
                // Empty text is skipped unless it carries an underline, which still needs a run to
                // be drawn.
                if(wordText.length() == 0 && word.run.font.getUnderline() == 0)
                    continue;
                FontDescriptor fontDescriptor = FontDescriptor.create(word.run.font.getName(), fWordEndY, fontStyle);
                DataStream drWord;
                if(context.isRightToLeft())
                {
                    // right-to-left: position measured back from the end of the text
                    float fTopIndent = textWidth - (lm.leftMargin + word.offset + word.width) - (float)firstRunIndent * lm.itemSpacing;
                    // The x is mirrored: text width minus the segment's right edge, minus the
                    // itemSpacing count. For example, width 100, margin 5, offset 10 and segment
                    // 20 give 65 before spacing.
                    drWord = new DataStream(fontDescriptor, color, new PointF2(fTopIndent, lm.baseline - lm.descent), wordText, word.run.font.isSuperscript(), word.run.font.isSubscript());
                } else
                {
                    float fTopIndent = lm.leftMargin + word.offset;
                    // Alignments 807 and 1821 place each segment at its measured offset plus the
                    // itemSpacing count. All other alignments pack segments end to end from the
                    // left margin.
                    if(horizontalAlignment != 807 && horizontalAlignment != 1821)
                    {
                        // Fill runs start at the running end position, and other runs are shifted
                        // right by the spare width.
                        float fX0 = word.run.spanWidth == 1 ? fWordEndX : fWordEndX + fLineSpacePercentage;
                        drWord = new DataStream(fontDescriptor, color, new PointF2(fX0, lm.baseline - lm.descent), wordText, word.run.font.isSuperscript(), word.run.font.isSubscript());
                        drs = rotateRun(lm, word, drWord);
                        fWordEndX += word.width;
                        // The width is set to the running end position plus the spare width,
                        // measured from the line start rather than from the run's own start.
                        drWord.setWidth(fWordEndX + fLineSpacePercentage);
                    } else
                    {
                        float fX1 = fTopIndent + (float)firstRunIndent * lm.itemSpacing;
                        drWord = new DataStream(fontDescriptor, color, new PointF2(fX1, lm.baseline - lm.descent), wordText, word.run.font.isSuperscript(), word.run.font.isSubscript());
                        drs = rotateRun(lm, word, drWord);
                    }
                }
                int underline = word.run.font.getUnderline();
                // When the leading run already draws the underline, segments are drawn without
                // their own.
                if(isUnderlined)
                    underline = 0;
                drWord.setUnderline(underline);
                // spanWidth 4 runs are positioned but not added. A rotated group replaces the
                // plain run and is then cleared so it is not added twice.
                if(word.run.spanWidth != 4)
                    if(drs != null)
                    {
                        formattedRuns.add((GraphicsObject)drs);
                        drs = null;
                    } else
                    {
                        formattedRuns.add(drWord);
                    }
                firstRunIndent++;
            }

        }

    }

    // Single characters in stacked (vertical) text are drawn rotated by 90 degrees.
    private DrawingGroup rotateRun(AbstractTextMeasurer lm, TextLineSegment word, DataStream drWord)
    {
        DrawingGroup drs = null;
        String sWord = drWord.getText();
        // Applies only to rotation angle 255 and one-character punctuation. Every other run gets
        // null back and is drawn unrotated.
        if(context.getStyle().getRotationAngle() == 255 && sWord.length() == 1 && CharClassifier.isPunctuation(sWord.charAt(0)))
        {
            float fWordX = drWord.getPosition().getX();
            // Centres the turned character vertically in the line: half the line height above the
            // baseline, less half the character width.
            float fWordY = lm.baseline - lm.lineHeight / 2.0F - word.width / 2.0F;
            // Alignment 1802 shifts left by half the gap between line height and text height.
            // Alignment 259 shifts left by the font height minus the text height.
            if(horizontalAlignment == 1802)
                fWordX -= (lm.lineHeight - lm.textHeight) / 2.0F;
            else
            if(horizontalAlignment == 259)
            {
                FontDescriptor fd = drWord.getFont();
                fWordX -= fd.getHeight() - lm.textHeight;
            }
            drs = new DrawingGroup();
            // The group translates to the computed spot and rotates 90 degrees about its origin.
            // The run itself is then moved to that origin, lifted by the descent.
            drs.setTransform(new ArcTransform(1.0F, 0.0F, 0.0F, 1.0F, fWordX, fWordY));
            drs.getTransform().rotateAt(90F, new PointF2(0.0F, 0.0F));
            drWord.setPosition(new PointF2(0.0F, -lm.descent));
            drs.add(drWord);
        }
        return drs;
    }

    private boolean addLeadingPadding(DrawingGroup formattedRuns) throws Exception
    {
        // Adds nothing and returns false unless the style is underlined.
        if(!isUnderlined())
            return false;
        Font font = context.getStyle().getFont();
        Color color = Color.fromArgb(font.getColor().toArgb());
        // Clamped to at least 0.1 so a zero size still yields a usable font.
        float fontSize = Math.max(0.1F, measureSize(font.getDoubleSize(), scale));
        if(font.isSubscript() || font.isSuperscript())
            fontSize *= SCRIPT_FONT_SCALE;
        FontDescriptor fontDescriptor = FontDescriptor.create(font.getName(), fontSize, font.getStyleFlags());
        // Uses only the last line, so lines must hold at least one line or get throws.
        AbstractTextMeasurer lm = (AbstractTextMeasurer)lines.get(lines.size() - 1);
        // The run starts 1 point in, or 2 for alignment 259, and ends 1 point short of the line
        // width. A first or last segment of spanWidth 4 widens the matching margin by its width.
        float firstCustomWidth = horizontalAlignment != 259 ? 1.0F : 2.0F;float lastCustomWidth = 1.0F;
        if(lm.items.size() > 0)
        {
            TextLineSegment word0 = (TextLineSegment)lm.items.get(0);
            if(word0.run.spanWidth == 4)
                firstCustomWidth += word0.width;
        }
        // Requires more than one segment so a single segment is not counted as both first and
        // last.
        if(lm.items.size() > 1)
        {
            TextLineSegment word1 = (TextLineSegment)lm.items.get(lm.items.size() - 1);
            if(word1.run.spanWidth == 4)
                lastCustomWidth += word1.width;
        }
        DataStream drLeading = new DataStream(fontDescriptor, color, new PointF2(firstCustomWidth, lm.baseline - lm.descent), "", font.isSuperscript(), font.isSubscript());
        float fMaxLineWidth;
        // Fixed-width cells use the sheet's column width times the first scale factor. Width mode
        // 1 or auto-fit use the layout width in points instead.
        if(context.getWidthMode() != 1 && !context.isAutoFit())
        {
            fMaxLineWidth = (float)(CellTextMetrics.getColumnWidth(context.getCellRef().column, context.getSheet()) * scaleFactors[0]);
        } else
        {
            fMaxLineWidth = (width / DPI) * 72F;
        }
        // The run holds no text, so this width alone sets how far the underline reaches.
        drLeading.setWidth(fMaxLineWidth - lastCustomWidth);
        drLeading.setUnderline(font.getUnderline());
        formattedRuns.add(drLeading);
        return true;
    }
}
