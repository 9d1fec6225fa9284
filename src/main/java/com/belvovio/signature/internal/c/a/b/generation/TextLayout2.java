package com.belvovio.signature.internal.c.a.b.generation;

import com.belvovio.signature.internal.collections2.GenericList;
import com.belvovio.signature.internal.engine.core.base.internal.lang.TypeHelper;
import com.belvovio.signature.internal.drawing4.GraphicsFont;
import com.belvovio.signature.internal.drawing4.Point2;
import com.belvovio.signature.internal.drawing4.Point3;
import com.belvovio.signature.internal.drawing4.PointF2;
import com.belvovio.signature.internal.drawing4.RasterImage2;
import com.belvovio.signature.internal.drawing4.RectangleF2;
import com.belvovio.signature.internal.drawing4.RenderContext2;
import com.belvovio.signature.internal.drawing4.SizeF2;
import com.belvovio.signature.internal.drawing4.StringFormat2;
import com.belvovio.signature.internal.drawing3.FlaggedPen;
import com.belvovio.signature.internal.drawing3.HorizontalAlignment2;
import com.belvovio.signature.internal.drawing3.SizeFactory;
import com.belvovio.signature.internal.drawing3.StringFormats;
import com.belvovio.signature.internal.drawing3.TextPlacement;
import com.belvovio.signature.internal.drawing3.VerticalAlignment2;
import com.belvovio.signature.internal.thirdparty.components.barcode.internal.helpers.ShapeFactory;
import com.belvovio.signature.internal.arrayutil.MathUtil;
import com.belvovio.signature.internal.arrayutil.StringHelper;

import java.util.Iterator;

/**
 * Implement the Text shape factory based on GlyphRun and real Font Size
 */
@SuppressWarnings("all")
public class TextLayout2 implements ShapeFactory
{
    /**
     * adjustBox adds this to the x of a fixed-width no-wrap layout rect and alignBox subtracts it
     * again with the extra width, so both must use this same value.
     */
    private static final int PADDING = 1000;

    private RenderContext2 renderer = null;
    private FlaggedPen settings;
    private final float dpi;

    /**
     * The given pen becomes this instance's FlaggedPen, applied to the renderer only when
     * ensureRenderer first builds it.
     */
    public TextLayout2(float dpi, FlaggedPen settings)
    {
        this.dpi = dpi;
        this.settings = new FlaggedPen(settings);
    }

    /**
     * Releases the cached renderer, if any.
     */
    @Override
    public void release()
    {
        // After release the next measure or layout call builds a fresh renderer.
        if (null != this.renderer)
        {
            this.renderer.release();
            this.renderer = null;
        }
    }

    /**
     * Measures the specified text with the specified font within the given maximum width.
     *
     * @param text    String to measure.
     * @param maxSize Maximum width constraint.
     * @param font    GraphicsFont to render with.
     * @return Size of the specified text.
     */
    @Override
    public SizeF2 createShape(String text, float maxSize, GraphicsFont font)
    {
        return measureLine(text, maxSize, font);
    }

    private SizeF2 measureLine(String text, float maxSize, GraphicsFont font)
    {
        RenderContext2 renderer = ensureRenderer();
        StringFormat2 format = StringFormats.createDefaultFormat();
        // The height limit is Integer.MAX_VALUE, so only maxSize bounds the layout.
        SizeF2 sizeF = renderer.measureString(text, font, new SizeF2(maxSize, Integer.MAX_VALUE), format);
        return new SizeF2(sizeF.getWidth(), sizeF.getHeight());
    }

    /**
     * Estimates the size of wrapped text from run bounds laid out in a test rect sized from a
     * one-char probe; null or empty text gives 0x0.
     */
    private SizeF2 measureWrapped(String text, float maxSize, GraphicsFont font)
    {
        // zero length string has size 0x0
        if (StringHelper.isNullOrEmpty(text))
            return new SizeF2(0, 0);

        // get char size, for use in estimate
        RectangleF2 charBounds[] = createShapes("X", font, new RectangleF2(0, 0, Integer.MAX_VALUE, Integer.MAX_VALUE), new TextPlacement());
        RectangleF2 charSize = charBounds[0];

        // runs lower than a third of the char height are discarded, so that runs holding only
        // spaces and invisible symbols between words of the same line are ignored.
        double minLineHeight = MathUtil.max(charSize.getHeight() / 3d, 1);

        // get char origin
        PointF2 charOrigin = new PointF2(charSize.getLeft(), charSize.getTop());

        // estimate line count, using max bounding square 'size'.
        int charsInLine = (int)Math.max(maxSize / (Math.max(Math.max(charSize.getHeight(), charSize.getWidth()), 1)*3), 1);
        // Example: maxSize 300 and an 'X' of 10x12 give 300 / 36 = 8 chars per line; 50 chars then
        // give 50 / 8 + 1 = 7 lines and a test height of 12 * 7 * 3 = 252.
        int estimatedLineCount = text.length() / charsInLine + 1;

        // estimate max height
        float verticalRuler = charSize.getHeight() * estimatedLineCount*3;

        // The test rect keeps the requested width so wrapping matches the real layout; only its
        // height is oversized.
        float inRectWidth = maxSize;
        // use rect for test, with desired width and excess height.
        RectangleF2 inRect = new RectangleF2(0, 0, inRectWidth, verticalRuler);

        // get the bounds of the runs of the text laid out in the test rect
        RectangleF2[] glyphRunBounds = createShapes(text, font,
            inRect, new TextPlacement());

        // loop on every line (run), test dimension and aggregate
        float maxWidth = -Integer.MAX_VALUE;
        // Both maxima start far below zero so the first accepted run sets them.
        float maxHeight = -Integer.MAX_VALUE;
        for (int i = 0; i < glyphRunBounds.length; i++)
        {
            RectangleF2 currentRun = glyphRunBounds[i];
            if (currentRun.getHeight() < minLineHeight  // discard too small runs
                ||  !inRect.intersects(currentRun)      // discard runs outside the test rect
                )
                continue;

            // aggregate
            maxWidth = Math.max(maxWidth, currentRun.getLeft() + currentRun.getWidth());
            maxHeight = Math.max(maxHeight, currentRun.getTop() + currentRun.getHeight());
        }

        // just exit with max+1
        maxWidth += 1;
        maxHeight += 1;

        // add first char origin offset
        maxWidth += charOrigin.getX();
        maxHeight += charOrigin.getX();

        return new SizeF2(maxWidth, maxHeight);
    }


    /**
     * Lays out the specified text with the specified font in the specified rectangle
     * and returns the bounds of the resulting runs.
     *
     * @param text        String to lay out.
     * @param font        GraphicsFont to render with.
     * @param layoutRect  RectangleF2 to fit text.
     * @param textDefaults TextDefaults for alignment and format.
     * @return Bounds of the runs of the laid out text.
     */
    @Override
    public RectangleF2[] createShapes(String text, GraphicsFont font, RectangleF2 layoutRect,
                                      TextPlacement textDefaults)
    {
        GenericList<RectangleF2> result = new GenericList<RectangleF2>();
        // Text is measured in batches of up to 32 one-char ranges per getGlyphRuns call; e.g. 70
        // chars take three calls with 32, 32 and 6 ranges.
        int measuredCharsCount = 32;
        RenderContext2 renderer = ensureRenderer();
        StringFormat2 format = StringFormats.createFormat(textDefaults);

        // Layout runs in the adjusted rect; its x shift is undone below for no-wrap text with a
        // fixed width.
        RectangleF2 layoutRectF2 = adjustBox(layoutRect, format.isNoWrap(),
            textDefaults.getVertical());

        // resize font size for internal DPI
        GraphicsFont dpiCorrectedFont = font;
        // At 100 or 96 dpi the font is used as given; at any other dpi its size is scaled by dpi /
        // 72, e.g. 12 at 300 dpi becomes 50.
        if (dpi != 100 && dpi != 96)
        {
            dpiCorrectedFont = new GraphicsFont(font.getFamily(),
                font.getSize() * dpi / 72.0f, font.getStyle());
        }

        // measure the text in chunks of single character ranges
        // to collect bounds of each line and set of characters
        // belonging to a single line.
        for (int startFrom = 0; startFrom < text.length(); startFrom += measuredCharsCount)
        {
            int charcountToMeasure = MathUtil.min(measuredCharsCount, text.length() - startFrom);

            // prepare measurable ranges
            Point2[] measureRanges = new Point2[charcountToMeasure];
            for (int i = 0; i < charcountToMeasure; i++)
            {
                // Each range starts at startFrom + i with length 1, so every char is measured on
                // its own.
                measureRanges[i] = new Point2(startFrom + i, 1);
            }

            format.setMeasurementRanges(measureRanges);

            Point3[] glyphRuns = renderer.getGlyphRuns(text, dpiCorrectedFont, layoutRectF2, format);

            // create a RectangleF from every glyph run found
            for (int i = 0; i < glyphRuns.length; i++)
            {
                // The bounds are copied into the result before the run is released.
                result.append(glyphRuns[i].measure(renderer).copy());
                glyphRuns[i].release();
            }
        }

        // unalign
        if (( layoutRect.getWidth() != Integer.MAX_VALUE) &&
            format.isNoWrap()
            )
        {
            // This condition matches the one under which adjustBox padded the rect, so only padded
            // layouts are shifted back.
            result.forEach(rect ->
                alignBox(rect, layoutRect, layoutRectF2, textDefaults.getHorizontal()));
        }

        // now align the lines as a whole to obtain the vertical alignment.
        alignLines(result, layoutRectF2, textDefaults.getVertical());

        RectangleF2[] returnArray = new RectangleF2[result.size()];
        returnArray = result.toArray(returnArray);

        return returnArray;
    }

    /**
     * Align lines
     *
     * @param rectList   List of RectangleF2 instances.
     * @param refRect    Size reference.
     * @param alignment Align setting to accomplish.
     */
    private static void alignLines(GenericList<RectangleF2> rectList,
                                   RectangleF2 refRect,
                                   VerticalAlignment2 alignment)
    {

        if (rectList.size() == 0)
            return;

        // compute bounds
        float minY = rectList.get(0).getY();
        // Needs at least one rect; the first one seeds the vertical bounds.
        float maxY = rectList.get(0).getY() + rectList.get(0).getHeight();

        Iterator en = rectList.getListEnumerator();
        for (; en.hasNext();)
        {
            RectangleF2 bounds = (RectangleF2) en.next();
            if (bounds.getY() < minY)
            {
                minY = bounds.getY();
            }

            if (bounds.getY() + bounds.getHeight() > maxY)
            {
                maxY = bounds.getY() + bounds.getHeight();
            }
        }

        float sliceY;

        // compute the vertical shift for the alignment
        switch(alignment.getValue())
        {
            case 0: sliceY = 0;
                break;
            // Value 1 shifts by the distance from refRect's top to the middle of the text; e.g.
            // runs from y 10 to 50 in a rect at y 0 give 30. For this case adjustBox quadrupled
            // the layout height.
            case 1: sliceY = (maxY - minY) / 2 + minY - refRect.getY();
                break;
            // Value 2 uses the absolute gap between refRect's bottom and the lowest run edge.
            case 2: /* bottom */ sliceY = Math.abs(refRect.getBottom() - maxY);
                break;
            default: sliceY = 0;
                break;
        }

        // shift back lines
        en = rectList.getListEnumerator();
        for (; en.hasNext();)
        {
            RectangleF2 bounds = (RectangleF2) en.next();

            // Every rect moves by the same amount, so line spacing is kept.
            bounds.setY(bounds.getY() - sliceY);
        }

    }

    /**
     * Shifts a run horizontally to undo the padding of the adjusted layout rect for the given alignment.
     *
     * @param bounds Bounds of run.
     * @param refRect Reference rect.
     * @param actualRect actual rectangle.
     * @param alignment Align.
     */
    public static void alignBox(RectangleF2 bounds,
                                RectangleF2 refRect,
                                RectangleF2 actualRect,
                                HorizontalAlignment2 alignment)
    {
        switch(alignment)
        {
            case CENTER:
                // Example: a ref width of 200 padded to 10200 by adjustBox gives a shift of 10000
                // / 2 + 1000 = 6000.
                bounds.setX(bounds.getX() - ((actualRect.getRight() - actualRect.getLeft()) - refRect.getRight() + refRect.getLeft()) / 2f - PADDING);
                break;
            case RIGHT:
                // With the same widths the shift is 10000 + 1000 = 11000.
                bounds.setX(bounds.getX() - ((actualRect.getRight() - actualRect.getLeft()) - refRect.getRight() + refRect.getLeft()) - PADDING);
                break;
            default:
                // Left and any other alignment undo only the x offset between the rects, 1000 for
                // a padded rect.
                bounds.setX(bounds.getX() - (actualRect.getLeft() - refRect.getLeft()));
                break;
        }
    }

    /**
     * Adjust Layout rect, to match complete rect, including padding and character exceeded bounds.
     *
     * @param bounds Bounds box.
     * @param noWrap true if noWrap, else false.
     * @param verticalAlignment vertical Alignment.
     * @return Adjusted bounding box.
     */
    public static RectangleF2 adjustBox(RectangleF2 bounds, boolean noWrap, VerticalAlignment2 verticalAlignment)
    {
        RectangleF2 result = bounds.copy();

        if (noWrap)
        {
            if (result.getWidth() != Integer.MAX_VALUE)
            {
                // a no-wrap string with a fixed width gets extra room on both sides
                result.setX(result.getX() + PADDING);
                // Example: (0, 0, 200, 50) becomes (1000, 0, 10200, 50). A width of
                // Integer.MAX_VALUE is left as is.
                result.setWidth(result.getWidth() + 10 * PADDING);
            }
        }

        switch(verticalAlignment.getValue())
        {
            case 1: // centered
                // Centered text is laid out in four times the height; alignLines then moves it by
                // its own extent.
                result.setHeight(result.getHeight() * 4);
                break;
        }

        return result;
    }

    /**
     * Extracts the text origin from the alignment bits of the given flags.
     *
     * @param flags Encoded flags.
     * @return 2 for right, 1 for center, 0 otherwise.
     */
    protected static int decodeFlags(long flags)
    {
        // Only bits 0x18 count: 8 gives 2, 24 gives 1, and 0 or 16 give 0; e.g. flags 0x1B yield
        // 1.
        switch((int)(flags & 0x18L))
        {
            case 8:
                return 2; // text origin at right
            case 24:
                return 1; // text origin at center
            default:
                return 0;
        }
    }

    private RenderContext2 ensureRenderer()
    {
        // The renderer is built once and reused until release() drops it.
        if (null == this.renderer)
        {
            // The 1x1 raster only backs the context; it is released in finally even when setup
            // throws.
            RasterImage2 temp = SizeFactory.createSize(1,1);
            try {
                // apply the requested DPI if the image resolution differs
                if (TypeHelper.objectToInt(Float.valueOf(temp.getHorizontalResolution()), 13) != TypeHelper.objectToInt(Float.valueOf(this.dpi), 13) ||
                    TypeHelper.objectToInt(Float.valueOf(temp.getVerticalResolution()), 13) != TypeHelper.objectToInt(Float.valueOf(this.dpi), 13)
                    )
                {
                    // The resolution is set only when either axis differs from dpi.
                    temp.setResolution(this.dpi, this.dpi);
                }

                this.renderer = RenderContext2.forRaster(temp);

                this.renderer.setFillRule(2);
                // The pen settings go onto the renderer once, at creation.
                this.settings.applyTo(this.renderer);
            }
            finally
            {
                if (temp != null) temp.release();
            }
        }

        return renderer;
    }

}
