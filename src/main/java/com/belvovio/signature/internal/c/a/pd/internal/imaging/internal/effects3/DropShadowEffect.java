/*
 * Models a drop-shadow layer effect that is parsed from a descriptor object, rendered into a pixel
 * buffer, and written back to the same descriptor. The constructor reads each descriptor item by
 * key into a typed field. writeToResource pushes field values back by looking up each item's key
 * in propertyKeys, whose positions the PropertyId constants mirror. applyShadow pulls its
 * parameters from the effect stored at slot 0 of LayerEffects, pads the layer by the shadow size,
 * and builds a colored mask of the layer that it spreads, blurs, reshapes with the transfer curve
 * and optionally adds noise to. It records the shadow geometry in slot 0 of LayerEffects' arrays
 * and blends the result over the background.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects3;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.PsdLayer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.DescriptorString;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.DescriptorItem;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.LayerEffects;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.BooleanValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.DoubleValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.EnumValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.ListValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.ObjectValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.descriptors.UnitFloatValue;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster.RasterOps;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.raster.RasterResult;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.StringUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.system.MathUtils;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects4.ArrayConverter;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.common.FontFormatList;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.common.TypeHelper;
import com.belvovio.signature.internal.codec.core.pd.internal.errors.DescriptorException;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Point2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Color2;

import java.util.Arrays;

/**
 * Instance state is filled once from the descriptor in the constructor, then changed only through
 * setters, and reaches the descriptor again only when writeToResource runs.
 */
public class DropShadowEffect implements ImageEffect {
    /**
     * Defaults to true; when false, applyShadow returns the input pixels and bounds untouched.
     */
    private boolean enabled = true;

    @Override
    public final boolean isEnabled() {
        return this.enabled;
    }

    @Override
    public final void setEnabled(boolean value) {
        this.enabled = value;
    }

    /**
     * Four-character blend code held as a long; EffectResourceConverter converts it to and from
     * the descriptor's enum name.
     */
    private long blendMode;

    @Override
    public final long getBlendMode() {
        return this.blendMode;
    }

    @Override
    public final void setBlendMode(long value) {
        this.blendMode = value;
    }

    /**
     * Final instance: setColor copies into it, so a reference obtained from getColor stays current
     * after later sets.
     */
    private final Color2 color = new Color2();

    public final Color2 getColor() {
        return this.color;
    }

    /**
     * CloneTo copies the channels into the held instance rather than replacing it; a null argument
     * throws NullPointerException.
     */
    public final void setColor(Color2 value) {
        value.CloneTo(this.color);
    }

    /**
     * Neither readFromResource nor writeToResource touches this color; it changes only through its
     * setter.
     */
    private final Color2 secondaryColor = new Color2();

    public final Color2 getSecondaryColor() {
        return this.secondaryColor;
    }

    public final void setSecondaryColor(Color2 value) {
        value.CloneTo(this.secondaryColor);
    }

    /**
     * Unsigned 0–255 alpha kept in a signed byte; readFromResource maps a 0–100 percentage onto
     * this range, and writeToResource maps it back.
     */
    private byte opacity;

    @Override
    public final byte getOpacity() {
        return this.opacity;
    }

    @Override
    public final void setOpacity(byte value) {
        this.opacity = value;
    }

    private boolean present;

    @Override
    public final boolean isPresent() {
        return present;
    }

    @Override
    public final void setPresent(boolean value) {
        present = value;
    }

    private boolean showInDialog;

    @Override
    public final boolean isShowInDialog() {
        return showInDialog;
    }

    @Override
    public final void setShowInDialog(boolean value) {
        showInDialog = value;
    }

    /**
     * Degrees; applyShadow ignores it whenever useGlobalLight is set and uses 90 instead.
     */
    private int angle;

    public final int getAngle() {
        return this.angle;
    }

    public final void setAngle(int value) {
        this.angle = value;
    }

    private boolean useGlobalLight;

    public final boolean isUseGlobalLight() {
        return this.useGlobalLight;
    }

    public final void setUseGlobalLight(boolean value) {
        this.useGlobalLight = value;
    }

    /**
     * Offset of the shadow from the layer, in pixels, along the direction given by the angle.
     */
    private int distance;

    public final int getDistance() {
        return this.distance;
    }

    public final void setDistance(int value) {
        this.distance = value;
    }

    /**
     * Percentage of size that is spent on solid spreading rather than blur; see the split in
     * applyShadow.
     */
    private int spread;

    public final int getSpread() {
        return this.spread;
    }

    public final void setSpread(int value) {
        this.spread = value;
    }

    /**
     * Padding added on every side of the layer canvas, and the total radius shared between spread
     * and blur.
     */
    private int size;

    public final int getSize() {
        return this.size;
    }

    public final void setSize(int value) {
        this.size = value;
    }

    /**
     * 256-entry lookup table rebuilt from the TrnS curve points; the setter stores the given array
     * itself and the getter exposes it, so outside changes affect rendering.
     */
    private byte[] transferCurve = new byte[256];

    public final byte[] getTransferCurve() {
        return this.transferCurve;
    }

    public final void setTransferCurve(byte[] value) {
        this.transferCurve = value;
    }

    private boolean antiAlias;

    public final boolean isAntiAlias() {
        return this.antiAlias;
    }

    public final void setAntiAlias(boolean value) {
        this.antiAlias = value;
    }

    /**
     * Only values above zero trigger the noise pass in applyShadow.
     */
    private int noise;

    public final int getNoise() {
        return this.noise;
    }

    public final void setNoise(int value) {
        this.noise = value;
    }

    /**
     * Starts true and is read from and written to the descriptor; applyShadow does not consult it.
     */
    private boolean layerConceals = true;

    public final boolean isLayerConceals() {
        return this.layerConceals;
    }

    public final void setLayerConceals(boolean value) {
        this.layerConceals = value;
    }

    /**
     * 0 is the index this effect uses with findResource and with every per-effect array of
     * LayerEffects.
     */
    @Override
    public final int getEffectType() {
        return 0;
    }

    /**
     * Kept so that writeToResource edits this same descriptor object in place.
     */
    private final ObjectValue resource;

    /**
     * The cast throws ClassCastException for items that are not ObjectValue; fields whose keys are
     * absent keep their initializer values.
     */
    public DropShadowEffect(final DescriptorItem resource) {
        this.resource = (ObjectValue) resource;
        readFromResource(this.resource);
    }

    /**
     * Its keys match the PropertyKey constants, so reading this descriptor gives angle 90,
     * distance 3, spread 0, size 7, noise 0, global light on, anti-alias off and full opacity.
     */
    public static ObjectValue createDefault()
    {
        DescriptorItem[] items = new DescriptorItem[]
                {
                        BooleanValue.create(new DescriptorString("enab"), true),
                        BooleanValue.create(new DescriptorString("present"), true),
                        BooleanValue.create(new DescriptorString("showInDialog"), true),
                        // 1852797549 is the four-character code 'norm'
                        new EnumValue(new DescriptorString("Md  "), new DescriptorString("BlnM"), new DescriptorString(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects2.EffectResourceConverter.codeToBlendMode(1852797549L))),
                        com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects2.EffectResourceConverter.createRgbColorSpace((byte)0, (byte)0, (byte)0),
                        UnitFloatValue.create(new DescriptorString("Opct"), 592474723, 100),
                        BooleanValue.create(new DescriptorString("uglg"), true),
                        UnitFloatValue.create(new DescriptorString("lagl"), 591490663, 90),
                        UnitFloatValue.create(new DescriptorString("Dstn"), 592476268, 3),
                        UnitFloatValue.create(new DescriptorString("Ckmt"), 592476268, 0),
                        UnitFloatValue.create(new DescriptorString("blur"), 592476268, 7),
                        UnitFloatValue.create(new DescriptorString("Nose"), 592474723, 0),
                        BooleanValue.create(new DescriptorString("AntA"), false),
                        ContourFactory.createItem("TrnS"),
                        BooleanValue.create(new DescriptorString("layerConceals"), true)
                };

        return new ObjectValue(new DescriptorString("DrSh"), new DescriptorString("\0"), StringUtils.DEFAULT_DEPTH, items);
    }

    @Override
    public final RasterResult<int[], Rectangle2> applyShadow(final int[] rgbArray, final LayerEffects layerEffects, final Rectangle2 bounds, final Point2 sourcePoint, final Point2 destinationPoint, final PsdLayer psdLayer) {
        // The enabled check reads this instance, but all other parameters come from the effect
        // that LayerEffects stores at slot 0.
        if (!this.enabled) {
            return new RasterResult<int[], Rectangle2>(rgbArray, bounds);
        }
        // That stored effect may be a different object than this; the cast below throws
        // ClassCastException if slot 0 holds another effect type.
        ImageEffect resource = layerEffects.findResource(0);
        if (resource == null) {
            throw new DescriptorException("DropShadow effect resource is not already implemented");
        }

        DropShadowEffect dropShadow = (DropShadowEffect) resource;

        ImageStringBlock layerImage = new ImageStringBlock();
        ImageStringBlock shadowMap = new ImageStringBlock();

        // Global light fixes the light angle at 90 degrees, so with it on the stored angle has no
        // effect.
        int driverAngle = dropShadow.useGlobalLight ? 90 : dropShadow.angle;

        // Example: distance 3 at angle 0 gives cos 1, so 3.5 is rounded and negated; the shadow
        // moves toward smaller x. At angle 90 the cosine is near zero, and the sine below makes
        // offsetY positive, moving the shadow down.
        int offsetX = -TypeHelper.round(dropShadow.distance * MathUtils.cos((Math.PI * (driverAngle / 180.0))) + 0.5);
        int offsetY = TypeHelper.round(dropShadow.distance * MathUtils.sin((Math.PI * (driverAngle / 180.0))) + 0.5);

        int sourceWidth = psdLayer.getWidth();
        int sourceHeight = psdLayer.getHeight();
        // The canvas is padded by size on both sides, for example a 100-pixel-wide layer with size
        // 7 gives width 114.
        int width = dropShadow.size + sourceWidth + dropShadow.size;
        int height = dropShadow.size + sourceHeight + dropShadow.size;

        // This must run before the noise step, which reads the left and top values it stores at
        // slot 0.
        setLayerBounds(dropShadow, layerEffects, width, height, offsetX, offsetY);


        // The canvas starts fully filled with the shadow color's ARGB value.
        int[] shadowData = new int[width * height];
        layerEffects.getCounts()[0] = width;
        layerEffects.getSizes()[0] = height;

        Arrays.fill(shadowData, dropShadow.color.toArgb());

        layerImage.setWidth(psdLayer.getWidth());
        layerImage.setHeight(psdLayer.getHeight());

        // Layer rectangle in absolute coordinates, clipped to the area covered by rgbArray.
        Rectangle2 layerBounds = Rectangle2.intersect((new Rectangle2(psdLayer.getLeft(), psdLayer.getTop(), psdLayer.getWidth(), psdLayer.getHeight())), bounds);

        // Layer-sized buffer that receives the layer's pixels from rgbArray over the clipped
        // rectangle.
        int[] tmpData = new int[psdLayer.getWidth() * psdLayer.getHeight()];

        RasterOps.copyRegion(tmpData, layerBounds, rgbArray, bounds);

        layerImage.setPixels(tmpData);

        shadowMap.setWidth(width);
        shadowMap.setHeight(height);

        shadowMap.setPixels(shadowData);

        ImageStringBlock bmp;
        // With zero size the canvas equals the layer, so the mask is applied without offset;
        // otherwise the layer is placed inside the padded canvas.
        if (dropShadow.size == 0) {
            {
                // Each one-element array acts as an out parameter: ContourFactory may replace the
                // block, so element 0 is read back afterward.
                ImageStringBlock[] tempVar = new ImageStringBlock[] {shadowMap};
                ContourFactory.fillWithColor(tempVar, dropShadow.color);
                shadowMap = tempVar[0];
            }
            {
                ImageStringBlock[] tempVar2 = new ImageStringBlock[] {shadowMap};
                ContourFactory.applyMask(tempVar2, layerImage);
                bmp = tempVar2[0];
            }
        }
        else
        {
            {
                ImageStringBlock[] tempVar3 = new ImageStringBlock[] {shadowMap};
                // The offset (size, size) matches the padding added to width and height, so the
                // layer sits centered in the canvas.
                ContourFactory.applyMaskWithOffset(tempVar3, layerImage, dropShadow.size, dropShadow.size);
                shadowMap = tempVar3[0];
            }
            {
                ImageStringBlock[] tempVar4 = new ImageStringBlock[] {shadowMap};
                ContourFactory.fillBackground(tempVar4, dropShadow.color);
                bmp = tempVar4[0];
            }
        }

        // Percent of size rounded half up by integer division, for example spread 25 with size 7
        // gives (175 + 50) / 100 = 2, leaving blur 5.
        int spread = (dropShadow.spread * dropShadow.size + 50) / 100;
        int blur = dropShadow.size - spread;

        // The spread part is grown and then edge-smoothed before any blur, so it stays mostly
        // solid.
        if (spread != 0) {
            {
                ImageStringBlock[] tempVar5 = new ImageStringBlock[] {bmp};
                ContourFactory.spreadPixels(tempVar5, spread);
                bmp = tempVar5[0];
            }
            {
                ImageStringBlock[] tempVar6 = new ImageStringBlock[] {bmp};
                ContourFactory.smoothEdges(tempVar6, true);
                bmp = tempVar6[0];
            }
        }

        // The remainder of size goes to a second spreadPixels pass; a spread of 100 leaves blur at
        // 0 and skips it.
        if (blur != 0) {
            {
                ImageStringBlock[] tempVar7 = new ImageStringBlock[] {bmp};
                ContourFactory.spreadPixels(tempVar7, blur);
                bmp = tempVar7[0];
            }
        }


        {
            ImageStringBlock[] tempVar8 = new ImageStringBlock[] {bmp};
            // The transfer curve is always applied, with the anti-alias flag passed through.
            ContourFactory.applyTransferCurve(tempVar8, dropShadow.getTransferCurve(), dropShadow.antiAlias, true);
            bmp = tempVar8[0];
        }

        // The noise origin is the absolute top-left of the shadow canvas, for example widths[0] =
        // -size + offsetX plus the layer's left edge.
        if (dropShadow.noise > 0) {
            {
                ImageStringBlock[] tempVar9 = new ImageStringBlock[] {bmp};
                ContourFactory.addNoise(tempVar9, dropShadow.noise, layerEffects.getWidths()[0] + psdLayer.getLeft(), layerEffects.getOffsetsX()[0] + psdLayer.getTop(), layerEffects);
                bmp = tempVar9[0];
            }
        }

        // Slot 0 of the tables keeps the shadow pixels before conversion, for use by callers of
        // LayerEffects.
        layerEffects.getTables()[0] = bmp.getPixels();

        int[] tmpResult = bmp.getPixels();

        // The absolute bounds use the same origin as setLayerBounds, shifted by the layer's left
        // and top.
        RasterResult<int[], Rectangle2> buffer = new RasterResult<int[], Rectangle2>(ArrayConverter.convert(tmpResult), new Rectangle2(-dropShadow.size + offsetX + psdLayer.getLeft(), -dropShadow.size + offsetY + psdLayer.getTop(), width, height));
        // Only the part of the shadow that overlaps bounds has background pixels to extract and
        // blend with.
        Rectangle2 shadowBounds = Rectangle2.intersect(new Rectangle2(-dropShadow.size + offsetX + psdLayer.getLeft(), -dropShadow.size + offsetY + psdLayer.getTop(), width, height), bounds);
        int[] background = RasterOps.extractRegion(rgbArray, bounds, shadowBounds);
        // Blending uses the layer's tag and opacity; the returned bounds are the full shadow
        // rectangle, not the clipped one.
        RasterOps.blendRegion(buffer.getData(), buffer.getBounds(), background, shadowBounds, psdLayer.getTag(), psdLayer.getOpacity());
        return new RasterResult<int[], Rectangle2>(buffer.getData(), buffer.getBounds());
    }

    /**
     * Writes this effect's geometry into slot 0 relative to the layer origin, storing left and top
     * first and then right and bottom as left + width and top + height. Example: size 7, offsetX
     * -4 and width 114 give left -11 and right 103. It also stores the blend mode and opacity in
     * the same slot.
     */
    private static void setLayerBounds(DropShadowEffect dropShadowEffect, LayerEffects layerEffects, int width, int height, int offsetX, int offsetY) {
        int index = 0;
        int[] tempVar = layerEffects.getWidths();
        int[] tempVar2 = layerEffects.getOffsetsX();
        tempVar[index] = (-dropShadowEffect.size + offsetX);
        tempVar2[index] = (-dropShadowEffect.size + offsetY);

        layerEffects.getHeights()[index] = (tempVar[index] + width);
        layerEffects.getOffsetsY()[index] = (tempVar2[index] + height);

        layerEffects.getKeys()[index] = dropShadowEffect.blendMode;
        layerEffects.getFlags()[index] = dropShadowEffect.opacity;
    }

    @Override
    public final void writeToResource() {
        // Each item's key is turned into its position in propertyKeys, so every PropertyId must
        // equal that position. Unknown keys give -1, and TrnS at position 9 has no case, so both
        // leave their items unchanged.
        for (final DescriptorItem item : this.resource.getItems()) {
            switch (propertyKeys.indexOf(item.getKey().getValue())) {
                case PropertyIdEnabled:
                    ((BooleanValue) item).setValue(this.isEnabled());
                    break;
                case PropertyIdAngle:
                    ((UnitFloatValue) item).setValue(this.getAngle());
                    break;
                case PropertyIdDistance:
                    ((UnitFloatValue) item).setValue(this.getDistance());
                    break;
                case PropertyIdSpread:
                    ((UnitFloatValue) item).setValue(this.getSpread());
                    break;
                case PropertyIdSize:
                    ((UnitFloatValue) item).setValue(this.getSize());
                    break;
                case PropertyIdNoise:
                    ((UnitFloatValue) item).setValue(this.getNoise());
                    break;
                case PropertyIdBlendMode:
                    ((EnumValue) item).setEnumName(new DescriptorString(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects2.EffectResourceConverter.codeToBlendMode(this.getBlendMode())));
                    break;
                case PropertyIdColor:
                {
                    // The color object holds R, G and B as doubles in its first three items;
                    // masking with 0xff keeps each channel in 0–255.
                    final ObjectValue obj = (ObjectValue) item;
                    ((DoubleValue) obj.getItems()[0]).setValue(this.getColor().getR() & 0xff);
                    ((DoubleValue) obj.getItems()[1]).setValue(this.getColor().getG() & 0xff);
                    ((DoubleValue) obj.getItems()[2]).setValue(this.getColor().getB() & 0xff);
                    break;
                }
                // Converts the unsigned byte back to a percentage, for example 255 becomes 100.
                case PropertyIdOpacity:
                    ((UnitFloatValue) item).setValue((((double) (this.getOpacity() & 0xff)) / 255D) * 100D);
                    break;
                case PropertyIdAntiAlias:
                    ((BooleanValue) item).setValue(this.isAntiAlias());
                    break;
                case PropertyIdUseGlobalLight:
                    ((BooleanValue) item).setValue(this.isUseGlobalLight());
                    break;
                case PropertyIdLayerConceals:
                    ((BooleanValue) item).setValue(this.isLayerConceals());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Matches each item's key against the constants in turn and ignores keys it does not know,
     * including present and showInDialog, so those fields keep their defaults.
     */
    private void readFromResource(final ObjectValue resource) {
        for (final DescriptorItem item : resource.getItems()) {
            final String key = item.getKey().getValue();
            if (StringUtils.isEqual(key, PropertyKeyBlendMode)) {
                this.blendMode = com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects2.EffectResourceConverter.blendModeToCode((EnumValue)item);
            }
            else if (StringUtils.isEqual(key, PropertyKeyColor)) {
                this.setColor(com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.effects2.EffectResourceConverter.decodeColorSection((ObjectValue)item));
            }
            else if (StringUtils.isEqual(key, PropertyKeyOpacity)) {
                // Scales a 0–100 percentage to 0–255 with half-up rounding, for example 50 becomes
                // 128.0 before TypeHelper.toByte.
                setOpacity(TypeHelper.toByte(((UnitFloatValue) item).getValue() * 2.55D + 0.5));
            }
            else if (StringUtils.isEqual(key, PropertyKeyAngle)) {
                // Unit-float values are rounded to whole degrees or pixels; fractions are lost and
                // are not restored when written back.
                setAngle(TypeHelper.round((((UnitFloatValue) item).getValue())));
            }
            else if (StringUtils.isEqual(key, PropertyKeyDistance)) {
                setDistance(TypeHelper.round((((UnitFloatValue) item).getValue())));
            }
            else if (StringUtils.isEqual(key, PropertyKeySpread)) {
                setSpread(TypeHelper.round((((UnitFloatValue) item).getValue())));
            }
            else if (StringUtils.isEqual(key, PropertyKeySize)) {
                setSize(TypeHelper.round((((UnitFloatValue) item).getValue())));
            }
            else if (StringUtils.isEqual(key, PropertyKeyNoise)) {
                setNoise(TypeHelper.round((((UnitFloatValue) item).getValue())));
            }
            else if (StringUtils.isEqual(key, PropertyKeyAntiAlias)) {
                setAntiAlias(((BooleanValue) item).getValue());
            }
            else if (StringUtils.isEqual(key, PropertyKeyUseGlobalLight)) {
                setUseGlobalLight(((BooleanValue) item).getValue());
            }
            else if (StringUtils.isEqual(key, PropertyKeyEnabled)) {
                setEnabled(((BooleanValue) item).getValue());
            }
            else if (StringUtils.isEqual(key, PropertyKeyLayerConceals)) {
                setLayerConceals(((BooleanValue) item).getValue());
            }
            else if (StringUtils.isEqual(key, PropertyKeyTransferSpec)) {
                // The TrnS object holds one or more Crv lists of curve points, and each list
                // rebuilds the transfer curve.
                final DescriptorItem[] curves = ((ObjectValue) item).getItems();
                byte[] original = new byte[256];
                byte[] inputs = new byte[256];
                byte[] flags = new byte[256];
                int index = 0;
                for (int i = 0; i < curves.length; i++)
                {
                    if (StringUtils.isEqual(curves[i].getKey().getValue(), PropertyKeyCurve))
                    {
                        final DescriptorItem[] values = ((ListValue) curves[i]).getItems();
                        // At most 256 points are read; any further entries in the list are
                        // ignored.
                        final int pointCount = Math.min(values.length, original.length);
                        for (int j = 0; j < pointCount; j++)
                        {
                            // Each slot is reset first, so entries that are not CrPt objects leave
                            // zeros at their position j.
                            original[j] = 0;
                            inputs[j] = 0;
                            flags[j] = 0;
                            if (TypeHelper.isInstance(values[j], ObjectValue.class))
                            {
                                final ObjectValue o = (ObjectValue) values[j];
                                // Only CrPt objects increase index, which is passed to
                                // applyCurvePoints as the point count.
                                if (StringUtils.isEqual(o.getClassId().getValue(), PropertyKeyCurveType))
                                {
                                    index++;
                                    for (final DescriptorItem cItem : o.getItems()) {
                                        final String cKey = cItem.getKey().getValue();
                                        if (StringUtils.isEqual(cKey, PropertyKeyHorizontal)) {
                                            original[j] = TypeHelper.toByte(((DoubleValue) cItem).getValue());
                                        }
                                        else if (StringUtils.isEqual(cKey, PropertyKeyVertical)) {
                                            inputs[j] = TypeHelper.toByte(((DoubleValue) cItem).getValue());
                                        }
                                        else if (StringUtils.isEqual(cKey, PropertyKeySmooth)) {
                                            // A smooth (Cnty) value of true is stored as flag 0
                                            // and false as flag 1.
                                            flags[j] = (byte)(1 - (((BooleanValue) cItem).getValue() ? (byte) 1 : (byte) 0));
                                        }
                                    }
                                }
                            }
                        }
                        {
                            // applyCurvePoints receives the current table through a one-element
                            // array and may replace it, so the result is stored back through the
                            // setter.
                            byte[] tempVar = getTransferCurve();
                            byte[][] tempVar_ref = new byte[][] {tempVar};
                            ColorSpaceBlock.applyCurvePoints(tempVar_ref, index, original, inputs, flags);
                            this.setTransferCurve(tempVar_ref[0]);
                        }
                    }
                }
            }
        }
    }

    /**
     * The order of this list defines the PropertyId values that writeToResource switches on.
     */
    public static final FontFormatList propertyKeys = new FontFormatList(new String[] {
            DropShadowEffect.PropertyKeyEnabled,
            DropShadowEffect.PropertyKeyAngle,
            DropShadowEffect.PropertyKeyDistance,
            DropShadowEffect.PropertyKeySpread,
            DropShadowEffect.PropertyKeySize,
            DropShadowEffect.PropertyKeyNoise,
            DropShadowEffect.PropertyKeyAntiAlias,
            DropShadowEffect.PropertyKeyUseGlobalLight,
            DropShadowEffect.PropertyKeyLayerConceals,
            DropShadowEffect.PropertyKeyTransferSpec,
            DropShadowEffect.PropertyKeyBlendMode,
            DropShadowEffect.PropertyKeyColor,
            DropShadowEffect.PropertyKeyOpacity
    });

    /**
     * Each id equals its key's position in propertyKeys; position 9 (TrnS) has no id.
     */
    private static final int PropertyIdEnabled = 0;
    private static final int PropertyIdAngle = 1;
    private static final int PropertyIdDistance = 2;
    private static final int PropertyIdSpread = 3;
    private static final int PropertyIdSize = 4;
    private static final int PropertyIdNoise = 5;
    private static final int PropertyIdAntiAlias = 6;
    private static final int PropertyIdUseGlobalLight = 7;
    private static final int PropertyIdLayerConceals = 8;
    private static final int PropertyIdBlendMode = 10;
    private static final int PropertyIdColor = 11;
    private static final int PropertyIdOpacity = 12;
    /**
     * Descriptor keys for the effect's top-level items, compared as exact strings.
     */
    private static final String PropertyKeyEnabled = "enab";
    private static final String PropertyKeyAngle = "lagl";
    private static final String PropertyKeyDistance = "Dstn";
    private static final String PropertyKeySpread = "Ckmt";
    private static final String PropertyKeySize = "blur";
    private static final String PropertyKeyNoise = "Nose";
    private static final String PropertyKeyAntiAlias = "AntA";
    private static final String PropertyKeyUseGlobalLight = "uglg";
    private static final String PropertyKeyLayerConceals = "layerConceals";
    private static final String PropertyKeyTransferSpec = "TrnS";
    private static final String PropertyKeyBlendMode = "Md  ";
    private static final String PropertyKeyColor = "Clr ";
    private static final String PropertyKeyOpacity = "Opct";
    /**
     * Keys found only inside the TrnS curve object: the curve list, its point class and each
     * point's coordinates and smooth flag.
     */
    private static final String PropertyKeyCurve = "Crv ";
    private static final String PropertyKeyCurveType = "CrPt";
    private static final String PropertyKeyHorizontal = "Hrzn";
    private static final String PropertyKeyVertical = "Vrtc";
    private static final String PropertyKeySmooth = "Cnty";
    static final double[][] interpolationKernel = new double[][] {
            new double[] {-0.5, 1.5, -1.5, 0.5},
            new double[] {1, -2.5, 2, -0.5},
            new double[] {-0.5, 0, 0.5, 0},
            new double[] {0, 1, 0, 0}
    };
}
