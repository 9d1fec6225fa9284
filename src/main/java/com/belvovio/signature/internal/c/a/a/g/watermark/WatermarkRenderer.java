/*
 * Decides whether a rendered page gets a text watermark and builds it as drawing nodes.
 * applyWatermark reads a mode flag from the image and the current license state, then takes the
 * text, font size, font family, layout and box size either from defaults or from parsed settings.
 * It lays out one offset per line and picks black-on-white or white-on-black from the page
 * background's brightness. All of this goes back through single-element array out parameters,
 * which addWatermark unpacks and turns into a filled rectangle plus one text item per line.
 * Subclasses implement rasterize and use castOptions, which checks the options type and then calls
 * the overridable validatePageSize.
 */
package com.belvovio.signature.internal.c.a.a.g.watermark;

import com.belvovio.signature.internal.drawing.text.DisposableBase;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.vendor.engine.core.system.drawing.Color2;
import com.belvovio.signature.internal.c.a.a.g.drawing.FontInfo;
import com.belvovio.signature.internal.c.a.a.g.drawing.Pen2;
import com.belvovio.signature.internal.c.a.a.g.drawing.SolidBrush2;
import com.belvovio.signature.internal.font.FontManager;
import com.belvovio.signature.internal.vendor.engine.core.system.exceptions.ArgumentException2;
import com.belvovio.signature.internal.vendor.engine.core.system.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.vendor.engine.core.system.exceptions.ArgumentOutOfRangeException2;
import com.belvovio.signature.internal.engine.core.lib.common.licensing.LicenseDataReader;
import com.belvovio.signature.internal.c.a.a.g.nodes.TextItem;
import com.belvovio.signature.internal.c.a.a.g.nodes.GraphicsPath2;
import com.belvovio.signature.internal.c.a.a.g.nodes.PathFigure;
import com.belvovio.signature.internal.c.a.a.g.nodes.PageSize2;
import com.belvovio.signature.internal.c.a.a.g.nodes.Point2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.Image2;
import com.belvovio.signature.internal.c.a.a.g.imaging2.LicenseProvider;
import com.belvovio.signature.internal.c.a.a.g.imaging2.LicenseState;
import com.belvovio.signature.internal.engine.imaging.drawing.graphics.render.RenderSettings;
import com.belvovio.signature.internal.engine.imaging.drawing.graphics.render.SettingsFactory;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.DateTime2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ObjectUtil;
import com.belvovio.signature.internal.c.a.a.g.arrays2.UserDirs;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.PointF2;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatRectangle;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatSize;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.x.AsciiEncoding;
import com.belvovio.signature.internal.tiff3.PageSettings;

/**
 * Abstract base for page rasterizers: subclasses supply rasterize and can call the shared static
 * addWatermark and the options helpers below.
 */
public abstract class WatermarkRenderer extends DisposableBase {

    /**
     * Returns watermark parameters based on image rules.
     *
     * @param pageSize        Current page size.
     * @param image           Image with rules.
     * @param pageBackground  Background of the page.
     * @param lines           The watermark text lines (out).
     * @param width           The width of the watermark (out).
     * @param height          The height of the watermark (out).
     * @param font            The font of the watermark (out).
     * @param glyphSize       The glyph size of the watermark.
     * @param lineOffsets     Offsets of the watermark text lines (out).
     * @param foreground      Foreground color of watermark (out).
     * @param background      Background color of watermark (out)
     * @return <c>true</c> if watermark is specified.
     */
    public static boolean applyWatermark(FloatSize pageSize, com.belvovio.signature.internal.c.a.a.g.imaging2.Image2 image, com.belvovio.signature.internal.vendor.engine.core.system.drawing.Color2 pageBackground, String[][] lines, int[] width, int[] height, FontInfo[] font, FloatSize[] glyphSize, PointF2[][] lineOffsets, com.belvovio.signature.internal.vendor.engine.core.system.drawing.Color2[] foreground, com.belvovio.signature.internal.vendor.engine.core.system.drawing.Color2[] background) {
        // Mode 0 makes the watermark depend on the license state, mode 1 always produces one, and
        // any other value takes the no-watermark branch at the end.
        int mode = LicenseDataReader.getFlagFromNode(image);

        if ((mode == 0 && LicenseProvider.getCurrentState() != LicenseState.Licensed) || mode == 1) {
            // Font size is derived from the smaller page side, e.g. an 800x600 page gives 600/80 =
            // 7.5, while a 200x400 page falls below 300 and gives 200/20 = 10.
            float minDimension = MathHelper.min(pageSize.getWidth(), pageSize.getHeight());
            float ratio = minDimension / 80;
            if (minDimension < 300) {
                ratio = minDimension / 20;
            }

            // Three default lines are used unless mode 1 settings replace them; the last line
            // embeds the current year.
            lines[0] = new String[]{"Evaluation only.", "Created with Aspose.CAD", StringUtils
                    .format("Copyright 2010-{0} Example Software Co.", DateTime2.now().getYear())};
            // Zero here means no fixed box, so the size is computed from the measured text near
            // the end.
            width[0] = 0;
            height[0] = 0;

            String fontFamily = "Arial";
            int lineAlignment = 0;
            int origin = 0;

            if (mode == 1) {
                // If parsing yields null, mode 1 still produces a watermark, using the defaults
                // set above.
                RenderSettings settings = SettingsFactory.parseSettings(image.getWatermarkData());
                if (settings != null) {
                    byte[] bytes = settings.key;
                    byte[] decodedText = new byte[bytes.length];
                    // Each byte is masked to 0..255 and XORed with a constant; the cast back to
                    // byte keeps only the low eight bits of the result.
                    for (int i = 0; i < bytes.length; i++) {decodedText[i] = (byte) ((bytes[i] & 0xFF) ^ 417);}

                    // The decoded text becomes the lines, split at each occurrence of the string
                    // returned by UserDirs.getHomeDir().
                    lines[0] = StringUtils.split(AsciiEncoding.getInstance().decode(decodedText), new String[]{UserDirs.getHomeDir()}, 0);
                    ratio = settings.fontSize;
                    byte[] maskBytes = settings.mask;
                    byte[] decodedFont = new byte[maskBytes.length];
                    for (int i = 0; i < maskBytes.length; i++) {decodedFont[i] = (byte) ((maskBytes[i] & 0xFF) ^ 417);}

                    fontFamily = AsciiEncoding.getInstance().decode(decodedFont);
                    origin = settings.padding;
                    // The box from settings is clamped to the page, so it never exceeds the page's
                    // integer width or height.
                    width[0] = Math.min(settings.width, TypeUtils.toInt(pageSize.getWidth()));
                    height[0] = Math.min(settings.height, TypeUtils.toInt(pageSize.getHeight()));
                    lineAlignment = settings.alignment;
                    // When the configured width reaches or passes the page width, the font is
                    // scaled down by the clamp factor, e.g. settings width 1000 on an 800-wide
                    // page gives ratio times 0.8.
                    if (settings.width >= TypeUtils.toInt(pageSize.getWidth())) {
                        ratio *= (float) width[0] / settings.width;
                    }
                }
            }

            font[0] = FontManager.getInstance().createStyle(fontFamily, ratio, 0);

            // The first line's measured size is copied into the caller's existing FloatSize, so
            // glyphSize[0] must be non-null; its height is the line spacing for every line.
            font[0].measure(lines[0][0]).copyTo(glyphSize[0]);
            lineOffsets[0] = new PointF2[lines[0].length];

            // Default layout: every line is indented by half a glyph height and stepped down one
            // glyph height, e.g. height 12 gives (6,12), (6,24), (6,36).
            if (origin == 0 && lineAlignment == 0) {
                float x = glyphSize[0].getHeight() / 2f;
                PointF2 coordinates = new PointF2(x, glyphSize[0].getHeight());
                PointF2 move = new PointF2(coordinates.getX(), coordinates.getY());
                for (int i = 0; i < lines[0].length; i++) {
                    lineOffsets[0][i] = new PointF2(move.getX(), move.getY());
                    move.setY((move.getY() + glyphSize[0].getHeight()));
                }
            } else {
                float oy = 0;
                // Origin 1 centers the text block vertically in the box and 2 aligns it to the
                // bottom; e.g. box height 100, glyph height 12 and 3 lines give oy = (100-36)/2 =
                // 32 for origin 1 or 64 for origin 2.
                switch (origin) {
                    case 1:
                        oy = (height[0] - (glyphSize[0].getHeight() * lines[0].length)) / 2;
                        break;
                    case 2:
                        oy = height[0] - (glyphSize[0].getHeight() * lines[0].length);
                        break;
                }

                PointF2 coordinates = new PointF2(0, glyphSize[0].getHeight());
                PointF2 move = new PointF2(coordinates.getX(), coordinates.getY() + oy);
                for (int i = 0; i < lines[0].length; i++) {
                    float x;
                    final float lineWidth = font[0].measureString(lines[0][i]);
                    // Alignment 0 is left, 1 centers each line in the box width and 2 aligns it
                    // right, each using that line's own measured width.
                    switch (lineAlignment) {
                        case 0:
                            lineOffsets[0][i] = new PointF2(0, move.getY());
                            break;
                        case 1:
                            x = (width[0] - lineWidth) / 2;
                            lineOffsets[0][i] = new PointF2(x, move.getY());
                            break;
                        case 2:
                            x = width[0] - lineWidth;
                            lineOffsets[0][i] = new PointF2(x, move.getY());
                            break;
                    }
                    move.setY((move.getY() + glyphSize[0].getHeight()));
                }
            }

            // Luma-weighted brightness of the page background, e.g. gray 100,100,100 gives about
            // 100, which is below 127 and selects white text on black.
            final double brightness = 0.2989 * pageBackground.getRed() + 0.5870 * pageBackground.getGreen() + 0.1140 * pageBackground.getBlue();
            final double threshold = 127;

            // foreground must be contrast to bg
            foreground[0] = com.belvovio.signature.internal.vendor.engine.core.system.drawing.Color2.Black;
            background[0] = com.belvovio.signature.internal.vendor.engine.core.system.drawing.Color2.White;
            if (brightness < threshold) {
                foreground[0] = com.belvovio.signature.internal.vendor.engine.core.system.drawing.Color2.White;
                background[0] = com.belvovio.signature.internal.vendor.engine.core.system.drawing.Color2.Black;
            }

            // With no positive box size, the box grows to cover every line: right edge is offset
            // plus line width plus the half-height margin, bottom is baseline minus ascent plus
            // line height plus descent.
            if (width[0] <= 0 || height[0] <= 0) {
                float x = glyphSize[0].getHeight() / 2f;
                for (int i = 0; i < lines[0].length; i++) {
                    FloatSize lineSize = font[0].measure(lines[0][i]);
                    float descent = font[0].getDescent();
                    float clientX = (lineOffsets[0][i].getX() + lineSize.getWidth()) + x;
                    float clientY = ((lineOffsets[0][i].getY() - font[0].getAscent()) + lineSize.getHeight()) + descent;
                    if (width[0] < clientX) {width[0] = TypeUtils.toInt(clientX);}
                    if (height[0] < clientY) {height[0] = TypeUtils.toInt(clientY);}
                }
            }

            return true;
        }

        // Without a watermark every out value is reset, and glyphSize[0] is emptied in place
        // rather than replaced.
        lines[0] = null;
        width[0] = 0;
        height[0] = 0;
        font[0] = null;
        FloatSize.empty.copyTo(glyphSize[0]);
        lineOffsets[0] = null;
        foreground[0] = Color2.Transparent;
        background[0] = Color2.Transparent;

        return false;
    }

    /**
     * Rasterizes a page using the given options.
     *
     * @param options         Current raster options.
     * @param drawRect        The draw rectangle.
     */
    public abstract PageSize2 rasterize(PageSettings options, Rectangle2 drawRect);

    /**
     * Appends the watermark, when applyWatermark reports one, to the page as one path node holding
     * a box and the text lines.
     */
    protected static void addWatermark(PageSize2 page, Image2 image, com.belvovio.signature.internal.vendor.engine.core.system.drawing.Color2 pageBackground) {
        int width = 0;
        int height = 0;
        FontInfo font;
        FloatSize glyphSize = new FloatSize();

        // Single-element arrays act as out parameters for applyWatermark; the values are read back
        // right after the call.
        String[][] lines = new String[][]{null};
        int[] pWidth = new int[]{width};
        int[] pHeight = new int[]{height};
        FontInfo[] pFont = new FontInfo[]{null};
        FloatSize[] pGlyphSize = new FloatSize[]{glyphSize};
        PointF2[][] lineOffsets = new PointF2[][]{null};
        com.belvovio.signature.internal.vendor.engine.core.system.drawing.Color2[] pForeground = new com.belvovio.signature.internal.vendor.engine.core.system.drawing.Color2[]{null};
        com.belvovio.signature.internal.vendor.engine.core.system.drawing.Color2[] pBackground = new com.belvovio.signature.internal.vendor.engine.core.system.drawing.Color2[]{null};

        boolean hasWatermark = applyWatermark(page.getSize(), image, pageBackground, lines, pWidth, pHeight, pFont, pGlyphSize, lineOffsets, pForeground, pBackground);
        String[] renderLines = lines[0];
        width = pWidth[0];
        height = pHeight[0];
        font = pFont[0];
        // Copies the result into the local glyphSize; applyWatermark writes into the same object,
        // so this is a copy onto itself.
        pGlyphSize[0].copyTo(glyphSize);
        PointF2[] linesOffsets = lineOffsets[0];
        com.belvovio.signature.internal.vendor.engine.core.system.drawing.Color2 foreground = pForeground[0];
        com.belvovio.signature.internal.vendor.engine.core.system.drawing.Color2 background = pBackground[0];

        if (hasWatermark) {
            // The box spans (0,0) to the computed width and height, stroked in the foreground
            // color and filled with the contrasting background color.
            GraphicsPath2 group = new GraphicsPath2(new Pen2(foreground));
            group.setBrush(new SolidBrush2(background));
            group.addChild(PathFigure.fromRectangle(new FloatRectangle(0, 0, width, height)));

            GraphicsPath2 graphicsPath = new GraphicsPath2();
            // The box group is added before the text items, so it precedes them in the path's
            // child list.
            graphicsPath.addChild(group);

            for (int i = 0; i < renderLines.length; i++) {
                // Foreground is passed for both color arguments of each text item, placed at the
                // offset computed for that line.
                graphicsPath.addChild(new TextItem(font, foreground, foreground, Point2.fromFloatPoint(linesOffsets[i]), renderLines[i], glyphSize, 0f));
            }

            page.addChild(graphicsPath);
        }
    }

    /**
     * Checks that options is non-null and an instance of the requested type, then validates the
     * page size; the final unchecked cast cannot fail because of the type check.
     */
    protected final <T extends PageSettings> T castOptions(Class<T> type, PageSettings options) {
        if (options == null) {
            throw new ArgumentNullException2("options",
                    StringUtils.format("VectorRasterizationOptions is null. Please set a valid {0} to the VectorRasterizationOptions property of the export options.", type.getSimpleName()));
        }

        if (!type.isAssignableFrom(options.getClass())) {
            throw new ArgumentException2(
                    StringUtils.format("Unexpected VectorRasterizationOptions. Expected: {0}, but was: {1}. Please set a valid {0} to the VectorRasterizationOptions property of the export options.", type.getSimpleName(), options.getClass().getSimpleName()),
                    "options");
        }

        validatePageSize(options);

        return (T) options;
    }

    protected void validatePageSize(PageSettings options) {
        // A non-positive width or height is an error only when the frame step equals 1; for any
        // other step the method returns without throwing.
        if (options.getWidth() <= 0 || options.getHeight() <= 0) {
            if (options.getFrameStep() != 1) {return;}
            throw new ArgumentOutOfRangeException2("options",
                    StringUtils.format("Page size incorrect. Please specify positive values for {0}.PageWidth and {0}.PageHeight.", ObjectUtil.asSettings(options).getWidth()));
        }
    }
}
