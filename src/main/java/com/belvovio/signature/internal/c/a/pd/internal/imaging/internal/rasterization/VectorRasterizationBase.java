/*
 * Provides the base for rasterizers that turn vector content into a Canvas, plus the shared
 * evaluation-watermark layout and the options checks. layoutWatermarkText reads a mode from
 * ImageTypeDetector for the watermark image and the current LicenseState, then fills one-element
 * arrays used as out-parameters with lines, font, line size, positions, bounds and colours.
 * renderWatermark calls it with fresh holders and, when it returns true, adds to the canvas one
 * annotation holding a background rectangle and a text element per line. validateOptions checks
 * that options are present and of the expected class, then calls checkPageSize. Subclasses supply
 * createRasterizer.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rasterization;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentNullException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.evaluation.ImageTypeDetector;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.evaluation.ListUtil;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.graphics.ColorValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.graphics.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.graphics.Font2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.graphics.Pen2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.Annotation2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.BlankElement;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.Canvas;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.ContainerElement;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.elements.ContentNode;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.ProductInfo;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.TypeNameProvider;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.PointF2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.RectangleF2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.bitmap.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.fonts.FontFactory2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding2.Encoding2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.LicenseState;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.LicenseType;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.utils.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.DisposableObject2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Image2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.tiff3.LayoutSettings;

/// <summary>
/// Vector image rasterization base class.
/// </summary>
public abstract class VectorRasterizationBase extends DisposableObject2 {
    /**
     * Parameter name passed to every argument exception thrown by validateOptions and
     * checkPageSize.
     */
    private static final String optionsName = "options";

    /**
     * Layouts the watermark text.
     *
     * @param size      The size.
     * @param watermark Image watermark (if available).
     * @param color     Image watermark color.
     * @return <c>true</c> if watermark is enabled for current mode; otherwise <c>false</c>.
     */
    public static boolean layoutWatermarkText(SizeF2 size, Image2 watermark, Color2 color, String[][] evaluationLines,
                                              int[] pageBounds, int[] pageBounds1, Font2[] watermarkFont, SizeF2[] lineSize,
                                              PointF2[][] pos, Color2[] textColor, Color2[] bgColor) {
        // mode 0 adds the watermark only when unlicensed, mode 1 always adds it
        int licenseEmbedded = ImageTypeDetector.getImageType(watermark);

        // The watermark is laid out in mode 0 only when the license type is not Licensed, and in
        // mode 1 regardless of license; any other mode falls through to the reset path below and
        // returns false.
        if (licenseEmbedded == 0 && LicenseState.getLicenseType() != LicenseType.Licensed ||
                licenseEmbedded == 1) {
            // font size follows the smaller side of the page
            float fontSize = Math.min(size.getWidth(), size.getHeight()) / 80.0f;
            // Small pages get a relatively larger font: a 600x800 page gives 600/80 = 7.5, while a
            // 200x400 page is under 300 on its short side and gives 200/20 = 10.
            if (Math.min(size.getWidth(), size.getHeight()) < 300.0f) {
                fontSize = Math.min(size.getWidth(), size.getHeight()) / 20.0f;
            }

            // These defaults (family, built-in lines, zero bounds, placement and alignment 0) are
            // what mode 0 uses, and what mode 1 keeps when no stored data is found.
            String fontFamily = "Arial";
            evaluationLines[0] = new String[]{"Evaluation only.", "Created with Aspose.Imaging.", "Copyright 2010-2021 Sample Vendor Inc."};
            int placement = 0;
            pageBounds[0] = 0;
            pageBounds1[0] = 0;
            int vertAlign = 0;

            // in mode 1 the text, font and layout come from the data stored with the image
            if (licenseEmbedded == 1) {
                // A null result leaves all the defaults in place even in mode 1.
                ListUtil evalData = ImageTypeDetector.getLicenseData(watermark.getStream());
                if (evalData != null) {
                    // get decoded lines of watermarks
                    byte[] xoredContent = evalData.getTextBytes();
                    // Each byte is XORed with the same fixed constant; the cast back to byte keeps
                    // only the low eight bits.
                    byte[] textContent = new byte[xoredContent.length];
                    for (int j = 0; j < xoredContent.length; j++) {
                        textContent[j] = (byte) ((int) xoredContent[j] & 0xff ^ (int) 417);
                    }

                    // The decoded text is split into separate lines on the separator returned by
                    // ProductInfo.getLine().
                    evaluationLines[0] = StringUtils.split(Encoding2.getDefault().getString(textContent),
                            new String[]{ProductInfo.getLine()}, 0);

                    fontSize = evalData.getFontSize();

                    // The font family name is stored with the same byte transform as the text and
                    // is decoded the same way.
                    byte[] fontBytes = evalData.getFontBytes();
                    byte[] bytes = new byte[fontBytes.length];
                    for (int j = 0; j < fontBytes.length; j++) {
                        bytes[j] = (byte) ((int) fontBytes[j] & 0xff ^ (int) 417);
                    }

                    fontFamily = Encoding2.getDefault().getString(bytes);

                    placement = evalData.getBlockAlign();

                    // Stored bounds are clamped to the page size so the block never exceeds the
                    // page.
                    pageBounds[0] = Math.min(evalData.getWidth(), TypeHelper.toInt(size.getWidth()));

                    pageBounds1[0] = Math.min(evalData.getHeight(), TypeHelper.toInt(size.getHeight()));

                    vertAlign = evalData.getLineAlign();

                    // When the stored width reaches or exceeds the page width, the font shrinks by
                    // the clamp ratio: stored width 1000 on a 500-wide page gives pageBounds 500
                    // and halves the font size.
                    if (evalData.getWidth() >= TypeHelper.toInt(size.getWidth())) {
                        fontSize *= (float) pageBounds[0] / evalData.getWidth();
                    }
                }
            }

            watermarkFont[0] = FontFactory2.getInstance().createFont(fontFamily, fontSize, 0/*FontStyle.Regular*/);
            // Only the first line is measured; its height serves as the line height for every line
            // in both layouts below.
            watermarkFont[0].measureString(evaluationLines[0][0]).copyFrom(lineSize[0]);

            // One position per line, so pos[0][i] pairs with evaluationLines[0][i] in
            // renderWatermark.
            pos[0] = new PointF2[evaluationLines[0].length];

            // Default layout: x is half a line height and lines stack downward from one line
            // height, so a 20-high line yields positions (10,20), (10,40), (10,60).
            if (placement == 0 && vertAlign == 0) {
                float tabSize = lineSize[0].getHeight() / 2.0f;
                PointF2 linePoint = new PointF2(tabSize, lineSize[0].getHeight()); // minimal offset + line height
                PointF2 currPoint = new PointF2(linePoint.getX(), linePoint.getY());

                for (int i = 0; i < evaluationLines[0].length; i++) {
                    pos[0][i] = new PointF2(currPoint.getX(), currPoint.getY());
                    currPoint.setY(currPoint.getY() + lineSize[0].getHeight());
                }
            } else {
                // The offset shifts the whole block vertically within the bounds height: with
                // height 300, line height 20 and 3 lines, placement 1 gives (300-60)/2 = 120 and
                // placement 2 gives 240.
                float offset = 0f;
                switch (placement) {
                    case 1: {
                        offset = ((float) pageBounds1[0] - lineSize[0].getHeight() * (float) evaluationLines[0].length) / 2;
                        break;
                    }
                    case 2: {
                        offset = ((float) pageBounds1[0] - lineSize[0].getHeight() * (float) evaluationLines[0].length);
                        break;
                    }
                    case 0:
                    default: {
                        break;
                    }
                }

                // In this layout x starts at 0 and the first baseline sits one line height below
                // the placement offset.
                PointF2 linePoint = new PointF2(0.0f, lineSize[0].getHeight()); // minimal offset + line height
                PointF2 currPoint = new PointF2(linePoint.getX(), linePoint.getY() + offset);

                for (int i = 0; i < evaluationLines[0].length; i++) {
                    float textSize = watermarkFont[0].getStringWidth(evaluationLines[0][i]);

                    // Horizontal alignment uses each line's own width: with bounds width 400 and a
                    // 100-wide line, center gives x = 150 and right gives x = 300; a value other
                    // than 0, 1 or 2 leaves that position null.
                    switch (vertAlign) {
                        case 0: {
                            // Left
                            pos[0][i] = new PointF2(0.0f, currPoint.getY());
                            break;
                        }
                        case 1: {
                            // Center
                            float offsetX = ((float) pageBounds[0] - textSize) / 2;
                            pos[0][i] = new PointF2(offsetX, currPoint.getY());
                            break;
                        }
                        case 2: {
                            // Right
                            float offsetX = ((float) pageBounds[0] - textSize);
                            pos[0][i] = new PointF2(offsetX, currPoint.getY());
                            break;
                        }
                    }

                    currPoint.setY(currPoint.getY() + lineSize[0].getHeight());
                }
            }

            // estimate image color intensity 
            double intensity = 0.2989 * (double) color.getR() + 0.5870 * (double) color.getG() + 0.1140 * (double) color.getB();
            // The weighted sum is a luminance estimate in the 0..255 range; pure red (255,0,0)
            // gives about 76, below the threshold, so text becomes white on black.
            double threshold = 127;

            textColor[0] = Color2.BLACK;
            bgColor[0] = Color2.WHITE;

            // when intensity is less than threshold then set eval watermark color to opposite (white) color
            if (intensity < threshold) {
                textColor[0] = Color2.WHITE;
                bgColor[0] = Color2.BLACK;
            }

            // Bounds are still zero in mode 0 and when no stored data was found, so they are grown
            // from the laid-out lines; stored positive bounds skip this step.
            if (pageBounds[0] <= 0 || pageBounds1[0] <= 0) {
                // grow the bounds until every line fits
                float tabSize = lineSize[0].getHeight() / 2.0f;
                for (int i = 0; i < evaluationLines[0].length; i++) {
                    SizeF2 textSize = watermarkFont[0].measureString(evaluationLines[0][i]);
                    float descent = watermarkFont[0].getDescent();
                    float ascent = watermarkFont[0].getAscent();

                    // Right edge adds half a line height of padding after the text; bottom edge
                    // moves from the baseline up by the ascent, then down by the text height plus
                    // the descent.
                    float maxX = pos[0][i].getX() + textSize.getWidth() + tabSize;
                    float maxY = pos[0][i].getY() - ascent + textSize.getHeight() + descent;

                    if (pageBounds[0] < maxX) {
                        pageBounds[0] = TypeHelper.toInt(maxX);
                    }

                    if (pageBounds1[0] < maxY) {
                        pageBounds1[0] = TypeHelper.toInt(maxY);
                    }
                }
            }

            return true;
        }

        // Disabled path resets every out-parameter so callers see no lines, zero bounds and
        // transparent colours.
        evaluationLines[0] = null;
        pageBounds[0] = 0;
        pageBounds1[0] = 0;
        watermarkFont[0] = null;
        SizeF2.POOL.copyFrom(lineSize[0]);
        pos[0] = null;
        textColor[0] = Color2.TRANSPARENT;
        bgColor[0] = Color2.TRANSPARENT;

        return false;
    }

    /**
     * Creates the rasterizer.
     *
     * @param options The options.
     * @param area    The area.
     * @return <see cref="Canvas"/> object.
     */
    public abstract Canvas createRasterizer(LayoutSettings options, Rectangle2 area);

    /**
     * Renders the watermark.
     *
     * @param canvas    The canvas object.
     * @param watermark Image watermark.
     * @param color     Image color.
     */
    protected static void renderWatermark(Canvas canvas, Image2 watermark, Color2 color) {
        // One-element arrays act as out-parameters for layoutWatermarkText; each holds a single
        // result that is read back after the call.
        int textWidth = 0;
        int textHeight = 0;
        SizeF2 lineSize = new SizeF2();
        String[][] evaluationLines = new String[][]{null};
        int[] pageBounds = new int[]{0};
        int[] pageBounds1 = new int[]{0};
        Font2[] watermarkFont = new Font2[]{null};
        SizeF2[] lineSizeTrunc = new SizeF2[]{lineSize};
        PointF2[][] pos = new PointF2[][]{null};
        Color2[] textColor = new Color2[]{null};
        Color2[] bgColor = new Color2[]{null};

        // The layout is computed against the canvas size, so the watermark scales with the
        // rasterized page.
        boolean isEnabledWatermark = VectorRasterizationBase.layoutWatermarkText(canvas.getSize(), watermark, color,
                evaluationLines, pageBounds, pageBounds1, watermarkFont, lineSizeTrunc, pos, textColor, bgColor);

        String[] watermarkLines = evaluationLines[0];
        int textWidth1 = pageBounds[0];
        int textHeight1 = pageBounds1[0];
        Font2 font = watermarkFont[0];
        lineSizeTrunc[0].copyFrom(lineSize);
        PointF2[] pos1 = pos[0];
        Color2 textColor1 = textColor[0];
        Color2 bgColor1 = bgColor[0];

        // Nothing is added to the canvas when the watermark is not enabled for the current mode
        // and license.
        if (isEnabledWatermark) {
            // The background is a rectangle from the origin to the computed bounds, filled with
            // bgColor and outlined with a pen in the text colour.
            Annotation2 bg = new Annotation2(new Pen2(textColor1));
            bg.add(new ColorValue(bgColor1));
            bg.add(BlankElement.create(new RectangleF2(0.0f, 0.0f, textWidth1, textHeight1)));

            // The background is added first so the text elements added after it are placed on top
            // of it.
            Annotation2 atom = new Annotation2();
            atom.add((ContentNode) bg);
            // Each line becomes a text element using the shared font, the text colour for both
            // colour arguments, and its precomputed position.
            for (int i = 0; i < watermarkLines.length; i++) {
                ContainerElement be = new ContainerElement(font, textColor1, textColor1, pos1[i], watermarkLines[i],
                        lineSize, 0.0f);
                atom.add((ContentNode) be);
            }

            canvas.addElement(atom);
        }
    }

    /**
     * Returns the options cast to the requested subclass; the cast is backed by the
     * isAssignableFrom check, and a subclass instance of optionClass also passes.
     */
    protected final <T extends LayoutSettings> T validateOptions(Class<T> optionClass, LayoutSettings options) {
        // Null options raise ArgumentNullException naming the expected options class in the
        // message.
        if (options == null) {
            throw new ArgumentNullException(
                    VectorRasterizationBase.optionsName,
                    StringUtils.format(
                            "VectorRasterizationOptions is null. Please set a valid {0} to the VectorRasterizationOptions property of the export options.",
                            optionClass.getSimpleName()));
        }

        if (!optionClass.isAssignableFrom(options.getClass())) {
            throw new ArgumentException(
                    StringUtils.format(
                            "Unexpected VectorRasterizationOptions. Expected: {0}, but was: {1}. Please set a valid {0} to the VectorRasterizationOptions property of the export options.",
                            optionClass.getSimpleName(),
                            options.getClass().getSimpleName()),
                    VectorRasterizationBase.optionsName);
        }

        // Type checks run before the page-size check, so a wrong options class is reported first.
        checkPageSize(options);
        return (T) options;
    }

    /**
     * A zero or negative page width or height is rejected only when positioning is 1; with any
     * other positioning value such sizes pass without error.
     */
    protected void checkPageSize(LayoutSettings options) {
        if (options.getPageWidth() <= 0 || options.getPageHeight() <= 0) {
            if (options.getPositioning() == 1 /*Fixed*/) {
                throw new ArgumentOutOfRangeException(
                        VectorRasterizationBase.optionsName,
                        StringUtils.format(
                                "Page size incorrect. Please specify positive values for {0}.PageWidth and {0}.PageHeight.",
                                TypeNameProvider.typeOf(options).getName()));
            }
        }

    }

}
