/*
 * Reads a drop shadow's settings from a layer-effect descriptor, renders the shadow for a layer,
 * and writes the settings back into the same descriptor. The constructor keeps the descriptor and
 * parses it with readProperties, and writeToDescriptor later updates that descriptor's existing
 * children from the fields. apply builds a shadow buffer that is larger than the layer by the blur
 * radius on every side and shifted by distance and angle. It runs the buffer through BlurHelper
 * passes and the transfer curve that TransferCurveBuilder built, then records bounds, blend key,
 * opacity and pixels in slot 0 of the RenderState. Apart from the enabled check, apply reads its
 * settings from the effect stored in that slot, not from this instance.
 */
package com.belvovio.signature.internal.effects;

import com.belvovio.signature.internal.lib.imaging.drawing.Color2;
import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.lib.imaging.drawing.system.exceptions.InvalidStructureException;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.formats2.PsdImage;
import com.belvovio.signature.internal.gradient.PsdColorDescriptors;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.imaging2.ArrayCopies;
import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.BooleanItem;
import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.DescriptorObject;
import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.DoubleItem;
import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.DoubleValue;
import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.EnumItem;
import com.belvovio.signature.internal.imaging.codec.core.runtime.descriptors.ListItem;
import com.belvovio.signature.internal.c.a.a.g.linkdata.ClassIdentifier;
import com.belvovio.signature.internal.c.a.a.g.linkdata.KeyedResource;
import com.belvovio.signature.internal.c.a.a.g.linkdata.RenderState;
import com.belvovio.signature.internal.c.a.a.g.psd.PsdLayer;
import com.belvovio.signature.internal.c.a.a.g.raster2.Pair;
import com.belvovio.signature.internal.c.a.a.g.raster2.PixelOps;

import java.util.Arrays;

public class DropShadowEffect implements LayerEffect
{
    @Override
    public final boolean isEnabled()
    {
        return this.enabled;
    }

    @Override
    public final long getBlendMode()
    {
        return this.blendMode;
    }

    /**
     * Passes shadowColor to writeTo.copyTo; readProperties calls this with the color it parsed
     * from the Clr descriptor.
     */
    public final void copyColorTo(Color2 writeTo)
    {
        writeTo.copyTo(this.shadowColor);
    }

    @Override
    public final byte getOpacity()
    {
        return this.opacity;
    }

    /**
     * Returns the field itself; readProperties hands this same array to TransferCurveBuilder,
     * which fills it in place.
     */
    public final byte[] getTransferCurve()
    {
        return this.transferCurve;
    }

    /**
     * Descriptor keys in the order writeToDescriptor switches on: a key's position here is its
     * case number, so reordering entries changes which field each child receives.
     */
    public static final KeywordTable propertyKeys = new KeywordTable("enab", "lagl", "Dstn", "Ckmt", "blur", "Nose", "AntA", "uglg", "layerConceals", "TrnS", "Md  ", "Clr ", "Opct");
    /**
     * Stays true when the descriptor has no enab key; layerConceals behaves the same way.
     */
    private boolean enabled = true;
    /**
     * Key produced by PsdColorDescriptors.blendModeToKey from the Md descriptor; setLayerBounds
     * copies it into the render state.
     */
    private long blendMode;

    private final Color2 shadowColor = new Color2();
    private final Color2 scratchColor = new Color2();

    /**
     * Alpha 0..255 held in a signed byte, so every read masks it with & 0xFF; the descriptor
     * stores it as a percentage.
     */
    private byte opacity;
    /**
     * Light angle in degrees, used by apply only when useGlobalLight is false.
     */
    private int angle;
    private boolean useGlobalLight;
    private int distance;
    /**
     * Percentage of blurRadius that apply turns into the hard choke part of the spread.
     */
    private int spread;
    /**
     * Also the margin added on each side of the shadow buffer.
     */
    private int blurRadius;
    /**
     * Tone lookup for the shadow mask; it starts as all zeros and is rebuilt only when a TrnS
     * curve has at least one CrPt point.
     */
    private byte[] transferCurve = new byte[256];
    private boolean antiAliased;
    /**
     * Noise amount; apply adds noise only when it is above zero.
     */
    private int noise;
    private boolean layerConceals = true;
    /**
     * The descriptor that the constructor parsed, kept so writeToDescriptor can write the fields
     * back into its children.
     */
    private final DescriptorObject effectsGroup;

    @Override
    public final int getTypeId()
    {
        // Reports type id 0; apply and setLayerBounds also use slot 0 of the RenderState arrays.
        return 0;
    }

    public DropShadowEffect(KeyedResource descriptorAsResource)
    {
        // The cast throws ClassCastException if the resource is not a DescriptorObject;
        // readProperties then sets every field found before the object is used.
        this.effectsGroup = (DescriptorObject) descriptorAsResource;

        readProperties(this.effectsGroup);
    }


    /**
     * Catmull-Rom basis with tension 0.5: multiplied by four control points, it gives a segment's
     * cubic coefficients from t^3 down to the constant term. TransferCurveBuilder.fillCurveSegment
     * uses it.
     */
    static final double[][] catmullRomMatrix = new double[][] { new double[] { -0.5, 1.5, -1.5, 0.5 }, new double[] { 1, -2.5, 2, -0.5 }, new double[] { -0.5, 0, 0.5, 0 }, new double[] { 0, 1, 0, 0 } };

    @Override
    public final Pair<int[], Rectangle2> apply(int[] pixels, RenderState stateInfo, Rectangle2 layerRect, Point2 layerPosition, Point2 layerWorldPosition, PsdLayer layer)
    {
        // A disabled effect returns the input pixels and rectangle unchanged and leaves the render
        // state alone.
        if (!this.enabled)
        {
            return new Pair<int[], Rectangle2>(pixels, layerRect);
        }

        // Settings come from the effect held in render-state slot 0, so that slot must hold a
        // DropShadowEffect; an empty slot throws and any other type fails the cast.
        LayerEffect item = stateInfo.getEffect(0);
        if (item == null)
        {
            throw new InvalidStructureException("DropShadow effect resource is not already implemented");
        }

        DropShadowEffect effect = (DropShadowEffect) item;

        // Shadow color with the effect opacity as alpha
        Color2 shadowColor = Color2.withAlpha(effect.opacity & 0xFF, effect.shadowColor);

        PixelBuffer stroke = new PixelBuffer();
        PixelBuffer shadow = new PixelBuffer();
        PixelBuffer[] shadowBuffers = new PixelBuffer[]{shadow};

        // Calculate distance with angle
        int resolution;
        // With global light on, the document's getResolution value is used as the angle; otherwise
        // the effect's own angle is used.
        if (effect.useGlobalLight)
        {
            PsdImage docInfo = (PsdImage) layer.getDocument();
            resolution = docInfo.getResolution();
        }
        else
        {
            resolution = effect.angle;
        }

        // calculate offsets for the shadow
        int offsetX = -TypeUtils.round(effect.distance * MathHelper.cos(3.14159265358979323846 * (resolution / 180.0)) + 0.5);
        int offsetY = TypeUtils.round(effect.distance * MathHelper.sin(3.14159265358979323846 * (resolution / 180.0)) + 0.5);

        // The buffer extends blurRadius past the layer on each side, so a 100x50 layer with blur 5
        // needs 110x60; longs keep the sum from overflowing.
        long widthValue = (long) layer.getWidth4() + 2L * effect.blurRadius;
        long heightValue = (long) layer.getHeight4() + 2L * effect.blurRadius;
        // Rejects negative sizes and any width times height above Integer.MAX_VALUE; the check
        // divides instead of multiplying, so the product cannot overflow before the array is
        // allocated.
        if (widthValue < 0 || heightValue < 0 || (heightValue != 0 && widthValue > Integer.MAX_VALUE / heightValue))
        {
            throw new InvalidStructureException("DropShadow effect size is out of range");
        }

        int width = (int) widthValue;
        int height = (int) heightValue;

        // Bounds go into the render state before any pixel work. With the 110x60 example, blur 5
        // and offsetX -8, the left edge is -13 and the right edge is 97.
        setLayerBounds(effect, stateInfo, width, height, offsetX, offsetY);

        final int ft = shadowColor.toArgb();
        int[] shadowPixels = new int[width * height];

        // Slot 0 also records the buffer size.
        stateInfo.widths()[0] = width;
        stateInfo.heights()[0] = height;

        // The buffer starts filled with the shadow color at effect opacity before the layer's
        // coverage is applied.
        Arrays.fill(shadowPixels, ft);

        // prepare a PixelBuffer for the layer content
        stroke.setWidth(layer.getWidth4());
        stroke.setHeight(layer.getHeight4());

        // Only the part of the layer bounds that overlaps layerRect is taken from pixels; the rest
        // of layerPixels stays zero.
        Rectangle2 intersection = Rectangle2.intersect(new Rectangle2(layer.getLeft(), layer.getTop(), layer.getWidth4(), layer.getHeight4()), layerRect);
        final int[] layerPixels = new int[layer.getWidth4() * layer.getHeight4()];

        PixelOps.copyArea(layerPixels, intersection, pixels, layerRect);

        stroke.setPixels(layerPixels);

        shadow.setWidth(width);
        shadow.setHeight(height);
        shadow.setPixels(shadowPixels);

        // With no blur, the color is filled and the layer blended straight into the shadow.
        // Otherwise the layer is blurred into the shadow buffer, with blurRadius passed for both
        // radius arguments, and the color is laid over it.
        if (effect.blurRadius == 0)
        {
            BlurHelper.fillColor(shadowBuffers, shadowColor);
            BlurHelper.blendPixels(shadowBuffers, stroke);
        }
        else
        {
            BlurHelper.blurInto(shadowBuffers, stroke, effect.blurRadius, effect.blurRadius);
            BlurHelper.overlayColor(shadowBuffers, shadowColor);
        }


        // Spread is a percentage of the blur radius, split into a choke part and a soft remainder
        // and rounded half up. Example: spread 25 and blur 8 give choke (200 + 50) / 100 = 2 and
        // soft 6. Spread 0 skips the choke pass, and spread 100 skips the soft pass.
        int choke = (effect.spread * effect.blurRadius + 50) / 100;
        int soft = effect.blurRadius - choke;

        if (choke != 0)
        {
            BlurHelper.spread(shadowBuffers, choke);
            BlurHelper.invert(shadowBuffers, true);
        }

        if (soft != 0)
        {
            BlurHelper.spread(shadowBuffers, soft);
        }


        // Runs after both spread passes and before noise.
        BlurHelper.applyTransferCurve(shadowBuffers, effect.getTransferCurve(), effect.antiAliased, true);

        PixelBuffer pixelBuffer = shadowBuffers[0];

        // Noise is placed by the shadow's absolute origin, the slot-0 offset plus the layer
        // position. The buffer is read back from the array afterwards because the helpers work
        // through shadowBuffers.
        if (effect.noise > 0)
        {
            BlurHelper.addNoise(shadowBuffers, effect.noise, stateInfo.lefts()[0] + layer.getLeft(), stateInfo.tops()[0] + layer.getTop(), stateInfo);
            pixelBuffer = shadowBuffers[0];
        }

        // Slot 0 keeps the buffer's own array. The caller gets ArrayCopies.copyIntsAlt of it, with
        // the shadow rectangle in layer-position terms: layer position plus offset minus
        // blurRadius.
        stateInfo.pixelArrays()[0] = pixelBuffer.getPixels();
        int[] resultPixels = pixelBuffer.getPixels();
        return new Pair<int[], Rectangle2>(ArrayCopies.copyIntsAlt(resultPixels), new Rectangle2(-effect.blurRadius + offsetX + layer.getLeft(), -effect.blurRadius + offsetY + layer.getTop(), width, height));
    }

    @Override
    public final void writeToDescriptor()
    {
        // Only children already in the descriptor are updated and none are added; keys with no
        // case here, including TrnS at index 9, keep their stored values.
        for (KeyedResource child : this.effectsGroup.getChildren())
        {
            // Get the right item type
            switch (propertyKeys.indexOf(child.getKeyName().getName()))
            {
                case 0:   // enabled
                    BooleanItem itm0 = (BooleanItem) child;
                    itm0.setValue(this.enabled);
                    break;

                // Integer fields are written as the rounded values readProperties stored, so
                // fractional source values come back whole.
                case 1:    // angle
                    DoubleValue itm1 = (DoubleValue) child;
                    itm1.setValue(this.angle);
                    break;

                case 2:    // distance
                    DoubleValue itm2 = (DoubleValue) child;
                    itm2.setValue(this.distance);
                    break;

                case 3:    // spread
                    DoubleValue itm3 = (DoubleValue) child;
                    itm3.setValue(this.spread);
                    break;

                case 4:    // blur
                    DoubleValue itm4 = (DoubleValue) child;
                    itm4.setValue(this.blurRadius);
                    break;

                case 5:    // noise
                    DoubleValue itm5 = (DoubleValue) child;
                    itm5.setValue(this.noise);
                    break;

                case 6:    // AntA
                    BooleanItem itm6 = (BooleanItem) child;
                    itm6.setValue(this.antiAliased);
                    break;

                case 7:    // useGlobalLight
                    BooleanItem itm7 = (BooleanItem) child;
                    itm7.setValue(this.useGlobalLight);
                    break;

                case 8:    // layerConceals
                    BooleanItem itm8 = (BooleanItem) child;
                    itm8.setValue(this.layerConceals);
                    break;

                case 10:    // blendMode
                    EnumItem itm9 = (EnumItem) child;
                    // The stored key is turned back into a class identifier through
                    // keyToBlendMode.
                    itm9.setValue(new ClassIdentifier(PsdColorDescriptors.keyToBlendMode(this.blendMode)));
                    break;

                case 11:    // shadow color
                    // The first three children of the color descriptor receive red, green and
                    // blue, each masked to 0..255.
                    DescriptorObject itm10 = (DescriptorObject) child;
                    ((DoubleItem)itm10.getChildren()[0]).setValue((this.shadowColor.getR() & 0xFF));
                    ((DoubleItem)itm10.getChildren()[1]).setValue((this.shadowColor.getG() & 0xFF));
                    ((DoubleItem)itm10.getChildren()[2]).setValue((this.shadowColor.getB() & 0xFF));
                    break;

                case 12:   // opacity
                    // percentage value
                    DoubleValue itm12 = (DoubleValue) child;
                    // Byte opacity back to a percentage: 255 gives 100.0 and 128 gives about 50.2.
                    itm12.setValue((this.opacity & 0xFF) / 255.0 * 100.0);
                    break;
            }
        }
    }

    /**
     * Left and top are relative to the layer origin, shifted by the blur margin and the light
     * offset; right and bottom follow from the buffer size.
     */
    private static void setLayerBounds(DropShadowEffect effect, RenderState stateInfo, int width, int height, int offsetX, int offsetY)
    {
        // record the shadow bounds and blending in the render state
        int location = 0;
        int[] lefts = stateInfo.lefts();
        int[] tops = stateInfo.tops();
        lefts[location] = -effect.blurRadius + offsetX;
        tops[location] = -effect.blurRadius + offsetY;
        stateInfo.rights()[location] = lefts[location] + width;
        stateInfo.bottoms()[location] = tops[location] + height;
        stateInfo.blendKeys()[location] = effect.blendMode;
        stateInfo.opacities()[location] = effect.opacity;
    }

    /**
     * Each child is matched by key name: unknown keys are skipped, a repeated key overwrites the
     * earlier value, and numeric values are rounded to int.
     */
    private void readProperties(DescriptorObject effectsGroup)
    {
        for (KeyedResource itm : effectsGroup.getChildren())
        {
            String name = itm.getKeyName().getName();

            if (StringUtils.keyEquals(name, "Md  "))
            {
                EnumItem eItm = (EnumItem)itm;
                this.blendMode = PsdColorDescriptors.blendModeToKey(eItm);
            }
            else if (StringUtils.keyEquals(name, "Clr "))
            {
                DescriptorObject descriptor = (DescriptorObject)itm;
                this.copyColorTo(PsdColorDescriptors.readColor(descriptor));
            }
            else if (StringUtils.keyEquals(name, "Opct"))
            {
                //opacity is encoded with a range of 0 to 100
                DoubleValue dItm = (DoubleValue) itm;
                // Scales percent 0..100 to 0..255 with half-up rounding: 50 gives 128.0, which is
                // held in the byte and read back with & 0xFF.
                this.opacity = TypeUtils.toByte(((dItm.getValue() * 2.55) + 0.5));
            }
            else if (StringUtils.keyEquals(name, "lagl"))
            {
                DoubleValue dItm = (DoubleValue) itm;
                this.angle = TypeUtils.round(dItm.getValue());
            }
            else if (StringUtils.keyEquals(name, "Dstn"))
            {
                DoubleValue dItm = (DoubleValue) itm;
                this.distance = TypeUtils.round(dItm.getValue());
            }
            else if (StringUtils.keyEquals(name, "Ckmt"))
            {
                DoubleValue dItm = (DoubleValue) itm;
                this.spread = TypeUtils.round(dItm.getValue());
            }
            else if (StringUtils.keyEquals(name, "blur"))
            {
                DoubleValue dItm = (DoubleValue) itm;
                this.blurRadius = TypeUtils.round(dItm.getValue());
            }
            else if (StringUtils.keyEquals(name, "Nose"))
            {
                DoubleValue dItm = (DoubleValue) itm;
                this.noise = TypeUtils.round(dItm.getValue());
            }
            else if (StringUtils.keyEquals(name, "AntA"))
            {
                BooleanItem bItm = (BooleanItem) itm;
                this.antiAliased = bItm.getValue();
            }
            else if (StringUtils.keyEquals(name, "uglg"))
            {
                BooleanItem bItm = (BooleanItem) itm;
                this.useGlobalLight = bItm.getValue();
            }
            else if (StringUtils.keyEquals(name, "enab"))
            {
                BooleanItem bItm = (BooleanItem) itm;
                this.enabled = bItm.getValue();
            }
            else if (StringUtils.keyEquals(name, "layerConceals"))
            {
                BooleanItem bItm = (BooleanItem) itm;
                this.layerConceals = bItm.getValue();
            }
            else if (StringUtils.keyEquals(name, "TrnS"))
            {
                // build the transfer curve for this effect
                DescriptorObject transferSettings = (DescriptorObject)itm;
                KeyedResource[] superset = transferSettings.getChildren();

                // Per-point x, y and smooth flag, indexed by position in the Crv list.
                byte[] oTransferCurveX = new byte[256];
                byte[] oTransferCurveY = new byte[256];
                byte[] oCurveSmooth = new byte[256];
                int point_count = 0;

                for (int i = 0; i < superset.length; i++)
                {
                    if (StringUtils.keyEquals(superset[i].getKeyName().getName(), "Crv "))
                    {
                        ListItem objects = (ListItem)superset[i];
                        KeyedResource[] values = objects.getItems();
                        // Caps the list at 256 entries so j stays inside the point arrays.
                        int valueCount = Math.min(values.length, oTransferCurveX.length);
                        for (int j = 0; j < valueCount; j++)
                        {                            
                            // clear out old values
                            oTransferCurveX[j] = oTransferCurveY[j] = oCurveSmooth[j] = 0;
                            if (TypeUtils.isInstance(values[j], DescriptorObject.class))
                            {
                                DescriptorObject dObj = (DescriptorObject)values[j];
                                if (StringUtils.keyEquals(dObj.getClassId().getName(), "CrPt"))
                                {
                                    point_count++;
                                    KeyedResource[] dObjValues = dObj.getChildren();
                                    for (int k = 0; k < dObjValues.length; k++)                                   
                                    {
                                        String tName = dObjValues[k].getKeyName().getName();
                                        if (StringUtils.keyEquals(tName, "Hrzn"))
                                        {
                                            oTransferCurveX[j] = (TypeUtils.toByte(((DoubleItem) dObjValues[k]).getValue()));
                                        }
                                        else if (StringUtils.keyEquals(tName, "Vrtc"))
                                        {
                                            oTransferCurveY[j] = TypeUtils.toByte(((DoubleItem) dObjValues[k]).getValue());
                                        }
                                        else if (StringUtils.keyEquals(tName, "Cnty"))
                                        {
                                            // The smooth flag is 1 when Cnty is false and 0 when
                                            // it is true; fillCurveSegment treats 1 as a corner.
                                            oCurveSmooth[j] = (byte) (1 - (((BooleanItem) dObjValues[k]).getValue() ? 1 : 0));
                                        }
                                    }
                                }
                            }
                        }

                        // Use x and y to construct a lookup table
                        if (point_count == 0)
                        {
                            // With no CrPt points the previous table is kept.
                            continue;
                        }
                        // The existing array is filled in place through a one-element wrapper.
                        byte[] tst = this.getTransferCurve();
                        TransferCurveBuilder.buildTransferCurve(new byte[][]{tst},point_count, oTransferCurveX, oTransferCurveY, oCurveSmooth);
                        this.transferCurve = tst;
                    }
                }
            }
        }
    }
}
