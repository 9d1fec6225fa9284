/*
 * Turns a text style into queued PCL font commands. drawLine builds a section-properties command
 * whose height is the point size in PCL units, stretched by the context's vertical scale.
 * drawTextLine builds a font command and, when the two scales differ or are both negative, follows
 * it with a move command sized from the measured width of 'm' and the scaled point size. Both
 * methods put into the command queue inherited from ContentWriter and block while it is full.
 */
package com.belvovio.signature.internal.c.a.pd.internal.contentstream2;

import com.belvovio.signature.internal.core.internal.foundation.drawing.TextStyle;
import com.belvovio.signature.internal.c.a.pd.internal.encoding2.DrawingDefaults;
import com.belvovio.signature.internal.c.a.pd.internal.fonts2.FontResolver;
import com.belvovio.signature.internal.c.a.pd.internal.fonts2.TempFontCache;
import com.belvovio.signature.internal.c.a.pd.internal.font4.SystemFontMapper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.GdiFont;
import com.belvovio.signature.internal.c.a.pd.internal.pclcommands.FontCommand;
import com.belvovio.signature.internal.c.a.pd.internal.pclcommands.MoveCommand;
import com.belvovio.signature.internal.c.a.pd.internal.formatting2.SectionProperties;
import com.belvovio.signature.internal.c.a.pd.internal.graphicsstate.FontMappings;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.util.PCLCalculator;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.util.PCLTextMeasurer;

/**
 * Renders text lines as PCL commands.
 */
public class LineRenderer extends ContentWriter
{

    /**
     * Constructor.
     *
     * @param context Render context.
     */
    public LineRenderer(RenderContext2 context)
    {
        super(context);
    }

    /**
     * Measurer of text lines.
     */
    PCLTextMeasurer textMeasurer = new PCLTextMeasurer();

    /**
     * Renders single line using font attributes given.
     *
     * @param font Used font.
     * @throws InterruptedException if {@link #commandsQueue} exceeded its' capacity and waiting was
     *                              interrupted.
     */
    public void drawLine(TextStyle font) throws InterruptedException
    {
        // Height starts as the point size in PCL units; e.g. a 12 pt style gives 12 *
        // POINTS_TO_UNITS.
        float widthLandscape = font.getSize() * PCLCalculator.POINTS_TO_UNITS;

        // The vertical scale of the context's graphics state is applied only when it is not 1;
        // e.g. scaleY 2 turns the 12 pt value into 24 * POINTS_TO_UNITS.
        if (renderer.getGraphicsState().getScaleY() != 1)
        {
            widthLandscape *= renderer.getGraphicsState().getScaleY();
        }

        SectionProperties sectionProperties = new SectionProperties();
        sectionProperties.setHeight(widthLandscape);

        // The family name is mapped to a numeric font index through FontMappings.
        int fontId = FontMappings.getFontId(font.getFontFamily());
        sectionProperties.setOrientation(1);
        sectionProperties.setFontIndex(fontId);
        sectionProperties.setHeight(widthLandscape);
        // The style's bold flag is passed to setWrap as it is.
        sectionProperties.setWrap(font.isBold());
        // ready is set before put, because once the command is queued the consuming thread may
        // take it at any time.
        sectionProperties.ready = true;
        // put blocks while the queue is full; an interrupt while waiting reaches the caller as
        // InterruptedException.
        commandsQueue.put(sectionProperties);
    }

    /**
     * Renders a single line of text, but with original font size and scale.
     *
     * @param font   Font.
     * @param scaleX X-axis font size scale coefficient.
     * @param scaleY Y-axis font size scale coefficient.
     * @throws InterruptedException if {@link #commandsQueue} exceeded its' capacity and waiting was
     *                              interrupted.
     */
    public void drawTextLine(TextStyle font, float scaleX, float scaleY) throws InterruptedException
    {
        FontCommand fd = new FontCommand();
        fd.setFontType(1);
        // Width defaults to the unscaled point size in PCL units.
        fd.setWidth(font.getSize() * PCLCalculator.POINTS_TO_UNITS);
        // Only an equal, positive, non-unit scale enlarges the width; e.g. size 10 with both
        // scales 2 gives 20 * POINTS_TO_UNITS, while scales 2 and 3, or -1 and -1, keep the
        // unscaled width.
        if (scaleX == scaleY && scaleY != 1 && scaleY > 0)
        {
            fd.setWidth(font.getSize() * scaleY * PCLCalculator.POINTS_TO_UNITS);
        }
        fd.setFontId(FontMappings.getFontId(font.getFontFamily()));
        fd.setHeight(font.getHeight());
        fd.setBold(font.isBold());
        fd.ready = true;
        commandsQueue.put(fd);

        // Unequal scales, or equal negative ones, are not expressed by the font width alone, so a
        // move command is queued after the font command.
        if ((scaleX != scaleY) || (scaleX == scaleY && scaleX < 0))
        {
            TextStyle gdiFont;

            gdiFont = SystemFontMapper.getInstance().createFont(font.getFontFamily(), font.getSize(), 0);

            GdiFont f = FontResolver.createFont(gdiFont, new TempFontCache());
            DrawingDefaults drawingDefaults = new DrawingDefaults();
            drawingDefaults.applyFont(' ', f);
            // Horizontal distance is the width of 'm' in the system font, scaled by scaleX and
            // converted to PCL units, then rounded and multiplied by UNIT_SCALE; the vertical
            // distance is built the same way from the point size and scaleY.
            float currentX = gdiFont.measureChar('m') * scaleX * PCLCalculator.POINTS_TO_UNITS;
            currentX = PCLCalculator.roundUnits(currentX);
            currentX = currentX * PCLCalculator.UNIT_SCALE;
            float currentY = font.getSize() * scaleY * PCLCalculator.POINTS_TO_UNITS;
            currentY = PCLCalculator.roundUnits(currentY);
            currentY = currentY * PCLCalculator.UNIT_SCALE;

            // Both distances are divided by 10 before they are stored in the move command.
            currentX = currentX / 10;
            currentY = currentY / 10;

            MoveCommand mc = new MoveCommand();
            mc.setX(currentX);
            mc.setY(currentY);
            mc.ready = true;
            commandsQueue.put(mc);
        }
    }
}
