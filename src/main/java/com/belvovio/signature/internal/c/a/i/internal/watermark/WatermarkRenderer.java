/*
 * Decides whether a rasterized page gets a box of overlay text and, if so, builds it.
 * prepareWatermark works out the lines, font, box size, position of each line and a contrasting
 * pen and fill pair. It uses the page size, the image's kind and context id, and the background
 * color, and returns these through one-element arrays. applyWatermark unpacks them and adds a
 * filled rectangle plus one TextRun per line to the page. Subclasses implement rasterize, and
 * castOptions checks the options' type and, through validatePageSize, their page size.
 */
package com.belvovio.signature.internal.c.a.i.internal.watermark;

import com.belvovio.signature.internal.c.a.i.DisposableObject;
import com.belvovio.signature.internal.c.a.i.Image;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.imageoptions.VectorRasterizationOptions;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.i.internal.pixels.RuntimeEnvironment;
import com.belvovio.signature.internal.c.a.i.internal.pixels.LicenseState;
import com.belvovio.signature.internal.c.a.i.internal.licensing.ObjectIds;
import com.belvovio.signature.internal.c.a.i.internal.licensing.EmbeddedFont;
import com.belvovio.signature.internal.drawing.color.Color2;
import com.belvovio.signature.internal.drawing.color.TextFont;
import com.belvovio.signature.internal.drawing.color.Pen2;
import com.belvovio.signature.internal.drawing.color.Brush3;
import com.belvovio.signature.internal.c.a.i.internal.text2.Page2;
import com.belvovio.signature.internal.c.a.i.internal.text2.StyledPath;
import com.belvovio.signature.internal.c.a.i.internal.text2.PathFigure;
import com.belvovio.signature.internal.c.a.i.internal.text2.TextRun;
import com.belvovio.signature.internal.array.TypeUtils;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.array.Environment2;
import com.belvovio.signature.internal.graphics.FloatPoint;
import com.belvovio.signature.internal.graphics.RectangleF2;
import com.belvovio.signature.internal.graphics.SizeF2;
import com.belvovio.signature.internal.c.a.i.internal.font2.FontCatalog;
import com.belvovio.signature.internal.encoding.Encoding2;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;

/**
 * Watermark renderer
 */
public abstract class WatermarkRenderer extends DisposableObject
{
    public abstract Page2 rasterize(VectorRasterizationOptions options, Rectangle bounds);

    /**
     * The page is changed only when prepareWatermark returns true. Otherwise the method returns
     * with nothing added.
     */
    protected static void applyWatermark(Page2 page, Image image, Color2 whiteColor)
    {
        // variables for watermark
        String[] text = null;
        int width = 0;
        int height = 0;
        TextFont font = null;
        SizeF2 size = new SizeF2();
        FloatPoint[] positions = null;
        Color2 backColor = null;
        Color2 fillColor = null;
        // prepare watermark
        boolean needWatermark;
        {
            // The one-element arrays act as out parameters. prepareWatermark writes slot 0 of
            // each, and the values are copied back into the locals just below.
            String[][] textRef = new String[][] { text };
            int[] widthRef = new int[] { width };
            int[] heightRef = new int[] { height };
            TextFont[] fontRef = new TextFont[] { font };
            SizeF2[] sizeRef = new SizeF2[] { size };
            FloatPoint[][] positionsRef = new FloatPoint[][] { positions };
            Color2[] backColorRef = new Color2[] { backColor };
            Color2[] fillColorRef = new Color2[] { fillColor };
            needWatermark = WatermarkRenderer.prepareWatermark(page.getSize(), image, whiteColor, textRef, widthRef, heightRef, fontRef, sizeRef, positionsRef, backColorRef, fillColorRef);
            text = textRef[0];
            width = widthRef[0];
            height = heightRef[0];
            font = fontRef[0];
            backColor = backColorRef[0];
            fillColor = fillColorRef[0];
            sizeRef[0].setSize(size);
            positions = positionsRef[0];
        }
        // apply
        if (needWatermark)
        {
            // draw background
            StyledPath background = new StyledPath(new Pen2(backColor));
            background.setBrush(new Brush3(fillColor));
            background.fromPath(PathFigure.fromRect(new RectangleF2(0.0F, 0.0F, width, height)));
            // draw text
            StyledPath watermark = new StyledPath();
            watermark.addChild(background);
            // text and positions always have the same length, because prepareWatermark sizes the
            // positions array from the text array. Each TextRun uses the pen color for both of its
            // color arguments.
            for (int i = 0; i < text.length; i++)
            {
                watermark.addChild(new TextRun(font, backColor, backColor, positions[i], text[i], size, 0));
            }
            page.accept(watermark);
        }
    }

    /**
     * On false, every output is reset to null, zero or empty. On true, the outputs hold the lines,
     * font, one-line size, line positions, box size and the pen and fill colors.
     */
    public static boolean prepareWatermark(SizeF2 pageSize, Image image, Color2 backColor, String[][] text, int[] width, int[] height, TextFont[] font, SizeF2[] size, FloatPoint[][] positions, Color2[] backColorRes, Color2[] fillColorRes)
    {
        int objectType = ObjectIds.getKind(image);
        int objectTag = image.getContextId();
        // A watermark is needed in three cases: kind 0 with context id 0 while the settings are
        // not Licensed, any kind 1, or any context id 2.
        boolean isCloudOrMetafileWatermark = ((objectType == 0) && (objectTag == 0) && (RuntimeEnvironment.getSettings() != LicenseState.Licensed)) || (objectType == 1) || (objectTag == 2);
        if (!isCloudOrMetafileWatermark)
        {
            text[0] = null;
            width[0] = 0;
            height[0] = 0;
            font[0] = null;
            SizeF2.EMPTY.setSize(size[0]);
            positions[0] = null;
            backColorRes[0] = Color2.Empty;
            fillColorRes[0] = Color2.Empty;
            return false;
        }
        // prepare watermark
        float max = Math.min(pageSize.getWidth(), pageSize.getHeight());
        float fontSize = max / MinWatermarkFontSize;
        if (max < BigWatermarkFontSizePageSize)
        {
            fontSize = max / BigWatermarkFontSize;
        }
        // create watermark text
        text[0] = new String[] { "Evaluation only.", "Created with Aspose.Imaging.", "Copyright 2010-2023 Example Software Co." };
        String fontName = "Arial";
        int verticalAlign = 0;
        width[0] = 0;
        height[0] = 0;
        int horizontalAlign = 0;
        // get custom watermark settings
        if (objectType == 1)
        {
            EmbeddedFont embeddedFont = ObjectIds.getEmbeddedFont(image.getTag());
            if (embeddedFont != null)
            {
                // Decrypt values
                byte[] data = embeddedFont.getTextBytes();
                // Each byte is XORed with a fixed constant before the bytes are decoded through
                // Encoding2. The font name below goes through the same transform.
                byte[] decryptedData = new byte[data.length];
                for (int i = 0; i < data.length; i++)
                {
                    decryptedData[i] = (byte)((data[i] & 0xFF) ^ 0x1A1);
                }

                String decodedText = Encoding2.getEncoding().getString(decryptedData);
                // The decoded text is split on the platform newline, one watermark line per piece.
                text[0] = StringFormatter.split(decodedText, new String[] { Environment2.getNewLine() }, 0);
                fontSize = embeddedFont.getFontSize();
                data = embeddedFont.getFontNameBytes();
                decryptedData = new byte[data.length];
                for (int i = 0; i < data.length; i++)
                {
                    decryptedData[i] = (byte)((data[i] & 0xFF) ^ 0x1A1);
                }
                fontName = Encoding2.getEncoding().getString(decryptedData);
                verticalAlign = embeddedFont.getVerticalAlign();
                // The box is capped at the page size. For example, a max width of 1000 on an
                // 800-wide page gives a width of 800.
                width[0] = Math.min(embeddedFont.getMaxWidth(), TypeHelper.toInt(pageSize.getWidth()));
                height[0] = Math.min(embeddedFont.getMaxHeight(), TypeHelper.toInt(pageSize.getHeight()));
                horizontalAlign = embeddedFont.getHorizontalAlign();
                // When the max width reaches or exceeds the page width, the font shrinks by width
                // over max width. Example: 800 / 1000 = 0.8 turns a font size of 20 into 16. When
                // the two are equal, the factor is 1.
                if (embeddedFont.getMaxWidth() >= TypeHelper.toInt(pageSize.getWidth()))
                {
                    fontSize *= (float)width[0] / embeddedFont.getMaxWidth();
                }
            }
        }

        // create font
        font[0] = FontCatalog.getInstance().createFont(fontName, fontSize, 0);
        // calculate size
        font[0].measureString(text[0][0]).setSize(size[0]);
        // calculate positions
        positions[0] = new FloatPoint[text[0].length];
        // With default alignment, lines start at x equal to half the line height. The first
        // baseline is at one line height, and each next line is one line height lower. Example:
        // height 12 gives (6,12), (6,24), (6,36).
        if ((verticalAlign == 0) && (horizontalAlign == 0))
        {
            // default align
            float shift = size[0].getHeight() / 2;
            // draw
            FloatPoint textPosition = new FloatPoint(shift, size[0].getHeight());
            FloatPoint position = new FloatPoint(textPosition.getX(), textPosition.getY());
            for (int i = 0; i < text[0].length; i++)
            {
                positions[0][i] = new FloatPoint(position.getX(), position.getY());
                position.setY(position.getY() + size[0].getHeight());
            }
        }
        else
        {
            // custom align
            float shift = 0;
            // verticalAlign 1 centers the block of lines in the box height and 2 aligns it to the
            // bottom, while other values leave the shift at 0. Example: height 100 with 3 lines of
            // 12 gives a center shift of (100 - 36) / 2 = 32, so the first baseline is 12 + 32 =
            // 44.
            switch (verticalAlign)
            {
            case 1:
                shift = (height[0] - size[0].getHeight() * text[0].length) / 2;
                break;
            case 2:
                shift = height[0] - size[0].getHeight() * text[0].length;
                break;
            }

            // draw
            FloatPoint textPosition = new FloatPoint(0, size[0].getHeight());
            FloatPoint position = new FloatPoint(textPosition.getX(), textPosition.getY() + shift);
            for (int i = 0; i < text[0].length; i++)
            {
                float textWidth = font[0].getStringWidth(text[0][i]);
                // horizontalAlign 0 puts a line at x 0, 1 centers it in the box width, and 2
                // right-aligns it. Each line uses its own measured width.
                switch (horizontalAlign)
                {
                case 0:
                    positions[0][i] = new FloatPoint(0, position.getY());
                    break;
                case 1:
                    float shiftX = (width[0] - textWidth) / 2;
                    positions[0][i] = new FloatPoint(shiftX, position.getY());
                    break;
                case 2:
                    shiftX = width[0] - textWidth;
                    positions[0][i] = new FloatPoint(shiftX, position.getY());
                    break;
                }

                position.setY(position.getY() + size[0].getHeight());
            }
        }

        // prepare colors
        double brightness = 0.2989 * backColor.getRed() + 0.5870 * backColor.getGreen() + 0.1140 * backColor.getBlue();
        double BrightnessMax = 127;
        Color2 fillColor = Color2.Black;
        Color2 pathColor = Color2.White;
        if (brightness < BrightnessMax)
        {
            pathColor = Color2.Black;
            fillColor = Color2.White;
        }

        // fit the box to the text when no size is set
        if ((width[0] <= 0) || (height[0] <= 0))
        {
            float shift = size[0].getHeight() / 2;
            for (int i = 0; i < text[0].length; i++)
            {
                SizeF2 fontSize2 = font[0].measureString(text[0][i]);
                float fontDescent = font[0].getDescent();
                float commentWidth = positions[0][i].getX() + fontSize2.getWidth() + shift;
                float commentHeight = positions[0][i].getY() - font[0].getAscent() + fontSize2.getHeight() + fontDescent;
                if (width[0] < commentWidth)
                {
                    width[0] = TypeHelper.toInt(commentWidth);
                }

                if (height[0] < commentHeight)
                {
                    height[0] = TypeHelper.toInt(commentHeight);
                }
            }
        }

        // The pen color drawn for the text and border is returned through backColorRes, and the
        // interior color through fillColorRes.
        backColorRes[0] = pathColor;
        fillColorRes[0] = fillColor;
        return true;
    }

    /**
     * Casts the specified options.
     *
     * @param <T>     The type of options.
     * @param options The options.
     * @return Cast result.
     */
    @SuppressWarnings("unchecked")
    protected final <T extends VectorRasterizationOptions> T castOptions(Class<T> t, VectorRasterizationOptions options)
    {
        // check options
        if (options == null)
        {
            throw new ArgumentNullException("options", StringFormatter.format("VectorRasterizationOptions is null. Please set a valid {0} to the VectorRasterizationOptions property of the export options.", new Object[] { t.getSimpleName() }));
        }

        // isAssignableFrom also accepts subclasses of T. A null check comes first, and the page
        // size is checked only after the type passes.
        if (!t.isAssignableFrom(options.getClass()))
        {
            throw new ArgumentException(StringFormatter.format("Unexpected VectorRasterizationOptions. Expected: {0}, but was: {1}. Please set a valid {0} to the VectorRasterizationOptions property of the export options.", new Object[] { t.getSimpleName(), options.getClass().getSimpleName() }), "options");
        }

        validatePageSize(options);
        return (T)options;
    }

    protected void validatePageSize(VectorRasterizationOptions options)
    {

        // Non-positive page sizes are rejected only when positioning is 1. With any other
        // positioning value, a zero or negative size passes.
        if (((options.getPageWidth() <= 0) || (options.getPageHeight() <= 0)) && (options.getPositioning() == 1))
        {
            throw new ArgumentOutOfRangeException("options", StringFormatter.format("Page size incorrect. Please specify positive values for {0}.PageWidth and {0}.PageHeight.", new Object[] { TypeUtils.getType(options).getName() }));
        }
    }


    /**
     * Page size divisor for the big watermark font
     */
    private static final int BigWatermarkFontSize = 20;

    /**
     * Page size below which the big watermark font is used
     */
    private static final int BigWatermarkFontSizePageSize = 300;

    /**
     * Page size divisor for the default watermark font
     */
    private static final int MinWatermarkFontSize = 80;
}
