package com.belvovio.signature.internal.c.a.pd.internal.contentstream2;

import com.belvovio.signature.internal.core.internal.foundation.drawing.StrokeStyle;
import com.belvovio.signature.internal.c.a.pd.internal.hpgl.LineCap;
import com.belvovio.signature.internal.c.a.pd.internal.hpgl.LineJoin;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.util.PCLCalculator;
import com.belvovio.signature.internal.c.a.pd.internal.pclcommands.DashPattern;
import com.belvovio.signature.internal.c.a.pd.internal.pclcommands.LineAttributesCommand;
import com.belvovio.signature.internal.c.a.pd.internal.pclcommands.LineTypeCommand;
import com.belvovio.signature.internal.c.a.pd.internal.pclcommands.PenWidth;

import java.util.Arrays;

/**
 * This class has capability to set drawing settings such as line width and color.
 */
public class PclStrokeStyle extends ContentWriter
{
    /**
     * Dash arrays longer than this are truncated when normalized.
     */
    private static final int maxDashLength = 20;
    /**
     * Pattern ids cycle through 1..8; the ninth new pattern reuses id 1.
     */
    private static final int maxPatterns = 8;
    /**
     * Holds the last cap style sent, not a dash position.
     */
    private int dashIndex = 0;
    private int lineJoin = 0;
    /**
     * Holds the last miter limit sent; it starts at 10.
     */
    private float lineWidth = 10;
    private int dashPhase = 0;
    private float[] lastDashArray = new float[0];
    private int lastPatternIndex = -1;
    private float[][] dashPatterns = new float[maxPatterns][];
    private int dashPatternCount = 0;

    public PclStrokeStyle(RenderContext2 renderer)
    {
        super(renderer);

    }

    /**
     * Sets dash pattern, line join and endcap.
     *
     * @param state  The state of the graphics.
     * @param layoutAdjustment Specifies whether the pen of the stroke color is selected.
     */
    public void drawStroke(StrokeStyle state, boolean layoutAdjustment) throws InterruptedException {
        // The stroke color is indexed before any line attributes. layoutAdjustment decides whether
        // that pen is also selected.
        renderer.getFontHandler().indexColor(state.getColor(), layoutAdjustment);

        LineAttributesCommand lineAttributesCommand = new LineAttributesCommand();
        // Cap, join and miter limit are sent together in one command, and only when at least one
        // of them changed.
        if (state.getCapStyle() != dashIndex)
        {
            lineAttributesCommand.setCapStyle(toLineCap(state.getCapStyle()).getCode());
            lineAttributesCommand.hasValues = true;
            dashIndex = state.getCapStyle();
        }

        if (state.getJoinStyle() != lineJoin)
        {
            lineAttributesCommand.setJoinStyle(toLineJoin(state.getJoinStyle()).getCode());
            lineAttributesCommand.hasValues = true;
            lineJoin = state.getJoinStyle();
        }

        if (state.getMiterLimit() != lineWidth)
        {
            lineAttributesCommand.setMiterLimit(state.getMiterLimit());
            lineAttributesCommand.hasValues = true;
            lineWidth = state.getMiterLimit();
        }

        if (lineAttributesCommand.hasValues)
        {
            commands.put(lineAttributesCommand);
        }

        // The square root of the absolute product of both axis scales converts the user width into
        // device units before rounding.
        float scale = (float) Math.sqrt(Math.abs(renderer.getCanvasHandler().getHorizontalScale().getValue() * renderer.getCanvasHandler().getVerticalScale().getValue()));

        float width = PCLCalculator.roundUnits(PCLCalculator.toUnits(state.getWidth() * scale / PCLCalculator.UNIT_SCALE));

        if (state.getDashPhase() != dashPhase || !sameDashes(state.getDashes(), lastDashArray))
        {
            float[] dashPattern = normalizeDashes(state.getDashes());
            dashPhase = state.getDashPhase();
            lastDashArray = state.getDashes().clone();

            // find pattern
            int patternIndex = findPattern(state.getDashes());

            // write new pattern
            if (patternIndex == -1)
            {
                DashPattern dashPatternCommand = new DashPattern();

                dashPatternCommand.setPattern(dashPattern);
                // Ids are one-based, and patternIndex + 1 below refers to this same id.
                dashPatternCommand.setPatternId(dashPatternCount + 1);                
                dashPatternCommand.hasValues = true;
                commands.put(dashPatternCommand);
                patternIndex = dashPatternCount++;
                // When the count wraps to 0, later new patterns overwrite the oldest ids.
                if (dashPatternCount == maxPatterns)
                {
                    dashPatternCount = 0;
                }
            }

            // write selected pen
            if (patternIndex != lastPatternIndex)
            {
                // The pattern length is the raw dash sum times the pen width. For example, dashes
                // {3, 1} with width 2 give 8.
                float patternLength = scaleDashes(state.getDashes(), width);

                LineTypeCommand lineTypeCommand = new LineTypeCommand();
                lineTypeCommand.setLineType(patternIndex + 1);
                lineTypeCommand.setLineScale(patternLength);
                lineTypeCommand.setLineAdaptive(1);
                lineTypeCommand.hasValues = true;
                commands.put(lineTypeCommand);
                lastPatternIndex = patternIndex;
            }
        }

        PenWidth penCommand = new PenWidth();
        penCommand.setWidth(width);
        // The width applies to the pen index reported by the text handler.
        penCommand.setPen(renderer.getTextHandler().getLastIndex());
        penCommand.hasValues = true;
        commands.put(penCommand);
    }

    public void setShading(boolean value)
    {
    }

    /**
     * Unlisted cap values map to a butt cap.
     */
    private LineCap toLineCap(int pdfCap)
    {
        switch (pdfCap)
        {
            case 2:
            case 18:
                return LineCap.ROUND;
            case 1:
            case 17:
                return LineCap.SQUARE;
            case 3:
                return LineCap.TRIANGLE;
            default:
                return LineCap.BUTT;
        }
    }

    /**
     * Unlisted join values map to a mitered join.
     */
    private LineJoin toLineJoin(int pdfJoin)
    {
        switch (pdfJoin)
        {
            case 1:
                return LineJoin.BEVELED;
            case 2:
                return LineJoin.ROUND;
            default:
                return LineJoin.MITERED;
        }
    }

    private boolean sameDashes(float[] a, float[] b)
    {
        return Arrays.equals(a, b);
    }
    
    /// 
    /// Normalizes a dash sequence according to the number of used units.
    /// 
    /// The dashes to normalize.
    /// The normalized dashes pattern.
    private float[] normalizeDashes(float[] dashes)
    {
        float sum = sumDashes(dashes);
        int m = dashes.length;

        // Only the first 20 entries are kept, but the sum still counts all of them, so a truncated
        // pattern totals under 100 percent.
        if (m > maxDashLength)
        {
            m = maxDashLength;
        }

        float[] ret = new float[m];
        for (int i = 0; i < m; ++i)
        {
            // percent of the total length
            ret[i] = dashes[i] / sum * 100;
        }

        return ret;
    }

    private int findPattern(float[] pattern)
    {
        int i = 0;
        // The scan stops at the first empty slot and returns -1 when no stored pattern matches.
        for (; i < dashPatternCount; ++i)
        {
            float[] candidate = dashPatterns[i];
            if (candidate == null)
            {
                break;
            }

            if (sameDashes(candidate, pattern))
            {
                return i;
            }
        }

        return -1;
    }
    
    /// 
    /// Sums up the distances between the dash points.
    /// 
    /// The dash pattern.
    /// The sum of distances.
    private float sumDashes(float[] dashes)
    {
        float sum = 0;
        for (float d : dashes)
        {
            sum += d;
        }

        return sum;
    }
    
    /// 
    /// Scales the sum of distances of a dash pattern by the unit length.
    /// 
    /// The dash pattern.
    /// The length of the dash pattern unit.
    /// The scaled pattern length.
    private float scaleDashes(float[] dashes, float length)
    {
        float sum = sumDashes(dashes);
        return sum * length;
    }
}
