/*
 * Converts XPS brush objects into java.awt.Paint values for rendering. toPaint dispatches on the
 * brush class. Solid colours become a Color whose alpha is scaled by opacity. Linear and radial
 * gradients become renderer brushes whose stops are scaled, sorted and normalised to span 0 to 1,
 * then resolved to an image element for the given bounds. Image brushes decode the image part,
 * crop the viewbox into a PNG tile and place it on the viewport, and visual brushes render their
 * visual tree into a bitmap tile the same way. Only image brush results can be kept in the
 * per-instance cache, and only while useCache is on.
 */
package com.belvovio.signature.internal.xps;

import com.belvovio.signature.internal.c.a.pd.internal.drawing2d.Matrix;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.AbstractPaint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.FloatPoint;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.GraphicsContext;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.ImageBase;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.SizeF2;
import com.belvovio.signature.internal.c.a.pd.internal.fonts2.BrushFactory;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Brush2;
import com.belvovio.signature.internal.core.internal.foundation.drawing.DrColor;
import com.belvovio.signature.internal.core.internal.foundation.drawing.GradientStop;
import com.belvovio.signature.internal.core.internal.foundation.drawing.ImageElement;
import com.belvovio.signature.internal.core.internal.foundation.drawing.Matrix2;
import com.belvovio.signature.internal.foundation.rendering.Canvas;
import com.belvovio.signature.internal.foundation.rendering.CompositeNode;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.EncoderParameterName;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.EncoderParameters;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.ImageFormat2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.ImageFrame;
import com.belvovio.signature.internal.c.a.pd.internal.imaging3.RegistryEntry;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.Comparer2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DoubleParser;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FloatUtil;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.MemoryStream2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.Stream;
import com.belvovio.signature.internal.c.a.pd.internal.pdfsave.GraphicsState;
import com.belvovio.signature.internal.c.a.pd.internal.pdfsave.RenderingUtils;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

import java.awt.Color;
import java.awt.Paint;
import java.awt.geom.AffineTransform;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Holds the per-instance image brush cache. Gradient, visual and solid conversions keep no state
 * between calls, so only imageBrushPaint depends on the cache settings.
 */
class XpsBrushConverter {
    /**
     * Off by default. When false, imageBrushPaint neither reads nor fills brushCache, though it
     * still computes the key.
     */
    private boolean useCache = false;

    boolean isUseCache() {
        return useCache;
    }

    void setUseCache(boolean value) {
        useCache = value;
    }

    /**
     * Maps computeBrushKey values to finished image paints. A hit is decided by the int key alone,
     * and nothing in this class removes entries, so the map grows with each distinct key while
     * caching is on.
     */
    private Map<Integer, AbstractPaint> brushCache = new HashMap<Integer, AbstractPaint>();

    /**
     * Returns null for a null brush or for a brush whose getMatrix() is null. Otherwise the six
     * affine coefficients are copied.
     */
    static AffineTransform toAffineTransform(XpsBrush brush) {
        if (brush == null) {
            return null;
        }

        return matrixToAffine(brush.getMatrix());
    }

    private static AffineTransform matrixToAffine(Matrix2 matrix) {
        if (matrix == null) {
            return null;
        }
        // AffineTransform takes its arguments as m00, m10, m01, m11, m02, m12, so the getters are
        // passed in that order rather than row by row; the last two are the translation.
        return new AffineTransform(matrix.getM00(), matrix.getM10(),
                matrix.getM01(), matrix.getM11(),
                matrix.getM02(), matrix.getM12());
    }

    static AffineTransform arrayToAffine(Matrix matrix) {
        if (matrix == null) {
            return null;
        }
        // The six elements are handed over in array order, so the array must already be laid out
        // as m00, m10, m01, m11, m02, m12.
        return new AffineTransform(matrix.getElements()[0], matrix.getElements()[1],
                matrix.getElements()[2], matrix.getElements()[3],
                matrix.getElements()[4], matrix.getElements()[5]);
    }

    /**
     * Dispatches on the concrete brush class. bounds is used only by the two gradient branches,
     * where it is passed on to the resolved image element; image, visual and solid brushes ignore
     * it.
     */
    Paint toPaint(BaseBrush brush, Rectangle2 bounds) {
        if (brush == null) {
            return null;
        } else if (brush instanceof LinearGradientBrush2) {
            return linearGradientPaint(brush, bounds);
        } else if (brush instanceof RadialGradientBrush2) {
            return radialGradientPaint(brush, bounds);
        } else if (brush instanceof ImageBrush) {
            return imageBrushPaint(brush);
        } else if (brush instanceof VisualBrush) {
            return visualPaint(brush);
        } else {
            // Any brush not matched above reaches solidColorPaint, whose cast needs a
            // SolidColorBrush and throws ClassCastException otherwise.
            return solidColorPaint(brush);
        }
    }

    private Paint solidColorPaint(BaseBrush brush) {
        Color color = ((SolidColorBrush) brush).getBrush().toColor();
        // Opacity scales only alpha, and the product is truncated: alpha 200 with opacity 0.5
        // gives 100, and alpha 255 with 0.3 gives 76.
        return new Color(color.getRed(), color.getGreen(), color.getBlue(), (int) ((color.getAlpha() * brush.getOpacity())));
    }

    private Paint linearGradientPaint(BaseBrush brush, Rectangle2 bounds) {
        LinearGradientBrush2 gradientBrush = (LinearGradientBrush2) brush;

        // Start and end points are narrowed from double to float for the renderer brush.
        LinearBrush brushLocal = new LinearBrush(
                new FloatPoint((float)gradientBrush.getStartPoint().getX(), (float)gradientBrush.getStartPoint().getY()),
                new FloatPoint((float)gradientBrush.getEndPoint().getX(), (float)gradientBrush.getEndPoint().getY()),
                DrColor.RED, DrColor.BLUE);

        // Wrap mode 0 is kept only when the spread method matches none of the cases below; the
        // three named cases overwrite it.
        brushLocal.setWrapMode(0);

        // Brush spread method
        switch (gradientBrush.getSpreadMethod()) {
            // Each spread method sets a spread/wrap pair: Pad gives 0/4, Repeat 1/0, Reflect 2/1.
            // The radial path uses the same pairs, so changing one mapping means changing both.
            case Pad:
                brushLocal.setSpreadMode(0);
                brushLocal.setWrapMode(4);
                break;
            case Repeat:
                brushLocal.setSpreadMode(1);
                brushLocal.setWrapMode(0);
                break;
            case Reflect:
                brushLocal.setSpreadMode(2);
                brushLocal.setWrapMode(1);
                break;
            default:
                break;
        }

        // Brush opacity
        brushLocal.setOpacity(gradientBrush.getOpacity());
        // Brush color interpolation
        brushLocal.setScRgbInterpolation(gradientBrush.getColorInterpolation() == ColorInterpolation.ScRgbLinearInterpolation);
        // Brush color stops
        if (gradientBrush.getGradientStops() != null) {
            // Stop alphas are pre-multiplied by the brush opacity, and invertOffset is false, so
            // linear offsets keep their direction. With null stops, no stops are set.
            brushLocal.setStops(buildStops(gradientBrush.getGradientStops(), gradientBrush.getOpacity(), false));
        }
        // Brush transform
        if (gradientBrush.getTransform() != null && !gradientBrush.getTransform().isIdentity()) {
            // Only a present, non-identity transform is copied, so an identity or absent transform
            // leaves the renderer brush's own default in place.
            brushLocal.setTransform(gradientBrush.getTransform().getMatrix().toMatrix());
        }

        // resolveBrush turns the renderer brush into an ImageElement for bounds, and BrushFactory
        // then builds the Paint from that element.
        return BrushFactory.createBrushFromElement(resolveBrush(brushLocal, bounds));
    }


    private Paint radialGradientPaint(BaseBrush brush, Rectangle2 bounds) {
        RadialGradientBrush2 gradientBrush = (RadialGradientBrush2) brush;

        // Both start at 0, and the default case resets only the spread mode, so an unmatched
        // spread method yields spread 0 and wrap 0.
        int rendererSpreadMode = 0;
        int rendererWrapMode = 0;
        // Brush spread method
        switch (gradientBrush.getSpreadMethod()) {
            case Pad:
                rendererSpreadMode = 0;
                rendererWrapMode = 4;
                break;
            case Repeat:
                rendererSpreadMode = 1;
                rendererWrapMode = 0;
                break;
            case Reflect:
                rendererSpreadMode = 2;
                rendererWrapMode = 1;
                break;
            default:
                rendererSpreadMode = 0;
                break;
        }

        // Center and gradient origin are narrowed to float, while the two radii are passed as
        // returned.
        RadialBrush brushLocal = new RadialBrush(
                new FloatPoint((float)gradientBrush.getCenter().getX(), (float)gradientBrush.getCenter().getY()),
                new FloatPoint((float)gradientBrush.getGradientOrigin().getX(), (float)gradientBrush.getGradientOrigin().getY()),
                gradientBrush.getRadiusX(), gradientBrush.getRadiusY(),
                DrColor.WHITE, DrColor.BLACK);

        brushLocal.setSpreadMode(rendererSpreadMode);
        // Brush opacity
        brushLocal.setOpacity(gradientBrush.getOpacity());
        // Brush color stops
        if (gradientBrush.getGradientStops() != null) {
            // invertOffset is true for radial gradients, so after normalising, each offset becomes
            // 1 minus its value and the array order is reversed to stay ascending.
            brushLocal.setStops(buildStops(gradientBrush.getGradientStops(), gradientBrush.getOpacity(), true));
        }
        // Brush transform
        if (gradientBrush.getTransform() != null && !gradientBrush.getTransform().isIdentity()) {
            brushLocal.setTransform(gradientBrush.getTransform().getMatrix().toMatrix());
        }
        // The wrap mode is applied after stops and transform here, whereas the linear path sets it
        // before them.
        brushLocal.setWrapMode(rendererWrapMode);

        return BrushFactory.createBrushFromElement(resolveBrush(brushLocal, bounds));
    }

    /**
     * Converts each XPS stop to a renderer stop with opacity-scaled alpha, sorts by offset, clamps
     * the set to the 0..1 range through normalizeStops and, for radial use, mirrors it.
     */
    private GradientStop[] buildStops(List<XpsGradientStop> stops, float alpha, boolean invertOffset) {
        GenericList<GradientStop> stopsList = new GenericList<GradientStop>();
        for (XpsGradientStop stop : stops) {
            Color color = stop.getColor().toColor();
            // DrColor takes alpha first. The cast truncates, so alpha 255 at opacity 0.5 gives
            // 127.
            DrColor stopColor = new DrColor((int)(color.getAlpha() * alpha), color.getRed(), color.getGreen(), color.getBlue());
            stopsList.addItem(new GradientStop(stopColor, stop.getOffset()));
        }

        // Sorting before normalizeStops keeps the collected in-range stops ascending;
        // normalizeStops sorts again after adding any 0 stop.
        stopsList.sort(new StopComparer());

        GradientStop[] resultStops = normalizeStops(stopsList);
        if (invertOffset) {
            resultStops = reverseStops(resultStops);
        }
        return resultStops;
    }

    /**
     * Mirrors stops around 0.5: stops 0 A, 0.3 B, 1 C become 0 C, 0.7 B, 1 A. Walking the input
     * from the end keeps the output ascending when the input was ascending.
     */
    private GradientStop[] reverseStops(GradientStop[] stops) {
        GradientStop[] reversedStops = new GradientStop[stops.length];
        for (int i = stops.length - 1; i >= 0; i--) {
            GradientStop newStop = new GradientStop(stops[i].getColor(), 1.0f - stops[i].getOffset());
            reversedStops[stops.length - 1 - i] = newStop;
        }
        return reversedStops;
    }

    /**
     * Orders stops ascending by offset for GenericList.sort. As an inner class, each instance is
     * tied to the converter that created it.
     */
    private class StopComparer extends Comparer2 {
        public int compareStops(GradientStop stop1, GradientStop stop2) {
            return FloatUtil.compare(stop1.getOffset(), stop2.getOffset());
        }

        @Override
        public int compare(Object stop1, Object stop2) {
            return compareStops((GradientStop)stop1, (GradientStop)stop2);
        }
    }

    /**
     * Gives the same ascending offset order as StopComparer, but as a java.util.Comparator for
     * Collections.sort. normalizeStops is static and so cannot create the inner StopComparer.
     */
    private static class StopOrderComparator implements Comparator {
        public int compareStopOffsets(GradientStop stop1, GradientStop stop2) {
            return FloatUtil.compare(stop1.getOffset(), stop2.getOffset());
        }

        @Override
        public int compare(Object stop1, Object stop2) {
            return compareStopOffsets((GradientStop)stop1, (GradientStop)stop2);
        }
    }

    /**
     * Process stops below offset=0 or above offset=1 and calculates appropriate stops with offset=0 or offset=1 respectively
     */
    private static GradientStop[] normalizeStops(GenericList<GradientStop> stops) {
        // When stops at exactly 0 and exactly 1 both exist, the list comes back as collected.
        // Otherwise a stop at 0 and a stop at 1 are built from the nearest stops on each side of
        // those bounds, and every offset below 0 or above 1 is dropped.
        boolean hasZero = false;
        // The flags look for exact 0 and 1 offsets, so a stop at 0.0001 does not set hasZero.
        boolean hasOne = false;

        // Four trackers record the nearest stop on each side of 0 and of 1: the largest negative
        // offset, the smallest positive offset, the largest offset inside (0,1) and the smallest
        // offset above 1. The MAX_VALUE starting points let the first qualifying stop win.
        float belowZeroOffset = -Float.MAX_VALUE;
        DrColor belowZeroColor = null;
        float minOffsetAboveZero = Float.MAX_VALUE;
        DrColor minOffsetAboveZeroColor = null;

        float belowOneOffset = -Float.MAX_VALUE;
        DrColor belowOneColor = null;
        float aboveOneOffset = Float.MAX_VALUE;
        DrColor aboveOneColor = null;

        List<GradientStop> result = new LinkedList<GradientStop>();

        for (GradientStop stop : stops) {
            if (stop.getOffset() == 0f) {
                hasZero = true;
            }
            if (stop.getOffset() == 1f) {
                hasOne = true;
            }

            if (stop.getOffset() < 0f && stop.getOffset() > belowZeroOffset) {
                belowZeroOffset = stop.getOffset();
                belowZeroColor = stop.getColor();
            }

            // minOffsetAboveZero also counts offsets above 1, so when every stop lies above 1 the
            // new 0 stop takes the colour of the lowest of them.
            if (stop.getOffset() > 0f) {
                if (stop.getOffset() < minOffsetAboveZero) {
                    minOffsetAboveZero = stop.getOffset();
                    minOffsetAboveZeroColor = stop.getColor();
                }

                if (stop.getOffset() < 1f && stop.getOffset() > belowOneOffset) {
                    belowOneOffset = stop.getOffset();
                    belowOneColor = stop.getColor();
                }

                if (stop.getOffset() > 1f && stop.getOffset() < aboveOneOffset) {
                    aboveOneOffset = stop.getOffset();
                    aboveOneColor = stop.getColor();
                }
            }

            // Only stops inside 0..1 inclusive reach the output. Out-of-range stops survive only
            // through the colours tracked above.
            if ((stop.getOffset() >= 0f) && (stop.getOffset() <= 1f)) {
                result.add(stop);
            }
        }

        if (hasZero && hasOne) {
            return result.toArray(new GradientStop[]{});
        } else {
            List<GradientStop> zeroOneResult = new LinkedList<GradientStop>();

            if (!hasZero) {
                // Three cases build the 0 stop. With only positive stops it copies the nearest
                // one's colour. With stops on both sides it blends them. With only negative stops
                // it copies the largest negative one. With no stops at all, no 0 stop is added.
                if ((belowZeroColor == null) && (minOffsetAboveZeroColor != null)) {
                    GradientStop stop0 = new GradientStop(minOffsetAboveZeroColor, 0f);
                    zeroOneResult.add(stop0);
                } else if (belowZeroColor != null && minOffsetAboveZeroColor != null) {
                    // Worked case: stops at -0.5 red and 0.5 blue give inverseLerp(0, -0.5, 0.5) =
                    // 0.5, so the 0 stop gets the halfway colour.
                    GradientStop stop0 = new GradientStop(interpolateColor(belowZeroColor, minOffsetAboveZeroColor, inverseLerp(0f, belowZeroOffset, minOffsetAboveZero)), 0f);
                    zeroOneResult.add(stop0);
                } else if (belowZeroColor != null) {
                    GradientStop stop0 = new GradientStop(belowZeroColor, 0f);
                    zeroOneResult.add(stop0);
                }
            }

            // When a 0 stop was added, no collected stop sits at exactly 0, so sorting puts it
            // first.
            zeroOneResult.addAll(result);
            // Collections.sort is stable, so stops with equal offsets keep their order.
            Collections.sort(zeroOneResult, new StopOrderComparator());

            // The 1 stop is appended after sorting and stays last because every collected offset
            // is at most 1. The cases mirror the 0 stop: stops only below 1 copy the nearest one,
            // stops on both sides are blended, and otherwise the smallest offset above 1 supplies
            // the colour.
            if (!hasOne) {
                if ((belowOneColor != null) && (aboveOneColor == null)) {
                    GradientStop stop1 = new GradientStop(belowOneColor, 1f);
                    zeroOneResult.add(stop1);
                } else if (belowOneColor != null) {
                    // Worked case: stops at 0.8 green and 1.2 yellow give inverseLerp(1, 0.8, 1.2)
                    // of about 0.5, a colour halfway between them.
                    GradientStop stop1 = new GradientStop(interpolateColor(belowOneColor, aboveOneColor, inverseLerp(1f, belowOneOffset, aboveOneOffset)), 1f);
                    zeroOneResult.add(stop1);
                } else {
                    GradientStop stop1 = new GradientStop(aboveOneColor, 1f);
                    zeroOneResult.add(stop1);
                }
            }

            result = zeroOneResult;
            return result.toArray(new GradientStop[]{});
        }
    }

    /**
     * Blends channel by channel. With amount 0.25, going from (A255, R0, G0, B0) to (A255, R200,
     * G100, B0) gives R50 and G25. An exact 0 or 1 returns an input unchanged. Channels are capped
     * only from above; inputs in 0..255 with amount in 0..1, as inverseLerp supplies, stay in
     * range anyway.
     */
    private static DrColor interpolateColor(DrColor colorA, DrColor colorB, float amount) {
        if (amount == 1) {
            return colorB;
        }
        if (amount == 0) {
            return colorA;
        }

        float rValueMin = colorA.getR();
        float gValueMin = colorA.getG();
        float bValueMin = colorA.getB();
        float aValueMin = colorA.getA();

        float rValueMax = colorB.getR();
        float gValueMax = colorB.getG();
        float bValueMax = colorB.getB();
        float aValueMax = colorB.getA();

        // Calculate color difference
        float rValue = (rValueMax - rValueMin) * amount + rValueMin;
        float gValue = (gValueMax - gValueMin) * amount + gValueMin;
        float bValue = (bValueMax - bValueMin) * amount + bValueMin;
        float aValue = (aValueMax - aValueMin) * amount + aValueMin;

        if (rValue > 255) {
            rValue = 255;
        }
        if (gValue > 255) {
            gValue = 255;
        }
        if (bValue > 255) {
            bValue = 255;
        }
        if (aValue > 255) {
            aValue = 255;
        }
        // DrColor.fromArgb takes alpha first, and each float channel passes through
        // TypeConverter.convert before use.
        return DrColor.fromArgb(
                TypeConverter.convert(aValue, 13),
                TypeConverter.convert(rValue, 13),
                TypeConverter.convert(gValue, 13),
                TypeConverter.convert(bValue, 13));
    }

    /**
     * Invert lineal interpolation based on given interpolated Value and its limits.
     */
    private static float inverseLerp(float value, float min, float max) {
        // Clamps outside the range: a value below min gives 0, and one above max gives 1. Inside
        // the range the result is the fraction of the way from min to max, so (1, 0.5, 1.5) gives
        // 0.5.
        if (value < min) {
            return 0f;
        } else if (value > max) {
            return 1f;
        }

        return (value - min) / (max - min);
    }

    /**
     * Copies the whole image part into memory. The extension check is an exact, case-sensitive
     * match, so only lowercase .wdp is rejected.
     */
    private MemoryStream2 readImageBytes(ImagePart partAbstraction) {
        if (partAbstraction.getExtension().equals(".wdp")) {
            throw new IllegalArgumentException(partAbstraction.getExtension().toUpperCase() + " images conversion is not supported.");
        }
        // The buffer is sized from the stream length, cast to int.
        byte[] imageBytes = new byte[(int) partAbstraction.getStream().getLength()];
        // Seeking to 0 before the read makes the copy start at the beginning regardless of earlier
        // reads. Seeking again afterwards leaves the part's stream rewound for whoever reads it
        // next.
        partAbstraction.getStream().seek(0L, 0);
        partAbstraction.getStream().read(imageBytes, 0, imageBytes.length);
        partAbstraction.getStream().seek(0L, 0);
        return new MemoryStream2(imageBytes);
    }

    /**
     * The cache key mixes the image part key, the four viewport and four viewbox values, opacity,
     * tile mode and the transform matrix hash, each step multiplied by 31. A null transform
     * contributes XpsBrush.NULL_HASH so that it still shifts the result.
     */
    private int computeBrushKey(ImageBrush imageBrush) {
        // Calculate Hash
        long hash = imageBrush.getImageSource().getKey();
        hash = hash * 31L + DoubleParser.doubleHash(imageBrush.getViewport().getX());
        hash = hash * 31L + DoubleParser.doubleHash(imageBrush.getViewport().getY());
        hash = hash * 31L + DoubleParser.doubleHash(imageBrush.getViewport().getWidth());
        hash = hash * 31L + DoubleParser.doubleHash(imageBrush.getViewport().getHeight());
        hash = hash * 31L + DoubleParser.doubleHash(imageBrush.getViewbox().getX());
        hash = hash * 31L + DoubleParser.doubleHash(imageBrush.getViewbox().getY());
        hash = hash * 31L + DoubleParser.doubleHash(imageBrush.getViewbox().getWidth());
        hash = hash * 31L + DoubleParser.doubleHash(imageBrush.getViewbox().getHeight());
        hash = hash * 31L + FloatUtil.floatHash(imageBrush.getOpacity());
        hash = hash * 31L + imageBrush.getTileMode().hashCode();
        hash = hash * 31L + (imageBrush.getTransform() == null ? XpsBrush.NULL_HASH : imageBrush.getTransform().getMatrix().hashCode());

        // Folds the 64-bit accumulator to an int by xoring its high and low halves, the same
        // result as Long.hashCode. Overflow during the multiply-add steps simply wraps.
        int brushKey = (int)hash ^ (int)(hash >> 32);
        return brushKey;
    }

    /**
     * Decodes the image part to learn its format and DPI, returns the DPI through dpi[0], and
     * returns a stream the caller must dispose. JPEG input comes back as the original bytes; every
     * other case yields a newly encoded stream.
     */
    private Stream loadImageStream(ImagePart imagePart, SizeF2[] dpi) {
        MemoryStream2 readImageBytes = readImageBytes(imagePart);
        Bitmap2 bitmap = new Bitmap2(readImageBytes);
        try {
            // dpi[0] is filled before any re-encoding, so the caller gets the source resolution
            // even when the returned stream was re-encoded.
            dpi[0] = new SizeF2(bitmap.getDpiX(), bitmap.getDpiY());
            // Everything except TIFF, JPEG and PNG with pixel format 2498570 or 925707 is re-encoded as JPEG
            if (!ImageFormat2.getTiff().equals(bitmap.getImageFormat())
                    && !ImageFormat2.getJpeg().equals(bitmap.getImageFormat())
                    && (!ImageFormat2.getPng().equals(bitmap.getImageFormat())
                    || ImageFormat2.getPng().equals(bitmap.getImageFormat())
                    && bitmap.getPixelFormat() != 2498570 && bitmap.getPixelFormat() != 925707)) {
                MemoryStream2 memoryStream = new MemoryStream2();
                RegistryEntry encoder = findImageFormat(ImageFormat2.getJpeg());
                EncoderParameters parameters = new EncoderParameters(1);
                // Quality 100 is the only encoder parameter passed for the JPEG save.
                parameters.getParameters()[0] = new ImageFrame(EncoderParameterName.QUALITY, 100);
                bitmap.save(memoryStream, encoder, parameters);
                return memoryStream;
            }
            // No needs to re-encode the image
            else if (ImageFormat2.getJpeg().equals(bitmap.getImageFormat())) {
                return readImageBytes;
            }
            // TIFF and the remaining PNG images are saved as PNG
            else {
                MemoryStream2 memoryStream = new MemoryStream2();
                bitmap.saveWithFormat(memoryStream, ImageFormat2.getPng());
                return memoryStream;
            }
        } finally {
            // The decoded bitmap is released on every path, including when encoding throws.
            if (bitmap != null) {
                bitmap.dispose();
            }
        }
    }

    /**
     * Builds a tile image from the viewbox part of the image at its native DPI, then places it
     * with a matrix that maps the tile onto the viewport.
     */
    private Paint imageBrushPaint(BaseBrush brush) {
        ImageBrush imageBrushLocal = (ImageBrush) brush;
        // The key is computed even when caching is off. A cache hit returns the stored paint
        // before any image work.
        int brushKey = computeBrushKey(imageBrushLocal);
        if (useCache) {
            AbstractPaint result = this.brushCache.get(brushKey);
            if (result != null) {
                return result;
            }
        }
        AffineTransform brushTransform = null;

        // Brush transformation
        Matrix2 matrix = null;
        // The XPS transform is kept only when present and not identity. A null matrix means the
        // viewport placement alone is used below.
        if (imageBrushLocal.getTransform() != null && !imageBrushLocal.getTransform().isIdentity()) {
            matrix = imageBrushLocal.getTransform().getMatrix().toMatrix();
        }

        // Viewbox
        Rectangle2 viewboxTile = new Rectangle2(
                (float) imageBrushLocal.getViewbox().getX(),
                (float) imageBrushLocal.getViewbox().getY(),
                (float) imageBrushLocal.getViewbox().getWidth(),
                (float) imageBrushLocal.getViewbox().getHeight()
        );

        // Viewport
        Rectangle2 viewport = new Rectangle2(
                (float) imageBrushLocal.getViewport().getX(),
                (float) imageBrushLocal.getViewport().getY(),
                (float) imageBrushLocal.getViewport().getWidth(),
                (float) imageBrushLocal.getViewport().getHeight()
        );

        {
            Stream imageBytes = null;
            byte[] imageResult;
            SizeF2[] dpi = new SizeF2[1];
            try {
                // loadImageStream fills dpi[0] with the source DPI, which every scale below
                // depends on.
                imageBytes = loadImageStream(imageBrushLocal.getImageSource(), dpi);
                ImageBase image = ImageBase.loadFromStream(imageBytes);
                try {
                    // calculate scale to override resolution with 96 dpi
                    // to be consistent with dimensions defined in Xps
                    float scaleX = dpi[0].getWidth() / 96;
                    float scaleY = dpi[0].getHeight() / 96;
                    // render as bitmap
                    Bitmap2 raster = new Bitmap2(Math.round(viewboxTile.getWidth() * scaleX), Math.round(viewboxTile.getHeight() * scaleY));
                    try {
                        // set original DPI
                        raster.setResolution(dpi[0].getWidth(), dpi[0].getHeight());
                        GraphicsContext gr = GraphicsContext.createFromBitmap(raster);
                        try {
                            // scale to 96 dpi in order to be consistent with Xps dimensions
                            gr.setTransform(new Matrix(image.getDpiX() / dpi[0].getWidth(), 0, 0,
                                    image.getDpiY() / dpi[0].getHeight(), 0, 0));
                            // render part of image required by the tile
                            gr.drawImage(image, new FloatPoint(-viewboxTile.getX() * scaleX, -viewboxTile.getY() * scaleY));

                            MemoryStream2 memory = new MemoryStream2();
                            try {
                                raster.saveWithFormat(memory, ImageFormat2.getPng());
                                // The PNG bytes are taken here, before the finally blocks dispose
                                // the stream, graphics, raster, image and source stream in reverse
                                // order of creation.
                                imageResult = memory.toByteArray();
                            } finally {
                                if (memory != null) {
                                    memory.dispose();
                                }
                            }
                        } finally {
                            if (gr != null) {
                                gr.dispose();
                            }
                        }
                    } finally {
                        if (raster != null) {
                            raster.dispose();
                        }
                    }
                } finally {
                    if (image != null) {
                        image.dispose();
                    }
                }
            } finally {
                if (imageBytes != null) {
                    imageBytes.dispose();
                }
            }

            // The tile mode is converted to the renderer's integer code before the element is
            // built.
            ImageElement clonedBrush = new ImageElement(imageResult, toTileModeValue(imageBrushLocal.getTileMode()));

            // Maps the raster back onto the viewport. Raster width is viewbox width times dpi over
            // 96, and this factor is viewport width times 96 over viewbox width times dpi, so
            // their product is exactly the viewport width. Example: viewport 200, viewbox 100 and
            // 192 dpi give a 200 px raster and factor 1.0. The translation is the viewport origin.
            Matrix2 tileDimensionsAndPosition = new Matrix2(viewport.getWidth() * 96 / viewboxTile.getWidth() / dpi[0].getWidth(),
                    0,
                    0,
                    viewport.getHeight() * 96 / viewboxTile.getHeight() / dpi[0].getHeight(),
                    viewport.getX(),
                    viewport.getY());
            if (matrix != null) { // Transform brush by XPS Brush Transformation matrix
                // With an XPS transform, the transform becomes the element's transform, and the
                // tile scale and offset are applied separately through its placement.
                clonedBrush.setTransform(matrix);

                // We need to apply viewport and tiling position to the brush
                clonedBrush.getPlacement().applyPosition(tileDimensionsAndPosition);
            } else {
                // We need to apply viewport and tiling position to the brush
                clonedBrush.setTransform(tileDimensionsAndPosition);
            }

            // Brush opacity
            clonedBrush.setOpacity(imageBrushLocal.getOpacity());
            // The paint is cached only after a full build, so an exception above leaves the cache
            // unchanged.
            AbstractPaint img = BrushFactory.createBrushFromElement(clonedBrush);
            if (useCache) {
                brushCache.put(brushKey, img);
            }
            return img;
        }
    }

    /**
     * Renders the visual tree, crops it to the viewbox in a viewport-sized bitmap and wraps it as
     * a tiled image paint. Unlike image brushes, the result is never cached.
     */
    public Paint visualPaint(BaseBrush brush) {
        VisualBrush visualBrush = (VisualBrush) brush;
        int mode = toTileModeValue(visualBrush.getTileMode());

        // Brush transformation
        Matrix2 matrix = null;
        if (visualBrush.getTransform() != null && !visualBrush.getTransform().isIdentity()) {
            matrix = visualBrush.getTransform().getMatrix().toMatrix();
        }

        // Viewbox
        Rectangle2 viewboxVisual = new Rectangle2(
                (float) visualBrush.getViewbox().getX(),
                (float) visualBrush.getViewbox().getY(),
                (float) visualBrush.getViewbox().getWidth(),
                (float) visualBrush.getViewbox().getHeight()
        );

        // Viewport
        Rectangle2 viewport = new Rectangle2((float) visualBrush.getViewport().getX(),
                (float) visualBrush.getViewport().getY(),
                (float) visualBrush.getViewport().getWidth(),
                (float) visualBrush.getViewport().getHeight());

        // A missing visual raises IllegalArgumentException before any rendering starts.
        if (visualBrush.getVisual() == null) {
            throw new IllegalArgumentException("The VisualBrush doesn't contain the Visual element.");
        }

        // render tile brush
        CompositeNode renderVisual = renderVisual(visualBrush.getVisual(), 1f);

        // crop part of rendered VisualBrush specified by Viewbox
        ImageElement clonedBrush = renderTiledVisual(renderVisual, viewboxVisual, viewport, mode, matrix, visualBrush.getOpacity());

        return BrushFactory.createBrushFromElement(clonedBrush);
    }

    /**
     * Renders at resolution 1 with a fresh GraphicsState on each call and sets the renderer output
     * as the content of a new Canvas.
     */
    private CompositeNode renderVisual(VisualBase visual, float resolution) {
        Canvas renderVisual = new Canvas();
        GraphicsState graphicsState = new GraphicsState();
        XpsPageRenderer renderer = new XpsPageRenderer(resolution, graphicsState);
        renderVisual.setContent(renderer.render(visual));
        return renderVisual;
    }

    /**
     * Transform given visual using specified viewbox and viewport
     */
    private static ImageElement renderTiledVisual(CompositeNode renderVisual, Rectangle2 viewbox, Rectangle2 viewport, int mode, Matrix2 matrix, float opacity) {
        // The raster is the viewport size rounded up at 96 dpi, so a 100.2 by 50 viewport gives
        // 101 by 50 pixels.
        Bitmap2 raster = new Bitmap2((int) Math.ceil(viewport.getWidth()), (int) Math.ceil(viewport.getHeight()), 2498570);
        try {
            raster.setResolution(96f, 96f);
            GraphicsContext gr = GraphicsContext.createFromBitmap(raster);
            try {
                MemoryStream2 memory = new MemoryStream2();
                try {
                    // Crop part of visual specified by Viewbox
                    gr.setDashPhase(2);
                    gr.setJoinStyle(2);
                    // Zoom is the viewport-to-viewbox ratio times 0.75, so viewport 200 over
                    // viewbox 100 gives 1.5. Translating by minus the viewbox left and top times
                    // zoom puts the viewbox corner at the raster origin; a left of 10 becomes -15.
                    float zoomX = viewport.getWidth() / viewbox.getWidth() * 0.75f;
                    float zoomY = viewport.getHeight() / viewbox.getHeight() * 0.75f;
                    Matrix transform = new Matrix(zoomX, 0, 0, zoomY, -viewbox.getLeft() * zoomX, -viewbox.getTop() * zoomY);
                    gr.setTransform(transform);
                    RenderingUtils.drawNode(renderVisual, gr);

                    // Save visual in PNG format
                    raster.saveWithFormat(memory, ImageFormat2.getPng());
                    ImageElement clonedBrush = new ImageElement(memory.toByteArray(), mode);

                    // Move to viewport position
                    Matrix2 tileDimensionsAndPosition = new Matrix2(1, 0,
                            0, 1,
                            viewport.getLeft(),
                            viewport.getTop());

                    if (matrix != null) { // Transform visual by XPS Brush Transformation matrix
                        clonedBrush.setTransform(matrix);

                        // We need to apply viewport and tiling position to the brush
                        clonedBrush.getPlacement().applyPosition(tileDimensionsAndPosition);
                    } else {
                        // We need to apply viewport and tiling position to the brush
                        clonedBrush.setTransform(tileDimensionsAndPosition);
                    }
                    // Brush opacity
                    clonedBrush.setOpacity(opacity);
                    return clonedBrush;
                } finally {
                    if (memory != null) {
                        memory.dispose();
                    }
                }
            } finally {
                if (gr != null) {
                    gr.dispose();
                }
            }
        } finally {
            if (raster != null) {
                raster.dispose();
            }
        }
    }


    /**
     * Maps tile modes as Tile 0, FlipX 1, FlipY 2, FlipXY 3 and None 4; any other value also stays
     * 4. A null tileMode makes the switch throw NullPointerException.
     */
    private static int toTileModeValue(XpsTileMode tileMode) {
        int mode = 4;
        switch (tileMode) {
            case FlipX:
                mode = 1;
                break;
            case FlipY:
                mode = 2;
                break;
            case FlipXY:
                mode = 3;
                break;
            case None:
                mode = 4;
                break;
            case Tile:
                mode = 0;
                break;
            default:
                break;
        }
        return mode;
    }

    /**
     * Searches the registered entries linearly by GUID, returning the first match or null when
     * none matches.
     */
    static RegistryEntry findImageFormat(ImageFormat2 imageFormat) {
        for (RegistryEntry item : RegistryEntry.getAllEntries()) {
            if (item.getGuid().equals(imageFormat.getGuid())) {
                return item;
            }
        }
        return null;
    }

    /**
     * Handles only LinearBrush and RadialBrush, the only types the gradient paths pass in; any
     * other Brush2 gives null.
     */
    private ImageElement resolveBrush(Brush2 brush, Rectangle2 bounds) {
        if (brush instanceof LinearBrush) {
            return ((LinearBrush) brush).toImageElement(bounds);
        } else if (brush instanceof RadialBrush) {
            return ((RadialBrush) brush).toImageElement(bounds);
        }
        return null;
    }

}
