/*
 * Turns parsed fill specs into drawing brushes. RGB, CMY and gray fills become SolidBrush2. Hatch,
 * cross-hatch, shading and raster-hatch patterns become numbered PatternBrush styles. Bitmap
 * patterns become an ImageElement that holds encoded image bytes and a scale, offset and rotation
 * transform. The createBrush overloads all reach the four-argument form, which picks by color type
 * and passes pattern fills to createPatternBrush. User-defined monochrome rasters are widened,
 * wrapped in a generated bitmap header and optionally re-rendered to PNG.
 */
package com.belvovio.signature.internal.c.a.pd.internal.hpgl;

import com.belvovio.signature.internal.c.a.pd.internal.graphicsstate.BitmapHeader;
import com.belvovio.signature.internal.c.a.pd.internal.graphicsstate.MonochromePalette;
import com.belvovio.signature.internal.c.a.pd.internal.graphicsstate.Palette;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Color3;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.GraphicsContext;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.ImageBase;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.GraphicsState;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.ImageFormat2;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.ColorType;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.ColoredPattern;
import com.belvovio.signature.internal.c.a.pd.internal.hpgl.CrossHatchPattern;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.FillPattern;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.FontSpec;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.HatchPattern;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.ImagePattern;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.RasterHatchPattern;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.RasterPattern;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.ShadingPattern;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.util.LittleEndianBinaryWriter;
import com.belvovio.signature.internal.c.a.pd.internal.pcl.util.UnpackedRasterWriter;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Brush2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;
import com.belvovio.signature.internal.core.internal.foundation.drawing.ImageElement;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.PatternBrush;
import com.belvovio.signature.internal.core.internal.foundation.drawing.SolidBrush2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;

import java.awt.color.ColorSpace;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class BrushFactory {
    /**
     * Divisor for bitmap pattern scale: one raster pixel becomes 1/(4 × proportion) units, while
     * image patterns use 2 instead of 4.
     */
    public static final int DEFAULT_SCALE = 4;

    private static int counter = 0;


    /**
     * The anchor defaults to black (0,0,0); for pattern fills the pattern's own color becomes the
     * foreground instead. Both scales default to 1.
     */
    public static Brush2 createBrush(FontSpec fillSpec) {
        if (fillSpec == null) return null;
        FontSpec patternAnchor = new FontSpec(0, 0, 0);
        if (fillSpec.getColorType().equals(ColorType.Pattern)) {
            patternAnchor = ((ColoredPattern) fillSpec.getPattern()).getPatternColor();
        }
        return createBrush(fillSpec, patternAnchor, 1f, 1f);
    }

    public static Brush2 createBrush(FontSpec fillSpec, FontSpec patternAnchor) {
        return createBrush(fillSpec, patternAnchor, 1f, 1f);
    }

    /**
     * Returns null for a null spec or for any color type other than RGB, CMY, Gray or Pattern.
     * Pattern fills pass the spec's transparency flag as the last argument of createPatternBrush.
     */
    public static Brush2 createBrush(FontSpec fillSpec, FontSpec patternAnchor, float hScale, float vScale) {
        if (fillSpec == null) return null;

        if (fillSpec.getColorType().equals(ColorType.RGB) || fillSpec.getColorType().equals(ColorType.CMY))
        {
            return new SolidBrush2(toDrColor(fillSpec));
        } else if (fillSpec.getColorType().equals(ColorType.Gray)) {
            // Gray fills carry their level in the red component, which is copied to all three
            // channels; e.g. red 128 gives (128,128,128).
            return new SolidBrush2(DrColor.fromArgb((int) fillSpec.getRed(), (int) fillSpec.getRed(), (int) fillSpec.getRed()));
        } else if (fillSpec.getColorType().equals(ColorType.Pattern)) {
            return createPatternBrush(fillSpec.getPattern(), patternAnchor, hScale, vScale, fillSpec.isTransparent());
        }

        return null;
    }

    /**
     * Dispatches on the runtime pattern class: HatchPattern, then CrossHatchPattern, then
     * RasterPattern subtypes, with the foreground always taken from spec through toDrColor. A null
     * or unmatched pattern yields null. When the last flag is true, the background is null for
     * hatches, DrColor.EMPTY for shading and transparent white for raster hatches, and bitmaps are
     * re-rendered through a color key; otherwise the background is white.
     */
    public static Brush2 createPatternBrush(FillPattern pattern, FontSpec spec, float hProportion, float vProportion, boolean opaque) {
        if (pattern == null) return null;

        Brush2 brush = null;
        PatternBrush patternBrush;
        DrColor color = toDrColor(spec);
        if (pattern instanceof HatchPattern) {
            HatchPattern hatch = (HatchPattern) pattern;

            int patternName = 0;
            float angle = hatch.getAngle();
            // Only angles of 180 or more are folded into [0,180), so 225 becomes 45 and 180
            // becomes 0. Negative angles stay as given and land in the below-90 case.
            if (angle >= 180){
                angle = angle % 180;
            }
            // Exact 0 and 90 get styles 0 and 1; after folding, 135 gives style 2 and 45 gives
            // style 3.
            if (angle == 0) patternName = 0;
            else if (angle == 90) patternName = 1;
            else if (angle > 90) patternName = 2;
            else if (angle < 90) patternName = 3;

            DrColor backColor = DrColor.WHITE;

            if (opaque) backColor = null;

            patternBrush = new PatternBrush(patternName, color, backColor);

            brush = patternBrush;
        } else if (pattern instanceof CrossHatchPattern) {
            CrossHatchPattern crossHatch = (CrossHatchPattern) pattern;
            // Axis-aligned angles keep style 4, including 270, which folds to 90. Any other angle,
            // such as 45, gives style 5.
            int patternName = 4;
            float angle = crossHatch.getAngle();
            if (angle >= 180){
                angle = angle % 180;
            }
            if (angle != 0 && angle != 90) patternName = 5;

            DrColor backColor = DrColor.WHITE;

            if (opaque) backColor = null;

            patternBrush = new PatternBrush(patternName, color, backColor);

            brush = patternBrush;
        } else if (pattern instanceof RasterPattern) {
            if (pattern instanceof ShadingPattern) {
                ShadingPattern shield = (ShadingPattern) pattern;

                // The shading level is treated as a percentage. Below 1 gives plain white and
                // above 90 gives a solid foreground brush, so the buckets below only see 1 to 90.
                int lineWidth = shield.getShadingLevel();

                if (lineWidth < 1) return new SolidBrush2(DrColor.WHITE);
                if (lineWidth > 90) return new SolidBrush2(color);

                int patternName = 0;

                // The buckets are contiguous (1–5, 6–10, 11–20, 21–25, 26–30, 31–40, 41–50, 51–60,
                // 61–70, 71–75, 76–80, 81–90), so every remaining level gets one of styles 6 to
                // 17; e.g. level 15 gives style 8.
                if (lineWidth > 0 && lineWidth < 6) patternName = 6;        // 5% - 1/20
                else if (lineWidth > 5 && lineWidth < 11) patternName = 7;  // 10% - 1/10
                else if (lineWidth > 10 && lineWidth < 21) patternName = 8; // 20% - 1/5
                else if (lineWidth > 20 && lineWidth < 26) patternName = 9; // 25%
                else if (lineWidth > 25 && lineWidth < 31) patternName = 10; // 30%
                else if (lineWidth > 30 && lineWidth < 41) patternName = 11; // 40%
                else if (lineWidth > 40 && lineWidth < 51) patternName = 12;
                else if (lineWidth > 50 && lineWidth < 61) patternName = 13;
                else if (lineWidth > 60 && lineWidth < 71) patternName = 14;
                else if (lineWidth > 70 && lineWidth < 76) patternName = 15;
                else if (lineWidth > 75 && lineWidth < 81) patternName = 16;
                else if (lineWidth > 80 && lineWidth < 91) patternName = 17; // 90%

                DrColor backColor = DrColor.WHITE;

                // Either the caller's flag or the pattern's own transparency clears the
                // background.
                if (opaque || shield.isTransparent()) backColor = DrColor.EMPTY;

                patternBrush = new PatternBrush(patternName, color, backColor);

                brush = patternBrush;
            } else if (pattern instanceof RasterPattern) {
                RasterPattern crossHatch = (RasterPattern) pattern;

                if (crossHatch instanceof RasterHatchPattern) {
                    RasterHatchPattern hatch = (RasterHatchPattern) crossHatch;
                    int patternName = 0;
                    // A raster hatch code reuses the style numbers chosen for vector hatches; any
                    // code not listed keeps style 0.
                    if (hatch.getHatchStyle() == HatchStyle.VERTICAL.getCode()) patternName = 1;
                    else if (hatch.getHatchStyle() == HatchStyle.UP_RIGHT_DIAGONAL.getCode()) patternName = 3;
                    else if (hatch.getHatchStyle() == HatchStyle.UP_LEFT_DIAGONAL.getCode()) patternName = 2;
                    else if (hatch.getHatchStyle() == HatchStyle.CROSS.getCode()) patternName = 4;
                    else if (hatch.getHatchStyle() == HatchStyle.DIAGONAL_CROSS.getCode()) patternName = 5;
                    DrColor backColor = DrColor.WHITE;
                    if (opaque || crossHatch.isTransparent()) backColor = DrColor.fromArgb(0, 255, 255, 255);

                    patternBrush = new PatternBrush(patternName, color, backColor);

                    brush = patternBrush;
                } else {
                    // The pattern data is either a packed 1-bit raster, which is wrapped into a
                    // bitmap file below, or, for ImagePattern, bytes used exactly as they are.
                    byte[] patternBitmap = crossHatch.getData();

                    if (!(pattern instanceof ImagePattern)) {
                        // Whatever the local names say, the header width comes from getPixelWidth
                        // and the height from getPixelHeight.
                        int puHeight = crossHatch.getPixelWidth();
                        int puWidth = crossHatch.getPixelHeight();

                        // A row narrower than 32 pixels is scaled by the smallest factor of at
                        // least 2 that makes its width a multiple of 32 bits, and both header
                        // dimensions grow by that factor. For example, 8 pixels gives factor 4 (32
                        // bits) and 12 pixels gives factor 8 (96 bits).
                        if (crossHatch.getPixelWidth() < 32) {
                            // smallest factor that makes a row a multiple of 32 bits
                            int coef = 2;
                            while (crossHatch.getPixelWidth() * coef % 32 != 0) coef++;
                            patternBitmap = UnpackedRasterWriter.scaleRaster(patternBitmap, crossHatch.getPixelWidth() / 8, crossHatch.getPixelHeight(), coef);
                            puHeight *= coef;
                            puWidth *= coef;
                        }

                        BitmapHeader bitmapHeader = new BitmapHeader();
                        bitmapHeader.setWidth(puHeight);
                        bitmapHeader.setHeight(puWidth);

                        // Entry 1 of the two-color palette is set to the fill spec, so set bits
                        // index the fill color. update() runs after every field is set and before
                        // getFileSize sizes the output buffer.
                        Palette palette = new MonochromePalette();
                        palette.setCustomColors(true);
                        palette.getEntries()[1] = spec;

                        bitmapHeader.setPalette(palette);
                        bitmapHeader.setPlanes(1);
                        bitmapHeader.setBitCount(1);
                        bitmapHeader.setColorsUsed(2);
                        bitmapHeader.update();

                        LittleEndianBinaryWriter writer = new LittleEndianBinaryWriter(new ByteArrayOutputStream(bitmapHeader.getFileSize()));

                        // Header bytes come before the pixel rows in one stream. An IOException is
                        // rethrown unchecked, and closing the byte array stream still leaves its
                        // bytes readable below.
                        try {
                            bitmapHeader.write(writer);
                            writer.write(patternBitmap, 0, patternBitmap.length);
                            writer.flush();

                        } catch (IOException e) {
                            throw new RuntimeException(e);
                        } finally {
                            try {
                                writer.getStream().close();
                            } catch (Exception e) {
                                throw new RuntimeException(e);
                            }
                        }

                        patternBitmap = ((ByteArrayOutputStream) writer.getStream()).toByteArray();
                    }
                    // The encoded bitmap is decoded and drawn onto a fresh bitmap of the same
                    // size, with a color-key range of Color3.getKeyColor() at both ends. The
                    // result is saved as PNG and replaces patternBitmap, and the stream and
                    // graphics objects are released afterwards.
                    if (opaque || crossHatch.isTransparent()) {
                        ImageBase tiff = ImageBase.loadFromStream(new MemoryStream2(patternBitmap));
                        Bitmap2 newBitmap = new Bitmap2(tiff.getWidth(), tiff.getHeight());
                        GraphicsContext g = GraphicsContext.fromImage(newBitmap);

                        GraphicsState state = new GraphicsState();

                        Color3 backColor = Color3.fromArgb(0, 255, 255, 255);
                        state.setColorKey(Color3.getKeyColor(), Color3.getKeyColor());

                        // The three points are the destination's top-left, top-right and
                        // bottom-left corners, so the full source rectangle is copied 1:1 with no
                        // skew.
                        g.drawImage(tiff, new FloatPoint[]{new FloatPoint(0, 0),
                                new FloatPoint(newBitmap.getWidth(), 0.0f),
                                new FloatPoint(0.0f, newBitmap.getHeight())},
                                new Rectangle2(0, 0, newBitmap.getWidth(), newBitmap.getHeight()),
                                2, state);

                        MemoryStream2 newStream = new MemoryStream2();

                        newBitmap.save(newStream, ImageFormat2.getPng());

                        patternBitmap = newStream.toArray();

                        newStream.close();
                        tiff.dispose();
                        newBitmap.dispose();
                        g.dispose();
                    }
                    ImageElement imageElement = new ImageElement(patternBitmap);

                    // Example: with proportion 1, a raster pattern gets scale 1/(4×1)=0.25 and an
                    // image pattern 1/(2×1)=0.5; a proportion of 2 halves both.
                    float pageScale = DEFAULT_SCALE;
                    if (crossHatch instanceof ImagePattern) pageScale = 2;

                    float scaleX = (1f / (pageScale * hProportion));
                    float scaleY = (1f / (pageScale * vProportion));
                    if (pattern instanceof RasterHatchPattern) {
                        scaleY = hProportion;
                        scaleX = hProportion;
                    }

                    float maxWidth = crossHatch.getPatternWidth();
                    float maxHeight = crossHatch.getPatternHeight();

                    // Image bounds are scaled by 2×scale, which at proportion 1 equals the pattern
                    // size (2×0.5=1). Raster bounds stay in pattern units.
                    if (pattern instanceof ImagePattern) {
                        maxWidth = crossHatch.getPatternWidth()*2*scaleX;
                        maxHeight = crossHatch.getPatternHeight()*2*scaleY;
                    }
                    // The scale and the pattern offset go into the matrix first, and the pattern
                    // angle is then applied through rotate.
                    Matrix2 transform = new Matrix2(scaleX, 0f, 0f, scaleY, crossHatch.getOffsetX(), crossHatch.getOffsetY());
                    transform.rotate(crossHatch.getAngle());

                    imageElement.setTransform(transform);
                    imageElement.setBounds(new Rectangle2(0, 0, maxWidth, maxHeight));


                    brush = imageElement;
                }
            }
        }

        return brush;
    }

    /**
     * Returns DrColor.EMPTY for a null spec. Otherwise the red, green and blue floats are
     * truncated to ints (127.9 becomes 127) and passed to fromArgb.
     */
    public static DrColor toDrColor(FontSpec spec) {
        if (spec == null) return DrColor.EMPTY;
        int alpha = 255;
        if (spec.isTransparent()) alpha = 0;

        ColorSpace space = ColorSpace.getInstance(ColorSpace.CS_sRGB);
        if (spec.getColorType().equals(ColorType.CMY)) space = ColorSpace.getInstance(ColorSpace.CS_sRGB);

        return DrColor.fromArgb((int) spec.getRed(), (int) spec.getGreen(), (int) spec.getBlue());
    }
}
