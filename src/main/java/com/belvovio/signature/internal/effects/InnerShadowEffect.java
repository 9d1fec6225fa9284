/*
 * Models an inner-shadow layer effect: the constructor loads its settings from a descriptor, apply
 * renders the shadow into a layer-sized pixel array, and writeToDescriptor pushes edited settings
 * back into the same descriptor items. Rendering takes its settings from the InnerShadowEffect
 * held in slot 7 of the RenderState resources, and writes bounds, blend mode, opacity and the mask
 * into slot 7 of the state's arrays, matching type id 7. The contour field is a 256-entry table
 * built from the descriptor's curve points and applied to the blurred shadow.
 */
package com.belvovio.signature.internal.effects;

import com.belvovio.signature.internal.c.a.a.g.exceptions3.CodecException;
import com.belvovio.signature.internal.engine.imaging.core.graphics.exceptions.NotSupportedException3;
import com.belvovio.signature.internal.c.a.a.g.formats2.PsdImage;
import com.belvovio.signature.internal.c.a.a.g.holders.KeywordTable;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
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
import com.belvovio.signature.internal.engine.imaging.core.base.errors.InvalidStructureException;
import com.belvovio.signature.internal.engine.imaging.core.Color2;
import com.belvovio.signature.internal.drawing.text.Point2;
import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.gradient.PsdColorDescriptors;

import java.util.Arrays;

public class InnerShadowEffect implements LayerEffect {
    private final DescriptorObject descriptor;
    private boolean enabled = true;
    private long blendMode;
    private final Color2 color = new Color2();
    /**
     * Passes this effect's color as the target of value.copyTo; readDescriptor loads the parsed
     * Clr color through it.
     */
    public final void copyColorTo(Color2 value) {
        value.copyTo(color);
    }
    private final Color2 secondaryColor = new Color2();
    private byte opacity;
    @Override
    public final byte getOpacity() {
        return opacity;
    }
    private int angle;
    /**
     * Accepts -179 through 180 inclusive; readDescriptor goes through this setter, so a descriptor
     * angle outside that range makes construction fail with CodecException.
     */
    public final void setAngle(int value) {
        if (value < -179 || value > 180)
            throw new CodecException("Angle must be specified in degrees from -179 to 180");
        angle = value;
    }
    private boolean useGlobalLight;
    private int distance;
    private int spread;
    public final void setSpread(int value) {
        if (value < 0 || value > 100)
            throw new CodecException("Spread must be specified as percentage in range from 0 to 100");
        spread = value;
    }
    private int size;
    /**
     * A 256-byte table that starts all zero and is replaced when a TrnS curve is read.
     */
    private byte[] contour = new byte[256];
    public final byte[] getContour() { return contour; }
    private boolean antiAliased;
    private int noise;
    public final void setNoise(int value) {
        if (value < 0 || value > 100)
            throw new CodecException("Noise must be specified as percentage in range from 0 to 100");
        noise = value;
    }
    private boolean present;
    private boolean showInDialog;
    /**
     * The cast requires a DescriptorObject; any other KeyedResource throws ClassCastException
     * before anything is read.
     */
    public InnerShadowEffect(KeyedResource descriptor) {
        this.descriptor = (DescriptorObject)descriptor;
        readDescriptor(this.descriptor);
    }

    @Override
    public final boolean isEnabled() {
        return enabled;
    }

    @Override
    public final long getBlendMode() {
        return blendMode;
    }

    @Override
    public final int getTypeId() {
        // Same code as InnerShadow in EffectType and the slot index used throughout apply.
        return 7;
    }
    /**
     * Each key's position is its case number in writeToDescriptor; index 9, TrnS, has no case
     * there, so the contour is not written back.
     */
    private static final KeywordTable KEYS = new KeywordTable("enab", "lagl", "Dstn", "Ckmt", "blur", "Nose", "AntA", "uglg", "layerConceals", "TrnS", "Md  ", "Clr ", "Opct");
    @Override
    public final Pair<int[], Rectangle2> apply(int[] drawColors, RenderState state, Rectangle2 maskRect, Point2 loc, Point2 adjustedLoc, PsdLayer layer) {
        // A disabled effect returns the input pixels and rectangle as they are, without touching
        // the render state.
        if (!enabled)
            return new Pair(drawColors, maskRect);
        // Settings come from the state's slot-7 resource, not from this instance; only the color
        // passed to composeAt below is this instance's own.
        InnerShadowEffect effect = TypeUtils.<InnerShadowEffect>castTo(state.getResource(7), InnerShadowEffect.class);
        if (effect == null)
            throw new InvalidStructureException("InnerShadow effect resource is not implemented yet");
        PixelBuffer colors = new PixelBuffer();
        PixelBuffer innerShadowColors = new PixelBuffer();
        PixelBuffer maskColors = new PixelBuffer();
        int globalAngle;
        // With global light, the angle is taken from the document's getResolution value instead of
        // the effect's own angle.
        if (effect.useGlobalLight)
            globalAngle = ((PsdImage)layer.getDocument()).getResolution();
        else
            globalAngle = effect.angle;
        // X is negated and Y is not: at 0 degrees cos is 1 and sin is 0, so a distance of 10 gives
        // offsetX = -round(10.5) and offsetY = round(0.5).
        int offsetX = -TypeUtils.round(effect.distance * MathHelper.cos(Math.PI * (globalAngle / 180.0)) + 0.5);
        int offsetY = TypeUtils.round(effect.distance * MathHelper.sin(Math.PI * (globalAngle / 180.0)) + 0.5);
        int paddingLeft = effect.size + offsetX;
        int paddingTop = effect.size + offsetY;
        // This is the full shadow-buffer width: layer width plus size on both sides plus the X
        // offset. Width 100, size 5 and offsetX -3 give paddingLeft 2 and 107 here.
        int paddingRight = layer.getWidth4() + effect.size + paddingLeft;
        int paddingBottom = layer.getHeight4() + effect.size + paddingTop;
        // Slot-7 bounds are written here, before the empty-intersection return below, so they
        // change even when nothing is drawn.
        InnerShadowEffect.prepareRenderState(effect, state, paddingRight, paddingBottom);
        int[] innerShadow = new int[paddingRight * paddingBottom];
        int colorValue = effect.color.toArgb();
        if (colorValue != 0)
            Arrays.fill(innerShadow, colorValue);
        colors.setWidth(layer.getWidth4());
        colors.setHeight(layer.getHeight4());
        // Only the part of the layer inside maskRect is used; when the two do not overlap, the
        // input is returned unchanged.
        Rectangle2 r = Rectangle2.intersect(new Rectangle2(layer.getLeft(), layer.getTop(), layer.getWidth4(), layer.getHeight4()), maskRect);
        if (r.isEmpty())
            return new Pair(drawColors, maskRect);
        int[] pixels = new int[layer.getWidth4() * layer.getHeight4()];
        // Copies region r of drawColors, laid out by maskRect, into the layer-sized pixels array.
        PixelOps.copyArea(pixels, r, drawColors, maskRect);
        colors.setPixels(TypeUtils.cast(pixels, int[].class));
        int[] maskPixels = new int[layer.getWidth4() * layer.getHeight4()];
        maskColors.setWidth(layer.getWidth4());
        maskColors.setHeight(layer.getHeight4());
        maskColors.setPixels(TypeUtils.cast(maskPixels, int[].class));
        innerShadowColors.setWidth(paddingRight);
        innerShadowColors.setHeight(paddingBottom);
        innerShadowColors.setPixels(innerShadow);
        // The BlurHelper steps take a one-element array so they can replace the buffer; the result
        // is read back from element 0 after each call.
        PixelBuffer[] bePre = new PixelBuffer[]{maskColors};
        BlurHelper.fill(bePre, effect.color);
        BlurHelper.copyInto(bePre, colors);
        maskColors = bePre[0];
        PixelBuffer[] farthestPixels = new PixelBuffer[]{innerShadowColors};
        // Places the mask into the padded shadow buffer at the left and top padding, which include
        // the light offset.
        BlurHelper.composeAt(farthestPixels, maskColors, paddingLeft, paddingTop, color);
        innerShadowColors = farthestPixels[0];
        // Spread is a percentage of size, rounded to nearest: spread 25 with size 10 gives (250 +
        // 50) / 100 = 3 for choke, leaving 7 for blur.
        int choke = (effect.spread * effect.size + 50) / 100;
        int blur = effect.size - choke;
        PixelBuffer[] shadowStage = new PixelBuffer[]{innerShadowColors};
        // Each pass runs only for a nonzero radius; the choke pass blurs and inverts before the
        // remaining blur, and the contour table is applied last.
        if (choke != 0) {
            BlurHelper.blur(shadowStage, choke);
            BlurHelper.invert(shadowStage, true);
        }
        if (blur != 0)
            BlurHelper.blur(shadowStage, blur);
        BlurHelper.applyContour(shadowStage, effect.getContour(), effect.antiAliased, true);
        innerShadowColors = shadowStage[0];
        PixelBuffer background = innerShadowColors;
        if (effect.noise > 0) {
            PixelBuffer[] pixelBuffers = new PixelBuffer[]{background};
            // The noise position is the slot-7 origin, set to 0 above, plus the layer's left and
            // top.
            BlurHelper.addNoise(pixelBuffers, effect.noise, state.getLefts()[7] + layer.getLeft(), state.getTops()[7] + layer.getTop(), state);
            background = pixelBuffers[0];
            innerShadowColors = background;
        }
        BlurHelper.composite(maskColors, background, effect.size, effect.size);
        // The slot holds this same array, so the alpha scaling below also shows through it.
        state.getMasks()[7] = maskPixels;
        // Scale the shadow alpha by the layer's own alpha, keeping the shadow color.
        for (int i = 0; i < pixels.length; i++) {
            // Both alphas run 0 to 255: a layer alpha of 128 with a shadow alpha of 128 gives
            // 16384 / 255 = 64, and a fully transparent layer pixel gives 0.
            int alpha = (pixels[i] >> 24 & 255) * (maskPixels[i] >> 24 & 255) / 255;
            maskPixels[i] = maskPixels[i] & 0xFFFFFF | alpha << 24;
        }
        return new Pair(maskPixels, r);
    }

    @Override
    public final void writeToDescriptor() {
        // Writes only into items the descriptor already has, matched by key; keys absent from it
        // are not added.
        for (KeyedResource item : descriptor.getItems()) {
            switch (KEYS.indexOf(item.getKeyName().getName())) {
                case 0:
                    ((BooleanItem)item).setValue(enabled);
                    break;
                case 1:
                    ((DoubleValue)item).setValue(angle);
                    break;
                case 2:
                    ((DoubleValue)item).setValue(distance);
                    break;
                case 3:
                    ((DoubleValue)item).setValue(spread);
                    break;
                case 4:
                    ((DoubleValue)item).setValue(size);
                    break;
                case 5:
                    ((DoubleValue)item).setValue(noise);
                    break;
                case 6:
                    ((BooleanItem)item).setValue(antiAliased);
                    break;
                case 7:
                    ((BooleanItem)item).setValue(useGlobalLight);
                    break;
                case 8:
                    // layerConceals is refused here, as in readDescriptor.
                    throw new NotSupportedException3();
                case 10:
                    ((EnumItem)item).setValue(new ClassIdentifier(PsdColorDescriptors.keyToBlendMode(blendMode)));
                    break;
                case 11:
                    // Assumes the color descriptor lists its red, green and blue items first, in
                    // that order; & 255 reads each signed byte as 0 to 255.
                    DescriptorObject colorDesc = (DescriptorObject)item;
                    ((DoubleItem)colorDesc.getItems()[0]).setValue(color.getR() & 255);
                    ((DoubleItem)colorDesc.getItems()[1]).setValue(color.getG() & 255);
                    ((DoubleItem)colorDesc.getItems()[2]).setValue(color.getB() & 255);
                    break;
                case 12:
                    ((DoubleValue)item).setValue((double)(opacity & 255) / 255.0 * 100.0);
                    break;
            }
        }
    }
    /**
     * Places slot 7 at the origin, so right and bottom equal width and height, and records the
     * effect's blend mode and opacity there.
     */
    private static void prepareRenderState(InnerShadowEffect effect, RenderState state, int width, int height) {
        state.getLefts()[7] = 0;
        state.getTops()[7] = 0;
        state.getRights()[7] = state.getLefts()[7] + width;
        state.getBottoms()[7] = state.getTops()[7] + height;
        state.getWidths()[7] = width;
        state.getHeights()[7] = height;
        state.getBlendModes()[7] = effect.blendMode;
        state.getOpacities()[7] = effect.opacity;
    }
    private void readDescriptor(DescriptorObject descriptor) {
        for (KeyedResource item : descriptor.getItems()) {
            String key = item.getKeyName().getName();
            // This chain checks only Md and present; every key then also runs through the second
            // chain, which starts at showInDialog.
            if (StringUtils.isEqual(key, "Md  "))
                blendMode = PsdColorDescriptors.blendModeToKey((EnumItem)item);
            else if (StringUtils.isEqual(key, "present"))
                present = ((BooleanItem)item).getValue();
            // Only angle, spread and noise go through setters that throw CodecException when out
            // of range; distance and size are stored rounded and unchecked. Opacity percent
            // becomes 0-255 as value * 2.55 + 0.5, so 50 gives 128.0 before the byte conversion. A
            // layerConceals key makes construction fail.
            if (StringUtils.isEqual(key, "showInDialog"))
                showInDialog = ((BooleanItem)item).getValue();
            else if (StringUtils.isEqual(key, "Clr "))
                copyColorTo(PsdColorDescriptors.readColor((DescriptorObject)item));
            else if (StringUtils.isEqual(key, "Opct"))
                opacity = TypeUtils.toByte((((DoubleValue)item).getValue() * 2.55 + 0.5));
            else if (StringUtils.isEqual(key, "lagl"))
                setAngle(TypeUtils.round(((DoubleValue)item).getValue()));
            else if (StringUtils.isEqual(key, "Dstn"))
                distance = TypeUtils.round(((DoubleValue)item).getValue());
            else if (StringUtils.isEqual(key, "Ckmt"))
                setSpread(TypeUtils.round(((DoubleValue)item).getValue()));
            else if (StringUtils.isEqual(key, "blur"))
                size = TypeUtils.round(((DoubleValue)item).getValue());
            else if (StringUtils.isEqual(key, "Nose"))
                setNoise(TypeUtils.round(((DoubleValue)item).getValue()));
            else if (StringUtils.isEqual(key, "AntA"))
                antiAliased = ((BooleanItem)item).getValue();
            else if (StringUtils.isEqual(key, "uglg"))
                useGlobalLight = ((BooleanItem)item).getValue();
            else if (StringUtils.isEqual(key, "enab"))
                enabled = ((BooleanItem)item).getValue();
            else if (StringUtils.isEqual(key, "layerConceals"))
                throw new NotSupportedException3();
            else if (StringUtils.isEqual(key, "TrnS")) {
                // Each Crv list is read into three 256-slot arrays indexed by list position and
                // then turned into the contour table.
                KeyedResource[] trnsInnerResources = ((DescriptorObject)item).getItems();
                int trnsInnerResourcesLen = trnsInnerResources.length;
                byte[] horzValues = new byte[256];
                byte[] vertValues = new byte[256];
                byte[] flags = new byte[256];
                // Counts only CrPt entries; other list entries keep zeroed slots at their index.
                int curveCount = 0;
                for (int i = 0; i < trnsInnerResourcesLen; i++) {
                    if (StringUtils.isEqual(trnsInnerResources[i].getKeyName().getName(), "Crv ")) {
                        ListItem crvValue = (ListItem)trnsInnerResources[i];
                        int crvValueLen = crvValue.getValues().length;
                        // More than 256 points would not fit the fixed arrays, so such a curve
                        // fails with CodecException.
                        if (crvValueLen > horzValues.length)
                            throw new CodecException("Contour curve must contain no more than 256 points");
                        for (int j = 0; j < crvValueLen; j++) {
                            // Slots are zeroed first, so a point missing Hrzn, Vrtc or Cnty reads
                            // as 0.
                            horzValues[j] = 0;
                            vertValues[j] = 0;
                            flags[j] = 0;
                            if (TypeUtils.isInstance(crvValue.getValues()[j], DescriptorObject.class)) {
                                DescriptorObject crPt = (DescriptorObject)crvValue.getValues()[j];
                                if (StringUtils.isEqual(crPt.getClassId().getName(), "CrPt")) {
                                    curveCount++;
                                    for (KeyedResource crItem : crPt.getItems()) {
                                        String crPtKey = crItem.getKeyName().getName();
                                        if (StringUtils.isEqual(crPtKey, "Hrzn"))
                                            horzValues[j] = TypeUtils.toByte(((DoubleItem)crItem).getValue());
                                        else if (StringUtils.isEqual(crPtKey, "Vrtc"))
                                            vertValues[j] = TypeUtils.toByte(((DoubleItem)crItem).getValue());
                                        else if (StringUtils.isEqual(crPtKey, "Cnty"))
                                            // A continuous point is stored as 0, a corner point as 1.
                                            flags[j] = (byte)(1 - (((BooleanItem)crItem).getValue() ? 1 : 0));
                                    }
                                }
                            }
                        }
                        // The builder may replace the array through element 0, which is then kept
                        // as the contour.
                        byte[][] sparseContour = new byte[][]{getContour()};
                        TransferCurveBuilder.buildTransferCurve(sparseContour, curveCount, horzValues, vertValues, flags);
                        contour = sparseContour[0];
                    }
                }
            }
        }
    }
}
