package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.SortedList;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;
import com.belvovio.signature.internal.c.a.s.ms.System.SingleUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.SystemArray;

import java.util.Iterator;

/**
 * Effective gradient data. copyFrom sets a base and mergeFormat lays a GradientFormat over it, so
 * anything the format leaves unset keeps its base value.
 */
final class GradientFill extends FormatBase<GradientFormat, GradientFill> implements IGradientFormatEffectiveData {
    int tileFlip;
    int gradientDirection;
    float linearAngle;
    boolean linearScaled;
    byte gradientShape;
    private GradientStopCollectionEffectiveData stops = new GradientStopCollectionEffectiveData();
    private Transform2D transform;
    private Transform2D secondaryTransform;
    /**
     * Paired by index with stopWeights and both five long, giving ten extra stops. At offset 0.05
     * only 1.4% of the far color is mixed in, so the colors change slowly near the ends.
     */
    private final static float[] stopOffsets = {0.05f, 0.1f, 0.2f, 0.3f, 0.4f};
    private final static float[] stopWeights = {0.014f, 0.033f, 0.096f, 0.2f, 0.333f};

    GradientFill() {
        stops.clear();
        transform = new Transform2D();
        secondaryTransform = new Transform2D();
        // Starts at -1, the same value reset() restores.
        gradientDirection = -1;
    }

    final void reset() {
        stops.clear();
        transform.reset();
        secondaryTransform.reset();
        gradientDirection = -1;
        gradientShape = 0;
        tileFlip = 0;
        linearAngle = 0;
        linearScaled = false;
    }

    @Override
    public final int getTileFlip() {
        return tileFlip;
    }

    @Override
    public final int getGradientDirection() {
        return gradientDirection;
    }

    @Override
    public final float getLinearGradientAngle() {
        return linearAngle;
    }

    @Override
    public final boolean getLinearGradientScaled() {
        return linearScaled;
    }

    @Override
    public final byte getGradientShape() {
        return gradientShape;
    }

    @Override
    public final IGradientStopCollectionEffectiveData getGradientStops() {
        return stops;
    }

    final Transform2D getTransform() {
        return transform;
    }

    final Transform2D getSecondaryTransform() {
        return secondaryTransform;
    }

    private static float raisePower(float value, float power) {
        return (float) MathUtil.pow(value, power);
    }

    /**
     * Inverse of decodeGamma. For example, 0.5 decodes to about 0.218, and 0.218 encodes back to
     * about 0.5.
     */
    private static float encodeGamma(float c) {
        // Gamma-encode it (go from linear to gamma space)
        return (float) MathUtil.pow(c, 1 / 2.2f);
    }

    private static float decodeGamma(float c) {
        // Gamma-decode it (go from gamma to linear space)
        return (float) MathUtil.pow(c, 2.2f);
    }

    private static float raisePowerScaled(float value, float power) {
        // Get out of gamma space
        return (float) MathUtil.pow(value, power);
    }

    /**
     * Returns null for fewer than two stops. Otherwise returns stops keyed and sorted by position,
     * with a key at 1 when no stop reaches 1. Exactly 0..1 two-stop ramps, and a -> b -> a
     * three-stop ramp, also get extra gamma-aware stops.
     */
    final SortedList<Float, ColorValue> buildInterpolatedStops() {
        if (stops.size() < 2) {
            return null;
        }

        SortedList<Float, ColorValue> result = new SortedList<Float, ColorValue>();

        // We have at least 2 stops, let's interpolate more. This should make rendering look a little better
        float max = -1;
        ColorValue maxColor = ColorValue.empty.copy();

        Iterator iterator = stops.iterator();
        try {
            while (iterator.hasNext()) {
                GradientStopEffectiveData gradientStop = (GradientStopEffectiveData) iterator.next();
                // A repeat at 0 or below (within 1e-6) replaces the earlier color. A repeat with
                // the same color is dropped. A repeat with a different color in the middle goes in
                // just after the first one, making a hard color step.
                if (!result.containsKey(gradientStop.getPosition())) {
                    result.addItem(gradientStop.getPosition(), gradientStop.getColorValue().copy());
                } else {
                    // duplicate stop found:
                    //  * Replace the stops at position 0
                    //  * Replace stops at position 1?
                    //    - We might want to let the start gradient stop win here since some applications end up
                    //      typically end up with a visible gradient over the entire range of control. They will
                    //      correct this by adding a second stop with the same color at the end of that gradient.
                    //      However the end color may in fact not be the same as the start color, hence pick
                    //      the first end value
                    //  * For any stops not at 0 or 1:
                    //    -  Assume the color changes abruptly here, but insert the stop with an offset of epsilon
                    //       that was last used
                    if (gradientStop.getPosition() <= 0 + 1e-6f) {
                        // Replace the first stop (make no assumption what it is)
                        result.set_Item(gradientStop.getPosition(), gradientStop.getColorValue().copy());
                    } else if (gradientStop.getPosition() == 0 || gradientStop.getPosition() == 1 || !ColorValue.colorsDiffer(result.get_Item(gradientStop.getPosition()), gradientStop.getColorValue())) {
                        // do nothing, we're inserting something that was in stops already
                    } else {
                        // this is somewhere in the middle of the range, insert a sudden change by adding epsilon. Whatever
                        // was in the dictionary is what the end result should be. Therefore, just resolve this now
                        float epsilon = 1e-7f;
                        result.addItem(gradientStop.getPosition() + epsilon, gradientStop.getColorValue().copy());
                    }
                }

                // Uses >=, so among stops sharing the highest position the last one seen sets the
                // end color.
                if (gradientStop.getPosition() >= max) {
                    max = gradientStop.getPosition();
                    gradientStop.getColorValue().copyTo(maxColor);
                }
            }
        } finally {
            // The iterator is disposed even if a cast or an insert throws.
            if (TypeHelper.isOfType(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        // Make sure we have a stop at offset 1
        if (result.getKeys().get_Item(result.size() - 1) < 1) {
            // Fills the end of the range with the color of the highest-position stop.
            result.addItem(1f, maxColor.copy());
        }

        // Only reached when every stop shares one position at or above 1. The single color is then
        // copied to 0.
        if (result.size() == 1) {
            // we need at least 2 for interpolation, fill the gap
            result.addItem(0f, result.getValues().get_Item(0).copy());
        }

        // For the ramp from 0 to 1, colors are mixed in linear light and alpha by plain offset.
        // Black to white at offset 0.05 uses weight 0.014: 0.014^(1/2.2) is about 0.144, roughly
        // 37 of 255, with 5% alpha. The mirror stop at 0.95 uses weight 0.986.
        if (stops.size() == 2 && result.size() == 2 && result.getKeys().get_Item(0) == 0 && result.getKeys().get_Item(1) == 1) {
            // ideal candidate for interpolation

            ColorValue a = result.getValues().get_Item(0).copy();
            ColorValue b = result.getValues().get_Item(1).copy();

            if (!b.equals(a.copy())) {
                float a1 = (a.getAlpha() & 0xFF) / 255f;
                float r1 = decodeGamma((float) (a.getRed() & 0xFF) / 255f);
                float g1 = decodeGamma((float) (a.getGreen() & 0xFF) / 255f);
                float b1 = decodeGamma((float) (a.getBlue() & 0xFF) / 255f);

                float a2 = (((b.getAlpha()) & 0xFF) / 255f);
                float r2 = decodeGamma((float) ((b.getRed()) & 0xFF) / 255f);
                float g2 = decodeGamma((float) ((b.getGreen()) & 0xFF) / 255f);
                float b2 = decodeGamma((float) ((b.getBlue()) & 0xFF) / 255f);

                // 10 weights to pick from
                result.setCapacity(2 + stopWeights.length * 2);
                for (int i = 0; i < stopWeights.length; i++) {
                    // How much of the b color to use
                    float w = stopWeights[i];
                    result.addItem(stopOffsets[i], new FloatColor(a1 + (a2 - a1) * stopOffsets[i], encodeGamma(r1 + (r2 - r1) * w), encodeGamma(g1 + (g2 - g1) * w), encodeGamma(b1 + (b2 - b1) * w)).toArgb().copy());
                    result.addItem(1 - stopOffsets[i], new FloatColor(a1 + (a2 - a1) * (1 - stopOffsets[i]), encodeGamma(r1 + (r2 - r1) * (1 - w)), encodeGamma(g1 + (g2 - g1) * (1 - w)), encodeGamma(b1 + (b2 - b1) * (1 - w))).toArgb().copy());
                }
            }
        } else if (stops.size() == 3 && result.size() == 3 && result.getValues().get_Item(0).equals(result.getValues().get_Item(2).copy()) && result.getKeys().get_Item(0) == 0 && result.getKeys().get_Item(2) == 1) {
            ColorValue a = result.getValues().get_Item(0).copy();
            ColorValue b = result.getValues().get_Item(1).copy();

            if (!b.equals(a.copy())) {
                // this is a common 3-stop gradient used for dual-colored gradients with a reflection. Typically looks like:
                // 0xCC365C9A  Br 3 000
                // 0xCCBEDBFF 1
                // 0xCC365C9A  Br 3 100
                // which looks like the user wants a gradient from a -> b -> a. The position is likely chosen to be in the
                // middle to be reflected about a center line. Perform a specialized interpolation here to get the
                // 'center double point' to be in the middle stop instead

                // 10 weights to pick from
                result.setCapacity(2 + stopWeights.length * 2);
                // Four stops per offset, two on each side of pos. With pos 0.5 and offset 0.05 the
                // keys are 0.025, 0.475, 0.525 and 0.975.
                float pos = result.getKeys().get_Item(1);

                // Cloned so the local arrays never change the shared static tables.
                float[] effWeights = TypeHelper.cast(SystemArray.wrap(stopWeights).deepClone(), float[].class);
                float[] effOffsets = TypeHelper.cast(SystemArray.wrap(stopOffsets).deepClone(), float[].class);
                float gamma = 2.2f;
                float gammaPow = 1 / gamma;

                // If the middle color has an alpha component, don't try gamma conversion because
                // the colors will never be absolutely accurate
                if ((b.getAlpha() & 0xFF) < 255) {
                    gamma = 1;
                    gammaPow = 1;

                    effWeights = TypeHelper.cast(SystemArray.wrap(stopOffsets).deepClone(), float[].class);
                    effOffsets = TypeHelper.cast(SystemArray.wrap(stopOffsets).deepClone(), float[].class);
                }

                float a1 = (a.getAlpha() & 0xFF) / 255f;
                float r1 = raisePowerScaled((float) (a.getRed() & 0xFF) / 255f, gamma);
                float g1 = raisePowerScaled((float) (a.getGreen() & 0xFF) / 255f, gamma);
                float b1 = raisePowerScaled((float) (a.getBlue() & 0xFF) / 255f, gamma);

                float a2 = (((b.getAlpha()) & 0xFF) / 255f);
                float r2 = raisePowerScaled((float) ((b.getRed()) & 0xFF) / 255f, gamma);
                float g2 = raisePowerScaled((float) ((b.getGreen()) & 0xFF) / 255f, gamma);
                float b2 = raisePowerScaled((float) ((b.getBlue()) & 0xFF) / 255f, gamma);

                for (int i = 0; i < effOffsets.length; i++) {
                    float w = effWeights[i];

                    // Add 2 colors now: one from 0..pos and one from pos .. 1
                    result.addItem(pos * effOffsets[i], new FloatColor(a1 + (a2 - a1) * effOffsets[i], raisePower(r1 + (r2 - r1) * w, gammaPow), raisePower(g1 + (g2 - g1) * w, gammaPow), raisePower(b1 + (b2 - b1) * w, gammaPow)).toArgb().copy());
                    result.addItem(pos * (1 - effOffsets[i]), new FloatColor(a1 + (a2 - a1) * (1 - effOffsets[i]), raisePower(r1 + (r2 - r1) * (1 - w), gammaPow), raisePower(g1 + (g2 - g1) * (1 - w), gammaPow), raisePower(b1 + (b2 - b1) * (1 - w), gammaPow)).toArgb().copy());
                    result.addItem(1 - ((1 - pos) * effOffsets[i]), new FloatColor(a1 + (a2 - a1) * effOffsets[i], raisePower(r1 + (r2 - r1) * w, gammaPow), raisePower(g1 + (g2 - g1) * w, gammaPow), raisePower(b1 + (b2 - b1) * w, gammaPow)).toArgb().copy());
                    result.addItem(pos + ((1 - pos) * effOffsets[i]), new FloatColor(a1 + (a2 - a1) * (1 - effOffsets[i]), raisePower(r1 + (r2 - r1) * (1 - w), gammaPow), raisePower(g1 + (g2 - g1) * (1 - w), gammaPow), raisePower(b1 + (b2 - b1) * (1 - w), gammaPow)).toArgb().copy());
                }
            }
        }
        return result;
    }

    /**
     * A null argument leaves this object unchanged. Any non-null argument must be a GradientFill,
     * or the cast throws. Stops are cleared and then refilled in the source's order.
     */
    final void copyFrom(IMarker p) {
        if (p == null) {
            return;
        }
        GradientFill src = (GradientFill) p;
        tileFlip = src.tileFlip;
        gradientDirection = src.getGradientDirection();
        linearAngle = src.linearAngle;
        linearScaled = src.linearScaled;
        gradientShape = src.gradientShape;

        // copy over transforms
        transform.copyFrom(src.transform.getMatrix().getFormatData());
        secondaryTransform.copyFrom(src.secondaryTransform.getMatrix().getFormatData());

        // copy over stops
        stops.clear();
        Iterator iterator = src.stops.iterator();
        try {
            while (iterator.hasNext()) {
                GradientStopEffectiveData control = (GradientStopEffectiveData) iterator.next();
                stops.add(control);
            }
        } finally {
            if (TypeHelper.isOfType(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    @Override
    void assign(IMarker p, GradientFormat second) {
        copyFrom(p);
        mergeFormat(second);
    }

    /**
     * In the format, -1 or NaN means "not set" and keeps the current value. gradientDirection is
     * the exception: it is always overwritten, with 4 for shape 2 and 0 otherwise when unset.
     * Stops are replaced only when the format has at least one.
     */
    final void mergeFormat(GradientFormat second) {
        if (second == null) {
            return;
        }

        // remember things for later
        if (second.getGradientShape() != -1) {
            gradientShape = second.getGradientShape();
        }

        if (second.getGradientDirection() != -1) {
            gradientDirection = second.getGradientDirection();
            secondaryTransform.copyFrom(second.getRectangle().getFormatData());
        } else if (second.getGradientShape() == 2) {
            // this is the default: fill the rectangle fully
            gradientDirection = 4;
            secondaryTransform.copyFrom(second.getRectangle().getFormatData());
        } else {
            // leave it up to defaults
            gradientDirection = 0;
        }

        if (!SingleUtils.isNaN(second.getLinearGradientAngle())) {
            linearAngle = second.getLinearGradientAngle();
        }

        if (second.getLinearGradientScaled() != -1) {
            // Only 1 means true; any other set value clears the flag.
            linearScaled = (second.getLinearGradientScaled() == 1);
        }

        if (second.getTileFlip() != -1) {
            tileFlip = second.getTileFlip();
        }

        // copy over the transform information
        if (second.getStopState() != null) {
            transform.copyFrom(second.getStopState().getMatrix().getFormatData());
        }

        if (second.getGradientStops() != null && second.getGradientStops().size() > 0) {
            stops.clear();
            Iterator iterator = second.getGradientStops().iterator();
            try {
                while (iterator.hasNext()) {
                    GradientStop control = (GradientStop) iterator.next();
                    stops.add(control.getPosition(), (ColorFormat) control.getColor());
                }
            } finally {
                if (TypeHelper.isOfType(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }
        }
    }

    @Override
    void applySlideData(IBaseSlide slide, FillDescriptor data) {
        // Set gradient stops colors
        Iterator iterator = stops.iterator();
        try {
            while (iterator.hasNext()) {
                ((GradientStopEffectiveData) iterator.next()).apply(slide, data);
            }
        } finally {
            if (TypeHelper.isOfType(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    @Override
    boolean isEquivalent(GradientFill p) {
        if (p == null) {
            return false;
        }

        if (gradientDirection != p.getGradientDirection()) {
            return false;
        }

        if (gradientShape != p.getGradientShape()) {
            return false;
        }

        // For shapes outside 0..3 the answer rests on direction and shape alone, without checking
        // tileFlip or stops.
        switch (gradientShape) {
            case 0:
                if (!PptHelper.floatEquals(linearAngle, p.linearAngle) || linearScaled != p.linearScaled) {
                    return false;
                }
                break;
            case 1:
            case 2:
                if (gradientDirection != p.getGradientDirection()) {
                    return false;
                }
                break;
            case 3:
                break;
            default:
                return true;
        }

        if (tileFlip != p.getTileFlip() || stops.size() != p.getGradientStops().size()) {
            return false;
        }

        // Stops are compared by index, so the same stops in a different order are not equivalent.
        for (int i = 0; i < stops.size(); i++) {
            if (!stops.get_Item(i).equals(p.getGradientStops().get_Item(i))) {
                return false;
            }
        }
        return true;
    }
}
