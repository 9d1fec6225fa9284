/*
 * Holds the settings of an inner-shadow layer effect and renders it onto a layer's pixels. The
 * constructor reads the settings from a descriptor object with loadProperties, and syncProperties
 * writes the edited values back into that same descriptor. applyEffect takes its geometry and
 * shadow color from the inner-shadow resource in LayerEffects slot 1. It fills a padded shadow
 * buffer, shifts the layer mask into it, then chokes, blurs, contours and optionally adds noise.
 * It composites the result into a layer-sized mask and blends that mask into the raster. Along the
 * way it writes its bounds and final mask into slot 1 of the shared LayerEffects arrays.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster.RasterOps;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster.RasterResult;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.PsdLayer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.DescriptorItem;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.DescriptorString;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.LayerEffects;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.common.MathHelper2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.common.StringFormatter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.EntityData;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.runtime.TypeHelper;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.errors.ArgumentException2;
import com.belvovio.signature.internal.codec.core.pd.internal.errors.DescriptorException;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Color2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.BooleanValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.DoubleValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.EnumValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.ListValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.ObjectValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.UnitFloatValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects2.EffectResourceConverter;

import java.util.Arrays;

public class InnerShadowEffect implements ImageEffect {
    /**
     * Starts true; when false, applyEffect returns the raster and bounds untouched.
     */
    private boolean enabled = true;
    private long blendMode;
    /**
     * Final, so setColor copies into this instance with CloneTo rather than replacing it.
     */
    private final Color2 color = new Color2();
    private final Color2 secondaryColor = new Color2();
    /**
     * Opacity as an unsigned 0-255 byte; it is read as (opacity & 255) wherever it is turned back
     * into a percentage.
     */
    private byte opacity;
    private int angle;
    private boolean useGlobalLight;
    private int distance;
    private int spread;
    private int size;
    /**
     * Contour lookup table of 256 entries; loadProperties rebuilds it from a "TrnS" curve when one
     * is present.
     */
    private byte[] contour = new byte[256];
    private boolean antiAliased;
    private int noise;
    private boolean present;
    private boolean showInDialog;
    /**
     * Kept so that syncProperties updates the same items this object was loaded from.
     */
    private final ObjectValue descriptor;

    /**
     * The item must be an ObjectValue or the cast fails. Loading can also throw ArgumentException2
     * for an out-of-range angle, spread or noise, and NotSupportedException for a "layerConceals"
     * key.
     */
    public InnerShadowEffect(DescriptorItem descriptorItem) {
        this.descriptor = (ObjectValue) descriptorItem;
        loadProperties(this.descriptor);
    }

    @Override
    public final boolean isEnabled() {
        return this.enabled;
    }

    @Override
    public final void setEnabled(boolean value) {
        this.enabled = value;
    }

    @Override
    public final long getBlendMode() {
        return this.blendMode;
    }

    @Override
    public final void setBlendMode(long value) {
        this.blendMode = value;
    }

    public final Color2 getColor() {
        return this.color;
    }

    public final void setColor(Color2 value) {
        value.CloneTo(this.color);
    }

    public final Color2 getSecondaryColor() {
        return this.secondaryColor;
    }

    public final void setSecondaryColor(Color2 value) {
        value.CloneTo(this.secondaryColor);
    }

    @Override
    public final byte getOpacity() {
        return this.opacity;
    }

    @Override
    public final void setOpacity(byte value) {
        this.opacity = value;
    }

    @Override
    public final boolean isPresent() {
        return this.present;
    }

    @Override
    public final void setPresent(boolean value) {
        this.present = value;
    }

    @Override
    public final boolean isShowInDialog() {
        return this.showInDialog;
    }

    @Override
    public final void setShowInDialog(boolean value) {
        this.showInDialog = value;
    }

    public final int getAngle() {
        return this.angle;
    }

    public final void setAngle(int value) {
        // Inclusive range: 180 is accepted, -180 is rejected.
        if (value < -179 || value > 180) {
            throw new ArgumentException2("Angle must be specified in degrees from -179 to 180");
        }
        this.angle = value;
    }

    public final boolean isUseGlobalLight() {
        return this.useGlobalLight;
    }

    public final void setUseGlobalLight(boolean value) {
        this.useGlobalLight = value;
    }

    public final int getDistance() {
        return this.distance;
    }

    /**
     * Distance and size (below) are not range-checked, unlike angle, spread and noise.
     */
    public final void setDistance(int value) {
        this.distance = value;
    }

    public final int getSpread() {
        return this.spread;
    }

    public final void setSpread(int value) {
        if (value < 0 || value > 100) {
            throw new ArgumentException2("Spread must be specified as percentage in range from 0 to 100");
        }
        this.spread = value;
    }

    public final int getSize() {
        return this.size;
    }

    public final void setSize(int value) {
        this.size = value;
    }

    public final byte[] getContour() {
        return this.contour;
    }

    public final void setContour(byte[] value) {
        // Stores the caller's array itself; applyEffect later passes it to applyContour.
        this.contour = value;
    }

    public final boolean isAntiAliased() {
        return this.antiAliased;
    }

    public final void setAntiAliased(boolean value) {
        this.antiAliased = value;
    }

    public final int getNoise() {
        return this.noise;
    }

    public final void setNoise(int value) {
        if (value < 0 || value > 100) {
            throw new ArgumentException2("Noise must be specified as percentage in range from 0 to 100");
        }
        this.noise = value;
    }

    @Override
    public final int getType() {
        // Returns 1, the same as EffectKind.INNER_SHADOW and the LayerEffects slot used by
        // applyEffect.
        return 1;
    }

    @Override
    public final RasterResult<int[], Rectangle2> applyEffect(int[] raster, LayerEffects effectParams, Rectangle2 rasterBounds, Point2 resourceTransformOffset1, Point2 resourceTransformOffset2, PsdLayer layer) {
        if (!this.enabled) {
            return new RasterResult<>(raster, rasterBounds.Clone());
        }
        // The resource is null if slot 1 holds no InnerShadowEffect, and that case throws
        // DescriptorException.
        InnerShadowEffect innerShadowEffect = TypeHelper.tryCast(effectParams.findResource(1), InnerShadowEffect.class);
        if (innerShadowEffect == null) {
            throw new DescriptorException("InnerShadow effect resource is not implemented yet");
        }
        ImageStringBlock imageStringBlock = new ImageStringBlock();
        ImageStringBlock imageStringBlock2 = new ImageStringBlock();
        ImageStringBlock imageStringBlock3 = new ImageStringBlock();
        // global light always uses 90 degrees
        int lightAngle = innerShadowEffect.useGlobalLight ? 90 : innerShadowEffect.angle;
        // The light angle becomes a pixel shift: x is the negated distance times the sine of the
        // angle, y is the distance times its cosine, and 0.5 is added to each before rounding.
        int shiftX = -TypeHelper.round(innerShadowEffect.distance * MathHelper2.sin(3.141592653589793d * (lightAngle / 180.0d)) + 0.5d);
        int shiftY = TypeHelper.round(innerShadowEffect.distance * MathHelper2.cos(3.141592653589793d * (lightAngle / 180.0d)) + 0.5d);
        int effectSize = innerShadowEffect.size;
        // The shadow buffer is padded by size on every side plus the shift. Example: layer width
        // 100, size 7, shiftX -4 gives offsetX 3 and width 100 + 7 + 3 = 110.
        int offsetX = shiftX + effectSize;
        int offsetY = shiftY + effectSize;
        int width = layer.getWidth() + effectSize + offsetX;
        int height = layer.getHeight() + effectSize + offsetY;
        // Must run before the noise step, which reads the widths and offsets of slot 1 that this
        // call sets to zero.
        initEffectBounds(innerShadowEffect, effectParams, width, height);
        int[] shadowPixels = new int[width * height];
        int argb = innerShadowEffect.color.toArgb();
        // A fresh int array is already all zeros, so the fill is skipped for a zero colour.
        if (argb != 0) {
            Arrays.fill(shadowPixels, argb);
        }
        imageStringBlock.setWidth(layer.getWidth());
        imageStringBlock.setHeight(layer.getHeight());
        Rectangle2 visibleBounds = Rectangle2.intersect(new Rectangle2(layer.getLeft(), layer.getTop(), layer.getWidth(), layer.getHeight()).Clone(), rasterBounds.Clone()).Clone();
        // An empty intersection means the layer lies outside the raster, so nothing is drawn.
        if (visibleBounds.isEmpty()) {
            return new RasterResult<>(raster, rasterBounds.Clone());
        }
        // Layer-sized buffer holding only the visible part of the raster; pixels outside the
        // intersection stay transparent.
        int[] sourcePixels = new int[layer.getWidth() * layer.getHeight()];
        RasterOps.copyPixels(sourcePixels, visibleBounds.Clone(), raster, rasterBounds.Clone());
        imageStringBlock.setPixels(TypeHelper.cast(sourcePixels, int[].class));
        // This array becomes the final effect output: it is stored in the tables of slot 1 and
        // then scaled in place by the loop below.
        int[] maskPixels = new int[layer.getWidth() * layer.getHeight()];
        imageStringBlock3.setWidth(layer.getWidth());
        imageStringBlock3.setHeight(layer.getHeight());
        imageStringBlock3.setPixels(TypeHelper.cast(maskPixels, int[].class));
        imageStringBlock2.setWidth(width);
        imageStringBlock2.setHeight(height);
        imageStringBlock2.setPixels(shadowPixels);
        // single-element arrays act as by-reference arguments
        ImageStringBlock[] maskRef = {imageStringBlock3};
        ImageMetaBlock.fillWithColor(maskRef, innerShadowEffect.color);
        ImageMetaBlock.drawSource(maskRef, imageStringBlock);
        // The block is read back from the array because the helper may have replaced it.
        ImageStringBlock imageStringBlock4 = maskRef[0];
        ImageStringBlock[] shadowRef = {imageStringBlock2};
        // Places the mask inside the padded shadow buffer at (offsetX, offsetY).
        ImageMetaBlock.shiftAndBlend(shadowRef, imageStringBlock4, offsetX, offsetY, this.color);
        // Choke is spread percent of size, rounded half up. Example: spread 25 and size 7 give
        // (175 + 50) / 100 = 2, which leaves a blur of 5.
        int chokeSize = ((innerShadowEffect.spread * innerShadowEffect.size) + 50) / 100;
        int blurSize = innerShadowEffect.size - chokeSize;
        // The choke is a blur followed by expand, and it runs only when the spread yields a
        // nonzero radius.
        if (chokeSize != 0) {
            ImageMetaBlock.blur(shadowRef, chokeSize);
            ImageMetaBlock.expand(shadowRef, true);
        }
        if (blurSize != 0) {
            ImageMetaBlock.blur(shadowRef, blurSize);
        }
        ImageMetaBlock.applyContour(shadowRef, innerShadowEffect.getContour(), innerShadowEffect.antiAliased, true);
        ImageStringBlock imageStringBlock5 = shadowRef[0];
        if (innerShadowEffect.noise > 0) {
            // After initEffectBounds, widths[1] and offsetsX[1] are zero, so these arguments equal
            // the layer's left and top.
            ImageMetaBlock.addNoise(shadowRef, innerShadowEffect.noise, effectParams.getWidths()[1] + layer.getLeft(), effectParams.getOffsetsX()[1] + layer.getTop(), effectParams);
            imageStringBlock5 = shadowRef[0];
        }
        // Draws the shadow back at (size, size), which undoes the padding added on the left and
        // top of the shadow buffer.
        ImageMetaBlock.composite(imageStringBlock4, imageStringBlock5, effectSize, effectSize);
        // The array is published before the loop below, so the table ends up holding the
        // alpha-scaled values.
        effectParams.getTables()[1] = maskPixels;
        // scale the shadow alpha by the source alpha
        for (int index = 0; index < sourcePixels.length; index++) {
            // RGB is kept and alpha becomes sourceAlpha * maskAlpha / 255. Example: source 128 and
            // mask 200 give 25600 / 255 = 100.
            maskPixels[index] = ((maskPixels[index] & 16777215) | ((((sourcePixels[index] >> 24) & 255) * ((maskPixels[index] >> 24) & 255)) / 255) << 24);
        }
        // Blends with this object's blend mode and opacity, not the resource's, then returns only
        // the visible region and its bounds.
        RasterOps.blendPixels(raster, rasterBounds.Clone(), maskPixels, visibleBounds.Clone(), this.blendMode, this.opacity);
        return new RasterResult<>(RasterOps.extractPixels(raster, rasterBounds.Clone(), visibleBounds.Clone()), visibleBounds.Clone());
    }

    @Override
    public final void syncProperties() {
        for (DescriptorItem descriptorItem : this.descriptor.getItems()) {
            // The case numbers are positions in PROPERTY_KEYS. Index 9 ("TrnS") has no case, so
            // the contour is never written back. "present" and "showInDialog" are not in the list,
            // so those items are left as they are.
            switch (PROPERTY_KEYS.indexOf(descriptorItem.getKey().getValue())) {
                case 0:
                    ((BooleanValue) descriptorItem).setValue(this.enabled);
                    break;
                case 1:
                    ((UnitFloatValue) descriptorItem).setValue(this.angle);
                    break;
                case 2:
                    ((UnitFloatValue) descriptorItem).setValue(this.distance);
                    break;
                case 3:
                    ((UnitFloatValue) descriptorItem).setValue(this.spread);
                    break;
                case 4:
                    ((UnitFloatValue) descriptorItem).setValue(this.size);
                    break;
                case 5:
                    ((UnitFloatValue) descriptorItem).setValue(this.noise);
                    break;
                case 6:
                    ((BooleanValue) descriptorItem).setValue(this.antiAliased);
                    break;
                case 7:
                    ((BooleanValue) descriptorItem).setValue(this.useGlobalLight);
                    break;
                case 8:
                    throw new NotSupportedException();
                case 10:
                    ((EnumValue) descriptorItem).setEnumName(new DescriptorString(EffectResourceConverter.codeToBlendMode(this.blendMode)));
                    break;
                case 11:
                    // The colour object's first three items receive R, G and B as 0-255 values.
                    ObjectValue objectValue = (ObjectValue) descriptorItem;
                    ((DoubleValue) objectValue.getItems()[0]).setValue(this.color.getR() & 255);
                    ((DoubleValue) objectValue.getItems()[1]).setValue(this.color.getG() & 255);
                    ((DoubleValue) objectValue.getItems()[2]).setValue(this.color.getB() & 255);
                    break;
                case 12:
                    ((UnitFloatValue) descriptorItem).setValue((this.opacity & 255) / 255.0d * 100.0d);
                    break;
            }
        }
    }

    public static ObjectValue createDefaultResource() {
        // The defaults are enabled, opacity 100, global light on, angle 90, distance 3, choke 0,
        // size 7, noise 0 and no anti-aliasing. The keys are the ones loadProperties reads.
        DescriptorItem[] items = new DescriptorItem[14];
        items[0] = BooleanValue.create(new DescriptorString("enab"), true);
        items[1] = BooleanValue.create(new DescriptorString("present"), true);
        items[2] = BooleanValue.create(new DescriptorString("showInDialog"), true);
        items[3] = new EnumValue(new DescriptorString("Md  "), new DescriptorString("BlnM"), new DescriptorString(EffectResourceConverter.codeToBlendMode(1852797549L)));
        items[4] = EffectResourceConverter.createRgbColorSpace((byte) 0, (byte) 0, (byte) 0);
        items[5] = UnitFloatValue.create(new DescriptorString("Opct"), 592474723, 100.0d);
        items[6] = BooleanValue.create(new DescriptorString("uglg"), true);
        items[7] = UnitFloatValue.create(new DescriptorString("lagl"), 591490663, 90.0d);
        items[8] = UnitFloatValue.create(new DescriptorString("Dstn"), 592476268, 3.0d);
        items[9] = UnitFloatValue.create(new DescriptorString("Ckmt"), 592476268, 0.0d);
        items[10] = UnitFloatValue.create(new DescriptorString("blur"), 592476268, 7.0d);
        items[11] = UnitFloatValue.create(new DescriptorString("Nose"), 592474723, 0.0d);
        items[12] = BooleanValue.create(new DescriptorString("AntA"), false);
        items[13] = ImageMetaBlock.createEntry("TrnS");
        return new ObjectValue(new DescriptorString("IrSh"), new DescriptorString("\0"), StringFormatter.EMPTY, items);
    }

    private static void initEffectBounds(InnerShadowEffect innerShadowEffect, LayerEffects layerEffects, int width, int height) {
        // Only slot 1 is written. Because widths and offsetsX are zeroed first, heights becomes
        // width and offsetsY becomes height. Blend mode and opacity are taken from the resource
        // passed in.
        int slot = 1;
        layerEffects.getWidths()[slot] = 0;
        layerEffects.getOffsetsX()[slot] = 0;
        layerEffects.getHeights()[slot] = layerEffects.getWidths()[slot] + width;
        layerEffects.getOffsetsY()[slot] = layerEffects.getOffsetsX()[slot] + height;
        layerEffects.getCounts()[slot] = width;
        layerEffects.getSizes()[slot] = height;
        layerEffects.getKeys()[slot] = innerShadowEffect.blendMode;
        layerEffects.getFlags()[slot] = innerShadowEffect.opacity;
    }

    /**
     * Angle, spread and noise go through their setters and may throw; the other values are
     * assigned directly. Keys that match nothing are ignored.
     */
    private void loadProperties(ObjectValue objectValue) {
        for (DescriptorItem item : objectValue.getItems()) {
            String key = item.getKey().getValue();
            if (StringFormatter.matches(key, "Md  ")) {
                this.blendMode = EffectResourceConverter.blendModeToCode((EnumValue) item);
            } else if (StringFormatter.matches(key, "present")) {
                this.present = ((BooleanValue) item).getValue();
            }
            if (StringFormatter.matches(key, "showInDialog")) {
                this.showInDialog = ((BooleanValue) item).getValue();
            } else if (StringFormatter.matches(key, "Clr ")) {
                setColor(EffectResourceConverter.decodeColorSection((ObjectValue) item).Clone());
            } else if (StringFormatter.matches(key, "Opct")) {
                // The percentage is scaled to a byte: 100 percent gives 255.5 before roundToByte.
                this.opacity = TypeHelper.roundToByte((((UnitFloatValue) item).getValue() * 2.55d) + 0.5d);
            } else if (StringFormatter.matches(key, "lagl")) {
                setAngle(TypeHelper.round(((UnitFloatValue) item).getValue()));
            } else if (StringFormatter.matches(key, "Dstn")) {
                this.distance = TypeHelper.round(((UnitFloatValue) item).getValue());
            } else if (StringFormatter.matches(key, "Ckmt")) {
                setSpread(TypeHelper.round(((UnitFloatValue) item).getValue()));
            } else if (StringFormatter.matches(key, "blur")) {
                this.size = TypeHelper.round(((UnitFloatValue) item).getValue());
            } else if (StringFormatter.matches(key, "Nose")) {
                setNoise(TypeHelper.round(((UnitFloatValue) item).getValue()));
            } else if (StringFormatter.matches(key, "AntA")) {
                this.antiAliased = ((BooleanValue) item).getValue();
            } else if (StringFormatter.matches(key, "uglg")) {
                this.useGlobalLight = ((BooleanValue) item).getValue();
            } else if (StringFormatter.matches(key, "enab")) {
                this.enabled = ((BooleanValue) item).getValue();
            } else if (StringFormatter.matches(key, "layerConceals")) {
                throw new NotSupportedException();
            } else if (StringFormatter.matches(key, "TrnS")) {
                // For each "Crv " list, the CrPt points are collected into three parallel arrays
                // and the contour is rebuilt from them.
                DescriptorItem[] items = ((ObjectValue) item).getItems();
                int length = items.length;
                byte[] horizontalPoints = new byte[256];
                byte[] verticalPoints = new byte[256];
                byte[] cornerFlags = new byte[256];
                int pointCount = 0;
                for (int itemIndex = 0; itemIndex < length; itemIndex++) {
                    if (StringFormatter.matches(items[itemIndex].getKey().getValue(), "Crv ")) {
                        ListValue listValue = (ListValue) items[itemIndex];
                        // At most 256 points are read, matching the buffer length.
                        int pointTotal = Math.min(listValue.getItems().length, horizontalPoints.length);
                        for (int pointIndex = 0; pointIndex < pointTotal; pointIndex++) {
                            horizontalPoints[pointIndex] = 0;
                            verticalPoints[pointIndex] = 0;
                            cornerFlags[pointIndex] = 0;
                            // Entries that are not CrPt objects leave zeros at their index and are
                            // not counted in pointCount.
                            if (TypeHelper.isInstance(listValue.getItems()[pointIndex], ObjectValue.class)) {
                                ObjectValue point = (ObjectValue) listValue.getItems()[pointIndex];
                                if (StringFormatter.matches(point.getClassId().getValue(), "CrPt")) {
                                    pointCount++;
                                    for (DescriptorItem descriptorItem : point.getItems()) {
                                        String value = descriptorItem.getKey().getValue();
                                        if (StringFormatter.matches(value, "Hrzn")) {
                                            horizontalPoints[pointIndex] = TypeHelper.roundToByte(((DoubleValue) descriptorItem).getValue());
                                        } else if (StringFormatter.matches(value, "Vrtc")) {
                                            verticalPoints[pointIndex] = TypeHelper.roundToByte(((DoubleValue) descriptorItem).getValue());
                                        } else if (StringFormatter.matches(value, "Cnty")) {
                                            // A "Cnty" value of true is stored as 0 and false as
                                            // 1.
                                            cornerFlags[pointIndex] = (byte) (1 - (((BooleanValue) descriptorItem).getValue() ? 1 : 0));
                                        }
                                    }
                                }
                            }
                        }
                        byte[] currentContour = getContour();
                        byte[][] contourRef = {currentContour};
                        // The current contour is passed in a one-element array so that
                        // updateChannels can replace it, and the result is stored back in the
                        // field.
                        ColorSpaceBlock.updateChannels(contourRef, Math.min(pointCount, horizontalPoints.length), horizontalPoints, verticalPoints, cornerFlags);
                        this.contour = contourRef[0];
                    }
                }
            }
        }
    }

    /**
     * The order of these keys fixes the case numbers in syncProperties, so inserting or reordering
     * entries changes which field each item receives.
     */
    private static final EntityData PROPERTY_KEYS = new EntityData("enab", "lagl", "Dstn", "Ckmt", "blur", "Nose", "AntA", "uglg", "layerConceals", "TrnS", "Md  ", "Clr ", "Opct");
}
