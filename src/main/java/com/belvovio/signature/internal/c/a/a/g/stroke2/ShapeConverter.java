/*
 * Converts the engine's PaintColor fills into Brush2 objects. convertFill picks a background color
 * and hands off to buildFill, which maps solid and gray models straight to a SolidBrush2 and sends
 * pattern fills (model 5) to buildShape. buildShape chooses a brush by the pattern element's
 * runtime type: dash, label, indexed and tagged patterns become HatchBrush2 styles, and other
 * rasters are encoded as image bytes for an ImageBrush with a scale, offset and rotation matrix.
 * The image bytes are a 1-bit BMP, optionally redrawn and saved as PNG. toColor turns a PaintColor
 * into an RGB Color2 for buildFill and buildShape.
 */
package com.belvovio.signature.internal.c.a.a.g.stroke2;

import com.belvovio.signature.internal.c.a.a.g.arrayutil.DefaultBinaryWriter;
import com.belvovio.signature.internal.c.a.a.g.bitmap.BmpImage2;
import com.belvovio.signature.internal.c.a.a.g.bitmap.MonochromePalette;
import com.belvovio.signature.internal.c.a.a.g.bitmap.PointPath;
import com.belvovio.signature.internal.c.a.a.g.drawing.Brush2;
import com.belvovio.signature.internal.core.engine.lib.graphics.drawing.Color2;
import com.belvovio.signature.internal.core.engine.lib.graphics.drawing.HatchBrush2;
import com.belvovio.signature.internal.c.a.a.g.drawing.ImageBrush;
import com.belvovio.signature.internal.c.a.a.g.drawing.Matrix2;
import com.belvovio.signature.internal.c.a.a.g.drawing.SolidBrush2;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.common.lib.core.system.imaging.GraphicsState;
import com.belvovio.signature.internal.common.lib.core.system.imaging.ImageFormat2;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.ArgbColor;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.FloatRectangle;
import com.belvovio.signature.internal.core.engine.lib.graphics.imaging.GraphicsContext;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.PointF2;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.RasterBitmap;
import com.belvovio.signature.internal.c.a.a.g.imaging.draw.RasterImageBase;
import com.belvovio.signature.internal.engine.core.runtime.drawing.graphics.ColorSpaceType;
import com.belvovio.signature.internal.engine.core.runtime.drawing.graphics.DashStroke;
import com.belvovio.signature.internal.engine.core.runtime.drawing.graphics.Element2;
import com.belvovio.signature.internal.engine.core.runtime.drawing.graphics.IndexedRaster;
import com.belvovio.signature.internal.engine.core.runtime.drawing.graphics.Label;
import com.belvovio.signature.internal.core.engine.lib.graphics.paint.PaintColor;
import com.belvovio.signature.internal.engine.core.runtime.drawing.graphics.PixelBuffer;
import com.belvovio.signature.internal.engine.core.runtime.drawing.graphics.RasterImage2;
import com.belvovio.signature.internal.engine.core.runtime.drawing.graphics.Shape2;
import com.belvovio.signature.internal.engine.core.runtime.drawing.graphics.TaggedRaster;
import com.belvovio.signature.internal.core.engine.lib.system.ClassNames;
import com.belvovio.signature.internal.io2.MemoryStream2;

public class ShapeConverter {
    private static int counter = 0;

    /**
     * Returns null for a null fill. The background defaults to black and is replaced only for
     * pattern fills, and buildFill is then called with unit scales.
     */
    public static Brush2 convertFill(PaintColor fillColor) {
        if (fillColor == null) {
            return null;
        } else {
            PaintColor background = new PaintColor(0, 0, 0);
            // Pattern fills take their background from the pattern's own color
            if (ClassNames.equals(ColorSpaceType.class, fillColor.getModel(), ColorSpaceType.class, 5L)) {
                // The cast assumes every model-5 pattern is a Shape2; any other pattern type would
                // throw ClassCastException here.
                background = ((Shape2) fillColor.getPattern()).getFillColor();
            }

            Brush2 brush = buildFill(fillColor, background, 1.0F, 1.0F);
            return brush;
        }
    }

    /**
     * Dispatches on the color model; any model other than 0, 1, 7 or 5 yields null, as does a null
     * fill. For pattern fills the background argument, not fillColor's own components, becomes the
     * foreground in buildShape, and fillColor.hasAlpha() decides transparency.
     */
    static Brush2 buildFill(PaintColor fillColor, PaintColor background, float scaleX, float scaleY) {
        if (fillColor == null) {
            return null;
        } else if (ClassNames.equals(ColorSpaceType.class, fillColor.getModel(), ColorSpaceType.class, 0L) || ClassNames.equals(ColorSpaceType.class, fillColor.getModel(), ColorSpaceType.class, 1L)) {
            Color2 rgbColor = toColor(fillColor);
            return new SolidBrush2(rgbColor);
        } else if (ClassNames.equals(ColorSpaceType.class, fillColor.getModel(), ColorSpaceType.class, 7L)) {
            // Model 7 builds a gray by using the red component for all three channels, so red 128
            // gives RGB (128,128,128).
            Color2 rgbColor = Color2.fromRgb(TypeUtils.toInt(fillColor.getRed()), TypeUtils.toInt(fillColor.getRed()), TypeUtils.toInt(fillColor.getRed()));
            return new SolidBrush2(rgbColor);
        } else if (ClassNames.equals(ColorSpaceType.class, fillColor.getModel(), ColorSpaceType.class, 5L)) {
            Brush2 brush = buildShape(fillColor.getPattern(), background, scaleX, scaleY, fillColor.hasAlpha());
            return brush;
        } else {
            return null;
        }
    }

    /**
     * Returns null for a null element or for an element matching none of the type checks.
     * fillColor supplies the hatch foreground and the second palette entry of generated bitmaps;
     * transparent swaps white backgrounds for transparent or null ones.
     */
    public static Brush2 buildShape(Element2 element, PaintColor fillColor, float scaleX, float scaleY, boolean transparent) {
        if (element == null) {
            return null;
        } else {
            Brush2 fillBrush = null;
            Color2 foreColor = toColor(fillColor);
            if (TypeUtils.isInstance(element, DashStroke.class)) {
                DashStroke line = (DashStroke) element;
                int hatchType = 0;
                float angle = line.getAngle();
                // Angles of 180 or more fold into [0,180), so 225 becomes 45 and then hatch 3;
                // negative angles stay as they are and also land in the below-90 case.
                if (angle >= 180.0F) {
                    angle %= 180.0F;
                }

                // Exactly 0 and 90 get their own styles and anything else splits at 90. A NaN
                // angle matches no branch and keeps style 0.
                if (angle == 0.0F) {
                    hatchType = 0;
                } else if (angle == 90.0F) {
                    hatchType = 1;
                } else if (angle > 90.0F) {
                    hatchType = 2;
                } else if (angle < 90.0F) {
                    hatchType = 3;
                }

                Color2 backColor = Color2.WHITE;
                // With transparent set the hatch gets a null background instead of white.
                if (transparent) {
                    backColor = null;
                }

                fillBrush = new HatchBrush2(hatchType, foreColor, backColor);
            } else if (TypeUtils.isInstance(element, Label.class)) {
                Label curve = (Label) element;
                int hatchType = 4;
                // Labels only tell axis-aligned angles (style 4, e.g. 270 folding to 90) from any
                // other angle (style 5).
                float angle = curve.getAngle();
                if (angle >= 180.0F) {
                    angle %= 180.0F;
                }

                if (angle != 0.0F && angle != 90.0F) {
                    hatchType = 5;
                }

                Color2 backColor = Color2.WHITE;
                if (transparent) {
                    backColor = null;
                }

                fillBrush = new HatchBrush2(hatchType, foreColor, backColor);
            } else if (TypeUtils.isInstance(element, RasterImage2.class)) {
                if (TypeUtils.isInstance(element, IndexedRaster.class)) {
                    IndexedRaster index = (IndexedRaster) element;
                    // reset() supplies the fill percentage: under 1 gives plain white, over 90 a
                    // solid foreground, so only 1 to 90 reach the hatch table.
                    int percent = index.reset();
                    if (percent < 1) {
                        fillBrush = new SolidBrush2(Color2.WHITE);
                        return fillBrush;
                    }

                    if (percent > 90) {
                        fillBrush = new SolidBrush2(foreColor);
                        return fillBrush;
                    }

                    // Map the fill percentage onto the percent hatch styles
                    int hatchType = 0;
                    // The ranges cover 1 to 90 without gaps, so hatchType never stays 0 here; for
                    // example 33 falls in 31 to 40 and selects style 11.
                    if (percent > 0 && percent < 6) {
                        hatchType = 6;
                    } else if (percent > 5 && percent < 11) {
                        hatchType = 7;
                    } else if (percent > 10 && percent < 21) {
                        hatchType = 8;
                    } else if (percent > 20 && percent < 26) {
                        hatchType = 9;
                    } else if (percent > 25 && percent < 31) {
                        hatchType = 10;
                    } else if (percent > 30 && percent < 41) {
                        hatchType = 11;
                    } else if (percent > 40 && percent < 51) {
                        hatchType = 12;
                    } else if (percent > 50 && percent < 61) {
                        hatchType = 13;
                    } else if (percent > 60 && percent < 71) {
                        hatchType = 14;
                    } else if (percent > 70 && percent < 76) {
                        hatchType = 15;
                    } else if (percent > 75 && percent < 81) {
                        hatchType = 16;
                    } else if (percent > 80 && percent < 91) {
                        hatchType = 17;
                    }

                    Color2 backColor = Color2.WHITE;
                    // Either the transparent flag or an opaque raster makes the background
                    // Color2.TRANSPARENT instead of white.
                    if (transparent || index.isOpaque()) {
                        backColor = Color2.TRANSPARENT;
                    }

                    fillBrush = new HatchBrush2(hatchType, foreColor, backColor);
                } else {
                    RasterImage2 raster = (RasterImage2) element;
                    if (TypeUtils.isInstance(raster, TaggedRaster.class)) {
                        // Tagged rasters map order minus one to a hatch style with 2 and 3
                        // swapped: order 3 gives hatchType 2 and style 3, while orders outside 2
                        // to 6 give style 0.
                        int hatchType = ((TaggedRaster) raster).getOrder() - 1;
                        int hatchNum = 0;
                        if (hatchType == 1) {
                            hatchNum = 1;
                        } else if (hatchType == 2) {
                            hatchNum = 3;
                        } else if (hatchType == 3) {
                            hatchNum = 2;
                        } else if (hatchType == 4) {
                            hatchNum = 4;
                        } else if (hatchType == 5) {
                            hatchNum = 5;
                        }

                        Color2 backColor = Color2.WHITE;
                        if (transparent || raster.isOpaque()) {
                            // Alpha 0 makes the white background fully transparent.
                            backColor = Color2.fromArgb(0, 255, 255, 255);
                        }

                        fillBrush = new HatchBrush2(hatchNum, foreColor, backColor);
                    } else {
                        // buffer is reassigned by each encoding step below, and whatever it holds
                        // at the end becomes the ImageBrush bytes.
                        byte[] buffer = raster.getPixels();
                        if (!TypeUtils.isInstance(element, PixelBuffer.class)) {
                            // Wrap the raw 1-bit pixels into a BMP with a two-color palette
                            byte[] data = buffer;
                            int width = raster.getWidth();
                            int height = raster.getHeight();
                            BmpImage2 image = new BmpImage2();
                            image.setWidth(width);
                            image.setHeight(height);
                            PointPath palette = new MonochromePalette();
                            palette.setReversed(true);
                            // Palette entry 1 is replaced by the caller's fillColor; entry 0 keeps
                            // whatever MonochromePalette starts with.
                            palette.getPoints()[1] = fillColor;
                            image.setPalette(palette);
                            image.setBitCount(1);
                            image.setPlanes(1);
                            image.setColorsUsed(2);
                            // Called after all header fields are set and before getFileSize is
                            // read for the stream.
                            image.computeLayout();
                            MemoryStream2 stream = new MemoryStream2(image.getFileSize());

                            try {
                                DefaultBinaryWriter writer = new DefaultBinaryWriter(stream);
                                // The header is written first and the raw pixel bytes are appended
                                // unchanged, so data must already be in the 1-bit row layout the
                                // header declares.
                                image.write(writer);
                                writer.writeBytes(data, 0, data.length);
                                writer.flush();
                                // The bytes are read out before the finally block disposes the
                                // stream.
                                buffer = ((MemoryStream2) writer.getBaseStream()).toArray();
                            } finally {
                                if (stream != null) {
                                    stream.dispose();
                                }

                            }
                        }

                        if (transparent || raster.isOpaque()) {
                            // Redraw the pattern image onto a fresh bitmap and re-encode it as PNG
                            RasterImageBase source = RasterImageBase.fromStream(new MemoryStream2(buffer));

                            try {
                                RasterBitmap bmp = new RasterBitmap(source.getWidth(), source.getHeight());

                                try {
                                    GraphicsContext g = GraphicsContext.create(bmp);

                                    try {
                                        GraphicsState gs = new GraphicsState();
                                        ArgbColor.fromArgb(0, 255, 255, 255).copy();
                                        gs.copyBounds(ArgbColor.getKeyColor().copy(), ArgbColor.getKeyColor().copy());
                                        // The three points are the destination's upper-left,
                                        // upper-right and lower-left corners, so the whole source
                                        // is drawn onto a bitmap of its own size; gs is given the
                                        // key color as both of its bounds.
                                        g.drawImage(source, new PointF2[]{new PointF2(0.0F, 0.0F), new PointF2(bmp.getWidth(), 0.0F), new PointF2(0.0F, bmp.getHeight())}, new FloatRectangle(0.0F, 0.0F, bmp.getWidth(), bmp.getHeight()), 2, gs);
                                        MemoryStream2 stream2 = new MemoryStream2();

                                        try {
                                            // Saving as PNG replaces the BMP bytes, so the
                                            // ImageBrush receives PNG data whenever this branch
                                            // runs.
                                            bmp.saveAs(stream2, ImageFormat2.getPng());
                                            buffer = stream2.toArray();
                                        } finally {
                                            if (stream2 != null) {
                                                stream2.dispose();
                                            }

                                        }
                                    } finally {
                                        // Resources are disposed innermost first: stream, graphics
                                        // context, bitmap, then the decoded source.
                                        if (g != null) {
                                            g.dispose();
                                        }

                                    }
                                } finally {
                                    if (bmp != null) {
                                        bmp.dispose();
                                    }

                                }
                            } finally {
                                if (source != null) {
                                    source.dispose();
                                }

                            }
                        }

                        ImageBrush imageBrush = new ImageBrush(buffer);
                        // Image patterns are shrunk by 1/(scale*scaleX): with unit scales a plain
                        // raster gets 0.25 and a PixelBuffer 0.5 on each axis.
                        float scale = 4.0F;
                        if (TypeUtils.isInstance(element, PixelBuffer.class)) {
                            scale = 2.0F;
                        }

                        float scaleXX = 1.0F / (scale * scaleX);
                        float scaleYY = 1.0F / (scale * scaleY);
                        if (TypeUtils.isInstance(element, TaggedRaster.class)) {
                            scaleYY = scaleX;
                            scaleXX = scaleX;
                        }

                        float width = raster.getScaleX();
                        float height = raster.getScaleY();
                        // For a PixelBuffer the rectangle is raster scale times 2 times the shrink
                        // factor; a scale of 10 at unit scaleX gives 10*2*0.5 = 10. Other rasters
                        // use their scale values directly.
                        if (TypeUtils.isInstance(element, PixelBuffer.class)) {
                            width = raster.getScaleX() * 2.0F * scaleXX;
                            height = raster.getScaleY() * 2.0F * scaleYY;
                        }

                        // The matrix combines the shrink factors with the raster's offset as
                        // translation, and the raster's angle is applied through rotate before the
                        // matrix is set on the brush.
                        Matrix2 matrix = new Matrix2(scaleXX, 0.0, 0.0, scaleYY, raster.getOffsetX(), raster.getOffsetY());
                        matrix.rotate(raster.getAngle());
                        imageBrush.setMatrix(matrix);
                        imageBrush.prependTransform(new FloatRectangle(0.0F, 0.0F, width, height));
                        fillBrush = imageBrush;
                    }
                }
            }

            return fillBrush;
        }
    }

    /**
     * A null color maps to TRANSPARENT so callers always get a Color2; otherwise the red, green
     * and blue components are converted with TypeUtils.toInt into an RGB color.
     */
    public static Color2 toColor(PaintColor stress) {
        if (stress == null) {
            return Color2.TRANSPARENT;
        } else {
            int alpha = 255;
            if (stress.hasAlpha()) {
                int noAlpha = 0;
            }

            Color2 color = Color2.fromRgb(TypeUtils.toInt(stress.getRed()), TypeUtils.toInt(stress.getGreen()), TypeUtils.toInt(stress.getBlue()));
            return color;
        }
    }
}
