/*
 * Holds a gradient fill's settings (tile flip, direction, angle, scaling, shape, stops) together
 * with a start-point transform and a shared effect transform. Each setter bumps a private counter,
 * and getVersion adds that counter to the counters of the stop collection and effect, so a change
 * to any of them shows up as a new version. Preset directions 0 to 4 index presetTransforms to set
 * the transform and multiply the effect, and updateGradientDirection maps a transform back to a
 * preset. buildStopMap turns the stops into a sorted position-to-colour map, padding the ends and
 * adding interpolated stops for two-colour and symmetric three-colour gradients.
 */
package com.belvovio.signature.internal.slides;

import com.belvovio.signature.internal.slides.Collections.Generic.SortedList;
import com.belvovio.signature.internal.drawing8.ColorValue;
import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.IDisposable;
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

import java.util.Iterator;

class GradientFormatImpl implements IGradientFormat, IVersioned {
    private final Transform2D gradientEffect;
    private PointPair transform = new PointPair();
    private final IParentElement parent;
    private IPresentationComponent presentationComponent;
    private long version;
    private int tileFlip;
    private int gradientDirection;
    private float linearGradientAngle;
    private byte linearGradientScaled;
    private byte gradientShape;
    private GradientStopCollection gradientStops;
    /**
     * Paired by index with stopOffsets: each position gets the colour that lies its offset of the
     * way between the end colours.
     */
    private static final float[] stopPositions;
    private static final float[] stopOffsets;
    /**
     * One row per preset direction: the first two values set the transform's start point and the
     * last four are multiplied into the effect.
     */
    private static final float[][] presetTransforms;

    final PointPair getTransform() {
        return this.transform;
    }

    /**
     * Recomputes the preset direction from the current transform afterwards, and the version is
     * bumped by both calls.
     */
    final void applyTransform(PointPair target) {
        target.copyFrom(this.transform);
        this.updateGradientDirection();
        this.incrementVersion();
    }

    @Override
    public final int getTileFlip() {
        return this.tileFlip;
    }

    @Override
    public final void setTileFlip(int value) {
        this.tileFlip = value;
        this.incrementVersion();
    }

    @Override
    public final int getGradientDirection() {
        return this.gradientDirection;
    }

    @Override
    public final void setGradientDirection(int value) {
        // Setting the current value again does nothing, so the preset is not multiplied into the
        // effect a second time.
        if (this.gradientDirection != value) {
            this.gradientDirection = value;
            if (this.gradientDirection != -1) {
                int index = this.gradientDirection - 0;
                // Row index is the direction itself, so only 0 to 4 are valid; e.g. 4 gives start
                // point (0.5, 0.5) and multiplies the effect by (0, 0, 1, 1).
                this.transform = new PointPair(presetTransforms[index][0], presetTransforms[index][1], 0.0F, 0.0F);
                this.gradientEffect.multiplyBy(
                        new PointPair(presetTransforms[index][2], presetTransforms[index][3], presetTransforms[index][4],
                                presetTransforms[index][5]));
            }

            this.incrementVersion();
        }
    }

    @Override
    public final float getLinearGradientAngle() {
        return this.linearGradientAngle;
    }

    @Override
    public final void setLinearGradientAngle(float angle) {
        // Normalises into [0, 360): -90 becomes 270 and 450 becomes 90. The remainder keeps the
        // sign of the input, hence the correction below.
        angle %= 360.0F;
        if (angle < 0.0F) {
            angle += 360.0F;
        }

        this.linearGradientAngle = angle;
        this.incrementVersion();
    }

    @Override
    public final byte getLinearGradientScaled() {
        return this.linearGradientScaled;
    }

    @Override
    public final void setLinearGradientScaled(byte value) {
        this.linearGradientScaled = value;
        this.incrementVersion();
    }

    @Override
    public final byte getGradientShape() {
        return this.gradientShape;
    }

    @Override
    public final void setGradientShape(byte value) {
        this.gradientShape = value;
        this.incrementVersion();
    }

    @Override
    public final IGradientStopCollection getGradientStops() {
        return this.gradientStops;
    }

    final void setGradientStops(IGradientStopCollection stops) {
        this.gradientStops = (GradientStopCollection) stops;
    }

    final Transform2D getGradientEffect() {
        return this.gradientEffect;
    }

    GradientFormatImpl(IParentElement parent, GradientStopCollection gradientStops, Transform2D gradientEffect) {
        this.parent = parent;
        this.gradientStops = gradientStops;
        this.gradientEffect = gradientEffect;
        // Fields start at -1, or NaN for the angle, meaning unset; direction -1 means no preset
        // applies.
        this.transform = new PointPair(RenderState.Empty.duplicate(), RenderState.Unit.duplicate());
        this.tileFlip = -1;
        this.linearGradientAngle = Float.NaN;
        this.linearGradientScaled = -1;
        this.gradientShape = -1;
        this.gradientDirection = -1;
    }

    final void copyFromFormat(IGradientFormat format) {
        // Same copy as copyFormatState, plus a version bump.
        this.copyFormatState(format);
        this.incrementVersion();
    }

    /**
     * Copies without bumping this object's own counter, so callers that need a new version use
     * copyFromFormat.
     */
    final void copyFormatState(IGradientFormat format) {
        this.tileFlip = format.getTileFlip();
        this.linearGradientAngle = format.getLinearGradientAngle();
        this.linearGradientScaled = format.getLinearGradientScaled();
        this.gradientShape = format.getGradientShape();
        this.gradientDirection = format.getGradientDirection();
        if (TypeHelper.isInstance(format, GradientFormat.class)) {
            this.gradientEffect.copyFrom(((GradientFormat) format).getStopState());
            ((GradientFormat) format).getRectangle().copyFrom(this.transform);
        } else if (TypeHelper.isInstance(format, GradientFormatImpl.class)) {
            this.gradientEffect.copyFrom(((GradientFormatImpl) format).getGradientEffect());
            ((GradientFormatImpl) format).transform.copyFrom(this.transform);
        }

        // Old stops are cleared first, so afterwards the collection holds exactly the source's
        // stops, in the source's order.
        this.gradientStops.clearInternal();
        Iterator iterator = format.getGradientStops().iterator();

        try {
            while (iterator.hasNext()) {
                GradientStop stop = (GradientStop) iterator.next();
                ((GradientStop) this.gradientStops.appendStop()).setStop(stop);
            }
        } finally {
            // The iterator is released even when a cast or copy throws part way through.
            if (TypeHelper.isOfType(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }
    }

    final void copyFromEffectiveData(IGradientFormatEffectiveData data) {
        this.tileFlip = data.getTileFlip();
        this.linearGradientAngle = data.getLinearGradientAngle();
        // A true effective flag becomes 1 and false becomes 0, so the unset value -1 is never
        // produced here.
        this.linearGradientScaled = (byte) (data.getLinearGradientScaled() ? 1 : 0);
        this.gradientShape = data.getGradientShape();
        this.gradientStops.clear();
        Iterator iterator = data.getGradientStops().iterator();

        try {
            while (iterator.hasNext()) {
                IGradientStopEffectiveData stopData = (IGradientStopEffectiveData) iterator.next();
                ((GradientStop) this.gradientStops.addStop()).setEffectiveData(stopData);
            }
        } finally {
            if (TypeHelper.isOfType(iterator, IDisposable.class)) {
                ((IDisposable) iterator).dispose();
            }
        }

        // Direction is applied after the stops even if it equals the current one, and the preset
        // row is multiplied into the effect that is already there.
        this.gradientDirection = data.getGradientDirection();
        if (this.gradientDirection != -1) {
            int index = this.gradientDirection - 0;
            this.transform = new PointPair(presetTransforms[index][0], presetTransforms[index][1], 0.0F, 0.0F);
            this.gradientEffect.multiplyBy(
                    new PointPair(presetTransforms[index][2], presetTransforms[index][3], presetTransforms[index][4],
                            presetTransforms[index][5]));
        }

        this.incrementVersion();
    }

    final SortedList<Float, ColorValue> buildStopMap(IBaseSlide slide) {
        // Fewer than two stops give null rather than a map.
        if (this.gradientStops.size() < 2) {
            return null;
        } else {
            SortedList stopMap = new SortedList();
            float lastPosition = -1.0F;
            ColorFormat lastColor = null;
            Iterator iterator = this.gradientStops.iterator();

            try {
                while (iterator.hasNext()) {
                    GradientStop stop = (GradientStop) iterator.next();
                    // With duplicate positions only the first stop's colour at that position is
                    // kept.
                    if (!stopMap.containsKey(stop.getPosition())) {
                        stopMap.addItem(stop.getPosition(), ((ColorFormat) stop.getColor()).clearSlideTransform(slide));
                    }

                    // Tracks the colour of the stop at the highest position; with a tie the later
                    // stop wins.
                    if (stop.getPosition() >= lastPosition) {
                        lastPosition = stop.getPosition();
                        lastColor = (ColorFormat) stop.getColor();
                    }
                }
            } finally {
                if (TypeHelper.isOfType(iterator, IDisposable.class)) {
                    ((IDisposable) iterator).dispose();
                }
            }

            // If the highest stop lies below 1, its colour is repeated at 1, e.g. stops at 0 and
            // 0.7 gain a stop at 1 in the 0.7 colour.
            if ((Float) stopMap.getKeys().get_Item(stopMap.size() - 1) < 1.0F) {
                stopMap.addItem(1.0F, lastColor.clearSlideTransform(slide));
            }

            // One entry can only be left when every stop shares a single position of at least 1;
            // the colour is then copied to 0.
            if (stopMap.size() == 1) {
                stopMap.addItem(0.0F, stopMap.getValues().get_Item(0));
            }

            // Two-color and symmetric three-color gradients get extra stops interpolated in linear (gamma-decoded) space
            float endRed;
            // Applies only to exactly two stops at 0 and 1 with different colours; ten stops are
            // added, at 0.05 to 0.4 and mirrored at 0.95 to 0.6.
            if (this.gradientStops.size() == 2 && stopMap.size() == 2 && (Float) stopMap.getKeys().get_Item(0) == 0.0F &&
                    (Float) stopMap.getKeys().get_Item(1) == 1.0F) {
                FloatColor startColor = (FloatColor) stopMap.getValues().get_Item(0);
                FloatColor endColor = (FloatColor) stopMap.getValues().get_Item(1);
                if (!endColor.equalsComponents(startColor)) {
                    float startAlpha = gammaDecode(startColor.alpha);
                    float startRed = gammaDecode(startColor.red);
                    float startGreen = gammaDecode(startColor.green);
                    float startBlue = gammaDecode(startColor.blue);
                    float endAlpha = gammaDecode(endColor.alpha);
                    endRed = gammaDecode(endColor.red);
                    float endGreen = gammaDecode(endColor.green);
                    float endBlue = gammaDecode(endColor.blue);
                    stopMap.setCapacity(2 + stopOffsets.length * 2);

                    for (int i = 0; i < stopOffsets.length; ++i) {
                        // At position 0.2 the colour lies 9.6 percent of the way from start to end
                        // in decoded space, and at 0.8 it lies 90.4 percent of the way.
                        stopMap.addItem(stopPositions[i],
                                new FloatColor(gammaEncode(startAlpha + (endAlpha - startAlpha) * stopOffsets[i]),
                                        gammaEncode(startRed + (endRed - startRed) * stopOffsets[i]),
                                        gammaEncode(startGreen + (endGreen - startGreen) * stopOffsets[i]),
                                        gammaEncode(startBlue + (endBlue - startBlue) * stopOffsets[i])));
                        stopMap.addItem(1.0F - stopPositions[i], new FloatColor(
                                gammaEncode(startAlpha + (endAlpha - startAlpha) * (1.0F - stopOffsets[i])),
                                gammaEncode(startRed + (endRed - startRed) * (1.0F - stopOffsets[i])),
                                gammaEncode(startGreen + (endGreen - startGreen) * (1.0F - stopOffsets[i])),
                                gammaEncode(startBlue + (endBlue - startBlue) * (1.0F - stopOffsets[i]))));
                    }
                }
            } else if (this.gradientStops.size() == 3 && stopMap.size() == 3 && ((FloatColor) stopMap.getValues()
                    .get_Item(0)).equalsComponents((FloatColor) stopMap.getValues().get_Item(2)) &&
                    (Float) stopMap.getKeys().get_Item(0) == 0.0F && (Float) stopMap.getKeys().get_Item(2) == 1.0F) {
                // Here the outer colour equals both ends and the middle stop's colour acts as the
                // far colour, so each half is filled on its own.
                FloatColor startColor = (FloatColor) stopMap.getValues().get_Item(0);
                FloatColor endColor = (FloatColor) stopMap.getValues().get_Item(1);
                if (!endColor.equalsComponents(startColor)) {
                    float startAlpha = gammaDecode(startColor.alpha);
                    float startRed = gammaDecode(startColor.red);
                    float startGreen = gammaDecode(startColor.green);
                    float startBlue = gammaDecode(startColor.blue);
                    float endAlpha = gammaDecode(endColor.alpha);
                    endRed = gammaDecode(endColor.red);
                    float endGreen = gammaDecode(endColor.green);
                    float endBlue = gammaDecode(endColor.blue);
                    stopMap.setCapacity(2 + stopOffsets.length * 2);
                    // With the middle at 0.5, index 0 adds 0.025 and 0.975 at 1.4 percent toward
                    // the middle colour, and 0.475 and 0.525 at 98.6 percent.
                    float middlePosition = (Float) stopMap.getKeys().get_Item(1);

                    for (int i = 0; i < stopOffsets.length; ++i) {
                        stopMap.addItem(middlePosition * stopPositions[i], new FloatColor(
                                gammaEncode(startAlpha + (endAlpha - startAlpha) * stopOffsets[i]),
                                gammaEncode(startRed + (endRed - startRed) * stopOffsets[i]),
                                gammaEncode(startGreen + (endGreen - startGreen) * stopOffsets[i]),
                                gammaEncode(startBlue + (endBlue - startBlue) * stopOffsets[i])));
                        stopMap.addItem(middlePosition * (1.0F - stopPositions[i]), new FloatColor(
                                gammaEncode(startAlpha + (endAlpha - startAlpha) * (1.0F - stopOffsets[i])),
                                gammaEncode(startRed + (endRed - startRed) * (1.0F - stopOffsets[i])),
                                gammaEncode(startGreen + (endGreen - startGreen) * (1.0F - stopOffsets[i])),
                                gammaEncode(startBlue + (endBlue - startBlue) * (1.0F - stopOffsets[i]))));
                        stopMap.addItem(1.0F - (1.0F - middlePosition) * stopPositions[i],
                                new FloatColor(gammaEncode(startAlpha + (endAlpha - startAlpha) * stopOffsets[i]),
                                        gammaEncode(startRed + (endRed - startRed) * stopOffsets[i]),
                                        gammaEncode(startGreen + (endGreen - startGreen) * stopOffsets[i]),
                                        gammaEncode(startBlue + (endBlue - startBlue) * stopOffsets[i])));
                        stopMap.addItem(middlePosition + (1.0F - middlePosition) * stopPositions[i], new FloatColor(
                                gammaEncode(startAlpha + (endAlpha - startAlpha) * (1.0F - stopOffsets[i])),
                                gammaEncode(startRed + (endRed - startRed) * (1.0F - stopOffsets[i])),
                                gammaEncode(startGreen + (endGreen - startGreen) * (1.0F - stopOffsets[i])),
                                gammaEncode(startBlue + (endBlue - startBlue) * (1.0F - stopOffsets[i]))));
                    }
                }
            }

            // Keys are kept as they are and each float colour is converted to an ARGB colour
            // value.
            SortedList result = new SortedList();

            for (int i = 0; i < stopMap.size(); ++i) {
                result.addItem(stopMap.getKeys().get_Item(i),
                        ((FloatColor) stopMap.getValues().get_Item(i)).toArgb().toColorValue());
            }

            return result;
        }
    }

    /**
     * Each counter is masked to 32 bits before adding, e.g. an own counter of 4294967295 plus one
     * stop change wraps the total to 0.
     */
    @Override
    public final long getVersion() {
        // Sum of the version counters, kept as an unsigned 32-bit value
        return ((this.version & 4294967295L) + (this.gradientStops.getVersion() & 4294967295L) & 4294967295L) +
                (this.gradientEffect.getVersion() & 4294967295L) & 4294967295L;
    }

    private void incrementVersion() {
        ++this.version;
    }

    private void updateGradientDirection() {
        // Inverse of the preset table: with the end point at (0, 0), start points (0,0), (1,0),
        // (0,1), (1,1) and (0.5,0.5) map to directions 0 to 4, and anything else gives -1.
        RenderState location = this.transform.min.duplicate();
        if (this.transform.max.coordX == 0.0F && this.transform.max.coordY == 0.0F) {
            if (location.coordX == 0.0F) {
                if (location.coordY == 0.0F) {
                    this.gradientDirection = 0;
                } else if (location.coordY == 1.0F) {
                    this.gradientDirection = 2;
                } else {
                    this.gradientDirection = -1;
                }
            } else if (location.coordX == 1.0F) {
                if (location.coordY == 0.0F) {
                    this.gradientDirection = 1;
                } else if (location.coordY == 1.0F) {
                    this.gradientDirection = 3;
                } else {
                    this.gradientDirection = -1;
                }
            } else if (location.coordX == 0.5F && location.coordY == 0.5F) {
                this.gradientDirection = 4;
            } else {
                this.gradientDirection = -1;
            }
        } else {
            this.gradientDirection = -1;
        }

        this.incrementVersion();
    }

    private static float gammaEncode(float value) {
        // Raises to about 1/2.2, undoing gammaDecode, so interpolated colours go back to stored
        // space.
        return (float) MathUtil.pow(value, 0.45454543828964233);
    }

    private static float gammaDecode(float value) {
        // Raises each component to about 2.2, so interpolation is done in linear light.
        return (float) MathUtil.pow(value, 2.200000047683716);
    }

    @Override
    public final IParentElement getParent_Immediate() {
        return this.parent;
    }

    @Override
    public final IPresentationComponent getParent_IPresentationComponent() {
        // The lookup runs only while nothing is cached, so a failed lookup is tried again on the
        // next call.
        if (this.presentationComponent == null) {
            // The lookup writes the found ancestor into the one-element array
            IPresentationComponent[] components = {this.presentationComponent};
            ComponentFactory.findAncestor(IPresentationComponent.class, this.parent, components);
            this.presentationComponent = components[0];
        }

        return this.presentationComponent;
    }

    @Override
    public boolean equals(Object obj) {
        // Anything that is not a gradient format falls back to the inherited comparison.
        IGradientFormat other = TypeHelper.tryCast(obj, IGradientFormat.class);
        if (other == null) {
            return super.equals(obj);
        } else if (this.getGradientDirection() != other.getGradientDirection()) {
            return false;
        } else if (this.gradientShape != other.getGradientShape()) {
            return false;
        } else {
            // Only shape 0 compares angle, scaling, tile flip and each stop by index; shapes 1 and
            // 2 reduce to the direction check already passed, and any other shape is equal once
            // direction and shape match.
            switch (this.gradientShape) {
                case 0:
                    if (this.linearGradientAngle == other.getLinearGradientAngle() &&
                            this.linearGradientScaled == other.getLinearGradientScaled()) {
                        if (this.tileFlip == other.getTileFlip() &&
                                this.gradientStops.size() == other.getGradientStops().size()) {
                            for (int i = 0; i < this.gradientStops.size(); ++i) {
                                if (!this.gradientStops.get_Item(i).equals(other.getGradientStops().get_Item(i))) {
                                    return false;
                                }
                            }

                            return true;
                        }

                        return false;
                    }

                    return false;
                case 1:
                case 2:
                    return this.getGradientDirection() == other.getGradientDirection();
                default:
                    return true;
            }
        }
    }

    @Override
    public int hashCode() {
        // One constant for every instance always agrees with equals, whichever fields equals
        // compares.
        return 23456;
    }

    static {
        stopPositions = new float[]{0.05F, 0.1F, 0.2F, 0.3F, 0.4F};
        stopOffsets = new float[]{0.014F, 0.033F, 0.096F, 0.2F, 0.333F};
        presetTransforms = new float[][]{{0.0F, 0.0F, -1.0F, -1.0F, 2.0F, 2.0F}, {1.0F, 0.0F, 0.0F, -1.0F, 2.0F, 2.0F},
                {0.0F, 1.0F, -1.0F, 0.0F, 2.0F, 2.0F}, {1.0F, 1.0F, 0.0F, 0.0F, 2.0F, 2.0F},
                {0.5F, 0.5F, 0.0F, 0.0F, 1.0F, 1.0F}};
    }
}
