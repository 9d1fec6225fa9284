/*
 * Holds a drop-shadow layer effect read from a descriptor tree and renders it. The constructor
 * fills the fields through loadFromTree, including a transfer curve built by CurveBuilder, and
 * writeBack pushes them into the same tree by key index. fillPixels takes its settings from the
 * effect that arg returns for code 0, offsets and enlarges the layer's area, and runs
 * LayerOperations steps on a one-element buffer array. It then returns a copy of the pixels with
 * their image-space bounds, into which applyFill blends the source pixels. Render bounds, blend
 * code and opacity are also written into arg's buffers.
 */
package com.belvovio.signature.internal.c.a.i.internal.layereffects;

import com.belvovio.signature.internal.c.a.i.Color;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.coreexceptions.imageformats.PsdImageException;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.thirdparty.graphics.imaging.internal.curves.ArgumentValue;
import com.belvovio.signature.internal.c.a.i.internal.curves.ClassId;
import com.belvovio.signature.internal.c.a.i.internal.curves.ImageResourceBlock;
import com.belvovio.signature.internal.fill.PsdDescriptors;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.imaging.PsdLayer;
import com.belvovio.signature.internal.c.a.i.internal.pixels.ArrayHelper;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.BooleanItem;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.DoubleItem;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.EnumItem;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.ItemList;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.NumberRecord;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.ObjectItem;
import com.belvovio.signature.internal.psd.PsdImage;
import com.belvovio.signature.internal.raster.pixels.ImageResult;
import com.belvovio.signature.internal.raster.pixels.PixelUtils;

import java.util.Arrays;

public class DropShadowEffect implements Effect {
    /**
     * The cubic spline basis matrix.
     */
    final static double[][] hermiteBasis = new double[][]{
            {-0.5, 1.5, -1.5, 0.5},
            {1.0, -2.5, 2.0, -0.5},
            {-0.5, 0.0, 0.5, 0.0},
            {0.0, 1.0, 0.0, 0.0},
    };
    /**
     * A key's position here is its case number in writeBack, so reordering the list changes which
     * field each item receives. Index 9, TrnS, has no case there.
     */
    public final static StringIndexMap effectKeys = new StringIndexMap(
            "enab",
            "lagl",
            "Dstn",
            "Ckmt",
            "blur",
            "Nose",
            "AntA",
            "uglg",
            "layerConceals",
            "TrnS",
            "Md  ",
            "Clr ",
            "Opct"
    );

    /**
     * When false, fillPixels hands back the source pixels and rectangle as given.
     */
    private boolean enabled = true;

    /**
     * Blend code from the Md item. getArgbColor and setArgbColor read and write this field,
     * initRenderState copies it to arg, and writeBack turns it back into a blend key.
     */
    private long blendModeField;

    /**
     * getShadowColor returns this live object and setShadowColor copies into it, so the reference
     * never changes.
     */
    private final Color color;
    /**
     * Changed only through its accessors; neither loadFromTree nor writeBack touches it.
     */
    private final Color auxColor;
    /**
     * Holds 0 to 255 in a byte and is read unsigned. It is loaded as the percent × 2.55 plus 0.5,
     * and written back as value / 255 × 100.
     */
    private byte opacity;
    /**
     * Degrees. fillPixels uses the container image's rotation instead when useGlobalLight is set.
     */
    private int angle;
    private boolean useGlobalLight;
    private int distance;
    /**
     * A percent of size, which fillPixels turns into a pixel count.
     */
    private int choke;
    /**
     * Blur radius in pixels, and also the margin added on each side of the rendered area.
     */
    private int size;
    // Gets or sets the transfer curve.
    private byte[] transferCurve;
    private boolean antiAliased;
    private int noise;
    private boolean layerConceals;
    /**
     * The tree the fields were loaded from; writeBack updates its items in place.
     */
    private final ObjectItem effectContainer;
    /**
     * loadFromTree has no branch for these two, so they change only through their setters.
     */
    private boolean present;
    private boolean showInDialog;

    /**
     * color and transferCurve must exist before loadFromTree, because it copies into color and
     * hands transferCurve to CurveBuilder. effectBuilder must be an ObjectItem, or the cast fails.
     */
    public DropShadowEffect(ImageResourceBlock effectBuilder) {
        this.layerConceals = true;
        this.transferCurve = new byte[256];
        this.color = new Color();
        this.auxColor = new Color();

        this.effectContainer = (ObjectItem) effectBuilder;
        this.loadFromTree(this.effectContainer);
    }

    /**
     * Creates this default.
     *
     * @return The default effect descriptor.
     */
    public static ObjectItem createDefault() {
        // Defaults are black, opacity 100, angle 90, distance 3, choke 0, size 7, no noise, global
        // light on and anti-aliasing off.
        ImageResourceBlock[] dropShadowItems = new ImageResourceBlock[]
                {
                        BooleanItem.create(new ClassId("enab"), true),
                        BooleanItem.create(new ClassId("present"), true),
                        BooleanItem.create(new ClassId("showInDialog"), true),
                        new EnumItem(
                                new ClassId("Md  "),
                                new ClassId("BlnM"),
                                new ClassId(PsdDescriptors.toBlendKey(1852797549L))),
                        PsdDescriptors.createRgbDescriptor((byte) 0, (byte) 0, (byte) 0),
                        NumberRecord.create(new ClassId("Opct"), 592474723, 100.0),
                        BooleanItem.create(new ClassId("uglg"), true),
                        NumberRecord.create(new ClassId("lagl"), 591490663, 90.0),
                        NumberRecord.create(new ClassId("Dstn"), 592476268, 3.0),
                        NumberRecord.create(new ClassId("Ckmt"), 592476268, 0.0),
                        NumberRecord.create(new ClassId("blur"), 592476268, 7.0),
                        NumberRecord.create(new ClassId("Nose"), 592474723, 0.0),
                        BooleanItem.create(new ClassId("AntA"), false),
                        LayerOperations.createTransferItem("TrnS"),
                        BooleanItem.create(new ClassId("layerConceals"), true),
                };
        ObjectItem res = new ObjectItem(new ClassId("DrSh"), ClassId.empty(), StringFormatter.EMPTY,
                dropShadowItems);
        return res;
    }

    @Override
    public final boolean isEnabled() {
        return enabled;
    }

    @Override
    public final void setEnabled(boolean value) {
        enabled = value;
    }

    @Override
    public final long getArgbColor() {
        // Returns blendModeField.
        return blendModeField;
    }

    @Override
    public final void setArgbColor(long value) {
        blendModeField = value;
    }

    /**
     * Gets or sets the color of the shadow.
     *
     * @return The color of the shadow.
     */
    public final Color getShadowColor() {
        return this.color;
    }

    /**
     * Gets or sets the color of the shadow.
     *
     * @param value The color of the shadow.
     */
    public final void setShadowColor(Color value) {
        // Copies value into the existing color; a null value throws.
        value.CloneTo(this.color);
    }

    /**
     * Gets the color of the aux.
     *
     * @return The color of the aux.
     */
    public final Color getAuxColor() {
        return this.auxColor;
    }

    /**
     * Sets the color of the aux.
     *
     * @param value The color value.
     */
    public final void setAuxColor(Color value) {
        value.CloneTo(this.auxColor);
    }

    @Override
    public final byte getOpacity() {
        return opacity;
    }

    @Override
    public final void setOpacity(byte value) {
        opacity = value;
    }

    @Override
    public final boolean isPresent() {
        return present;
    }

    @Override
    public final void setPresent(boolean value) {
        present = value;
    }

    @Override
    public final boolean isShowInDialog() {
        return showInDialog;
    }

    @Override
    public final void setShowInDialog(boolean value) {
        showInDialog = value;
    }

    /**
     * Gets or sets the angle in degrees.
     *
     * @return The angle in degrees.
     */
    public final int getAngle() {
        return this.angle;
    }

    /**
     * Gets or sets the angle in degrees.
     *
     * @param value The angle in degrees.
     */
    public final void setAngle(int value) {
        this.angle = value;
    }

    /**
     * Gets or sets a value indicating whether [use global light].
     *
     * @return Use global light
     */
    public final boolean isUseGlobalLight() {
        return this.useGlobalLight;
    }

    /**
     * Gets or sets a value indicating whether [use global light].
     *
     * @param value Use global light
     */
    public final void setUseGlobalLight(boolean value) {
        this.useGlobalLight = value;
    }

    /**
     * Gets or sets the distance.
     *
     * @return The distance.
     */
    public final int getDistance() {
        return this.distance;
    }

    /**
     * Sets the distance.
     *
     * @param value The distance.
     */
    public final void setDistance(int value) {
        this.distance = value;
    }

    /**
     * Gets or sets the choke.
     *
     * @return The spread shadow.
     */
    public final int getChoke() {
        return this.choke;
    }

    /**
     * Gets or sets the choke.
     *
     * @param value The spread shadow.
     */
    public final void setChoke(int value) {
        this.choke = value;
    }

    /**
     * Gets or sets the size  - radius.
     *
     * @return The blur shadow.
     */
    public final int getSize() {
        return this.size;
    }

    /**
     * Gets or sets the size  - radius.
     *
     * @param value The blur shadow.
     */
    public final void setSize(int value) {
        this.size = value;
    }

    /**
     * Gets or sets the transfer curve.
     *
     * @return The transfer curve.
     */
    public final byte[] getTransferCurve() {
        return this.transferCurve;
    }

    /**
     * Gets or sets the transfer curve.
     *
     * @param value The transfer curve.
     */
    public final void setTransferCurve(byte[] value) {
        // Keeps the caller's array itself rather than a copy.
        this.transferCurve = value;
    }

    /**
     * Gets a value indicating whether [anti aliased].
     *
     * @return Anti aliasing
     */
    public final boolean isAntiAliased() {
        return this.antiAliased;
    }

    /**
     * Sets a value indicating whether [anti aliased].
     *
     * @param value Anti aliasing
     */
    public final void setAntiAliased(boolean value) {
        this.antiAliased = value;
    }

    /**
     * Gets or sets the noise.
     *
     * @return The noise.
     */
    public final int getNoise() {
        return this.noise;
    }

    /**
     * Gets or sets the noise.
     *
     * @param value The noise.
     */
    public final void setNoise(int value) {
        this.noise = value;
    }

    /**
     * Gets a value indicating whether [layer conceals].
     *
     * @return LayerConceals value
     */
    public final boolean isLayerConceals() {
        return this.layerConceals;
    }

    /**
     * Sets a value indicating whether [layer conceals].
     *
     * @param value LayerConceals value
     */
    public final void setLayerConceals(boolean value) {
        this.layerConceals = value;
    }

    @Override
    public final int getTypeCode() {
        // fillPixels passes the same code 0 to arg.findEffect.
        return 0;
    }

    @Override
    public final ImageResult<int[], Rectangle> applyFill(int[] sourceArgbPixels, ArgumentValue arg, Rectangle imageRect, Point magicPoint, Point magicPointAbs, PsdLayer layer) {
        // Renders the shadow, then cuts the source pixels in the overlap of the shadow bounds and
        // imageRect. Both go to unionBlend with the layer's timestamp and clipping, and the shadow
        // result object is returned.
        ImageResult<int[], Rectangle> dstPixelsAndRect = fillPixels(sourceArgbPixels, arg, imageRect, magicPoint, magicPointAbs, layer);

        Rectangle intersection = Rectangle.intersect(dstPixelsAndRect.getBounds(), imageRect);
        int[] srcPixels = PixelUtils.cutIntArea(sourceArgbPixels, imageRect, intersection);

        PixelUtils.unionBlend(dstPixelsAndRect.getPixels(), dstPixelsAndRect.getBounds(), srcPixels, intersection, layer.getTimestamp(), layer.getClipping());
        return dstPixelsAndRect;
    }

    @Override
    public final ImageResult<int[], Rectangle> fillPixels(int[] sourceArgbPixels, ArgumentValue arg, Rectangle imageRect, Point magicPoint, Point magicPointAbs, PsdLayer layer) {
        if (!enabled) {
            return new ImageResult<int[], Rectangle>(sourceArgbPixels, imageRect);
        }
        // Settings come from the effect that arg holds for code 0, which need not be this
        // instance. If none is found a PsdImageException is thrown, and an effect of another type
        // fails the cast.
        Effect effect = arg.findEffect(0);
        if (effect == null) {
            throw new PsdImageException("DropShadow effect resource is not already implemented");
        }
        DropShadowEffect dropShadow = (DropShadowEffect) effect;

        // Opacity becomes the alpha of the shadow color.
        Color currentColor = Color.fromArgb(dropShadow.opacity & 0xff, dropShadow.color);

        // create source pixel buffer
        PixelBuffer srcBuffer = new PixelBuffer();

        // create destination pixel buffer
        PixelBuffer dstBuffer = new PixelBuffer();

        // get global light, use it if layeritem so required
        int xAngle;
        if (dropShadow.useGlobalLight) {
            PsdImage img = (PsdImage) layer.getContainer();
            xAngle = img.getRotation();
        } else {
            xAngle = dropShadow.angle;
        }
        // x is negated, so angle 0 moves the shadow by about the distance toward negative x with y
        // near 0, while 90 moves it along positive y.
        int x = (-TypeHelper.roundToInt((dropShadow.distance * MathUtils.cos((Math.PI * ((double) xAngle / (double) 180))) + 0.5)));
        int y = (TypeHelper.roundToInt((dropShadow.distance * MathUtils.sin((Math.PI * ((double) xAngle / (double) 180))) + 0.5)));

        // The area grows by size on every side, so a 100x50 layer with size 7 renders 114x64.
        int width = layer.getWidth() + dropShadow.size * 2;
        int height = layer.getHeight() + dropShadow.size * 2;

        // Buffers 0 to 3 get the area's left, right, top and bottom relative to the layer. With
        // size 7, x -3 and y 0 that is -10, 104, -7, 57.
        initRenderState(dropShadow, arg, width, height, x, y);

        int[] overlaidPixels = new int[width * height];

        int color = currentColor.toArgb();

        // todo do not use this values
        arg.getIntBuffer4()[0] = width;
        arg.getIntBuffer5()[0] = height;

        Arrays.fill(overlaidPixels, color);

        srcBuffer.setWidth(layer.getWidth());
        srcBuffer.setHeight(layer.getHeight());
        Rectangle layerRect = new Rectangle(layer.getLeft(), layer.getTop(), layer.getWidth(), layer.getHeight());
        Rectangle intersection = Rectangle.intersect(layerRect, imageRect);
        // The source buffer covers the whole layer, but only the part inside imageRect is copied
        // in.
        int[] layerPixels = new int[layer.getWidth() * layer.getHeight()];
        PixelUtils.copyPixels(layerPixels, intersection, sourceArgbPixels, imageRect);

        srcBuffer.setPixels(layerPixels);

        dstBuffer.setWidth(width);
        dstBuffer.setHeight(height);
        dstBuffer.setPixels(overlaidPixels);

        // Every step receives this one-element array and results are read back from dstBuffers[0],
        // so a step that stores a new buffer there is picked up.
        PixelBuffer[] dstBuffers = new PixelBuffer[]{dstBuffer};
        // With size 0 the colored buffer is masked by the layer pixels. Otherwise the layer pixels
        // are blurred with radius size on both axes and then overlaid with the color.
        if (dropShadow.size == 0) {
            // apply color
            LayerOperations.applyColor(dstBuffers, currentColor);

            // apply mask
            LayerOperations.applyMask(dstBuffers, srcBuffer);
        } else {
            // apply blur
            LayerOperations.applyBlur(dstBuffers, srcBuffer, dropShadow.size, dropShadow.size);

            // apply overlay
            LayerOperations.applyColorOverlay(dstBuffers, currentColor);
        }

        // Choke is a percent of size, rounded half up. Choke 50 with size 7 gives (350+50)/100 =
        // 4, leaving 3. Choke 0 gives 0 and leaves the full size.
        int dropShadowChoke = (int) ((dropShadow.choke * dropShadow.size + 50) / (100));
        int dropShadowSize = dropShadow.size - dropShadowChoke;

        // apply choke
        if (dropShadowChoke != 0) {
            LayerOperations.applyChoke(dstBuffers, dropShadowChoke);
            LayerOperations.setKnockout(dstBuffers, true);
        }

        // The remaining size runs as a separate choke pass.
        if (dropShadowSize != 0) {
            LayerOperations.applyChoke(dstBuffers, dropShadowSize);
        }

        // apply transfer curve
        LayerOperations.applyTransferCurve(dstBuffers, dropShadow.getTransferCurve(), dropShadow.antiAliased, true);
        PixelBuffer finalBuffer = dstBuffers[0];

        // apply noise if exist
        if (dropShadow.noise > 0) {
            // Noise receives the area's absolute top-left, which is buffers 0 and 2 plus the
            // layer's left and top.
            LayerOperations.applyNoise(dstBuffers, dropShadow.noise, arg.getIntBuffer0()[0] + layer.getLeft(), arg.getIntBuffer2()[0] + layer.getTop(), arg);
            finalBuffer = dstBuffers[0];
        }

        // arg keeps the live pixel array while the result gets a copy, so later edits to one do
        // not reach the other.
        arg.getIntMatrix()[0] = finalBuffer.getPixels();
        int[] pixels = finalBuffer.getPixels();
        // Image-space bounds: the layer position, shifted by the offset and moved back by size.
        return new ImageResult<int[], Rectangle>(ArrayHelper.copyInts(pixels), new Rectangle((-dropShadow.size) + x + layer.getLeft(), (-dropShadow.size) + y + layer.getTop(), width, height));
    }

    @Override
    public final void writeBack() {
        // Each item is matched to a field by its index in effectKeys, and it must have the class
        // its case casts to. Keys with no case keep their stored value.
        for (ImageResourceBlock item : this.effectContainer.getItems()) {
            switch (effectKeys.indexOf(item.getKey().toAsciiString())) {
                case 0:
                    BooleanItem enabledItem = ((BooleanItem) item);
                    enabledItem.setValue(enabled);
                    break;
                case 1:
                    NumberRecord angleItem = ((NumberRecord) item);
                    angleItem.setValue(angle);
                    break;
                case 2:
                    NumberRecord distanceItem = ((NumberRecord) item);
                    distanceItem.setValue(distance);
                    break;
                case 3:
                    NumberRecord chokeItem = ((NumberRecord) item);
                    chokeItem.setValue(choke);
                    break;
                case 4:
                    NumberRecord sizeItem = ((NumberRecord) item);
                    sizeItem.setValue(size);
                    break;
                case 5:
                    NumberRecord noiseItem = ((NumberRecord) item);
                    noiseItem.setValue(noise);
                    break;
                case 6:
                    BooleanItem antialiasItem = ((BooleanItem) item);
                    antialiasItem.setValue(antiAliased);
                    break;
                case 7:
                    BooleanItem useGlobalLightItem = ((BooleanItem) item);
                    useGlobalLightItem.setValue(useGlobalLight);
                    break;
                case 8:
                    BooleanItem layerConcealsItem = ((BooleanItem) item);
                    layerConcealsItem.setValue(layerConceals);
                    break;
                case 10:
                    EnumItem blendModeItem = ((EnumItem) item);
                    blendModeItem.setEnumName(new ClassId(PsdDescriptors.toBlendKey(blendModeField)));
                    break;
                case 11:
                    // Relies on R, G and B being the first three DoubleItems of the color
                    // descriptor. Each channel is written unsigned, 0 to 255.
                    ObjectItem descr = (ObjectItem) item;
                    ((DoubleItem) descr.getItems()[0]).setValue(color.getR() & 0xff);
                    ((DoubleItem) descr.getItems()[1]).setValue(color.getG() & 0xff);
                    ((DoubleItem) descr.getItems()[2]).setValue(color.getB() & 0xff);
                    break;
                case 12:
                    NumberRecord opacityItem = ((NumberRecord) item);
                    // Converts the byte back to a percent, so 255 gives 100 and 51 gives 20.
                    opacityItem.setValue(((double) (opacity & 0xff)) / (double) 255 * 100);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Inits render state.
     *
     * @param dropShadow The drop shadow.
     * @param arg        The arg.
     * @param width      The width.
     * @param height     The height.
     * @param x          The x.
     * @param y          The y.
     */
    private static void initRenderState(DropShadowEffect dropShadow, ArgumentValue arg, int width, int height, int x, int y) {
        int offset = 0;
        int[] bufferA = arg.getIntBuffer0();
        int[] bufferE = arg.getIntBuffer2();
        // Only slot 0 of each buffer is written.
        bufferA[offset] = (-dropShadow.size) + x;
        bufferE[offset] = (-dropShadow.size) + y;
        arg.getIntBuffer1()[offset] = bufferA[offset] + width;
        arg.getIntBuffer3()[offset] = bufferE[offset] + height;
        arg.getLongBuffer()[offset] = dropShadow.blendModeField;
        arg.getByteBuffer()[offset] = dropShadow.opacity;
    }

    /**
     * Loads the drop shadow effect from atypical tree specification.
     *
     * @param tree Atypical tree specification.
     */
    private void loadFromTree(ObjectItem tree) {
        // Keys are matched one at a time. Unknown keys are skipped, and a repeated key overwrites
        // the earlier value.
        for (ImageResourceBlock item : tree.getItems()) {
            String key = item.getKey().toAsciiString();
            if (StringFormatter.matches(key, "Md  ")) {
                this.blendModeField = PsdDescriptors.toBlendCode((EnumItem) item);
            } else if (StringFormatter.matches(key, "Clr ")) {
                this.setShadowColor(PsdDescriptors.toColor((ObjectItem) item));
            } else if (StringFormatter.matches(key, "Opct")) {
                this.opacity = (byte) TypeHelper.roundToByte((((NumberRecord) item).getValue() * 2.55) + 0.5);
            } else if (StringFormatter.matches(key, "lagl")) { // angle
                this.angle = TypeHelper.roundToInt(((NumberRecord) item).getValue());
            } else if (StringFormatter.matches(key, "Dstn")) {
                this.distance = TypeHelper.roundToInt(((NumberRecord) item).getValue());
            } else if (StringFormatter.matches(key, "Ckmt")) {
                this.choke = TypeHelper.roundToInt(((NumberRecord) item).getValue());
            } else if (StringFormatter.matches(key, "blur")) {
                this.size = TypeHelper.roundToInt(((NumberRecord) item).getValue());
            } else if (StringFormatter.matches(key, "Nose")) {
                this.noise = TypeHelper.roundToInt(((NumberRecord) item).getValue());
            } else if (StringFormatter.matches(key, "AntA")) {
                this.antiAliased = ((BooleanItem) item).getValue();
            } else if (StringFormatter.matches(key, "uglg")) {
                this.useGlobalLight = ((BooleanItem) item).getValue();
            } else if (StringFormatter.matches(key, "enab")) {
                this.enabled = ((BooleanItem) item).getValue();
            } else if (StringFormatter.matches(key, "layerConceals")) {
                this.layerConceals = (((BooleanItem) item).getValue());
            } else if (StringFormatter.matches(key, "TrnS")) {
                // Each Crv list is read into three 256-slot arrays holding input, output and
                // corner flag, and then turned into the table.
                final ImageResourceBlock[] transferItems = ((ObjectItem) item).getItems();
                byte[] srcTransfernCurveKeysHorizontal = new byte[256];
                byte[] srcTransfernCurveKeysVertical = new byte[256];
                byte[] srcTransfernCurveKeysSmooth = new byte[256];

                int totalKeys = 0;

                for (int i = 0; i < transferItems.length; i++) {
                    if (StringFormatter.matches(transferItems[i].getKey().toAsciiString(), "Crv ")) {
                        final ImageResourceBlock[] crv = ((ItemList) transferItems[i]).getItems();
                        // At most 256 points are read. Each slot is cleared first, so an entry
                        // that is not a CrPt object leaves zeros.
                        int pointCount = Math.min(crv.length, srcTransfernCurveKeysHorizontal.length);
                        for (int j = 0; j < pointCount; j++) {
                            srcTransfernCurveKeysHorizontal[j] = 0;
                            srcTransfernCurveKeysVertical[j] = 0;
                            srcTransfernCurveKeysSmooth[j] = 0;

                            if (TypeHelper.isInstanceOf(crv[j], ObjectItem.class)) {
                                ObjectItem clrt = (ObjectItem) crv[j];
                                if (StringFormatter.matches(clrt.getClassId().toAsciiString(), "CrPt")) {
                                    // totalKeys counts only CrPt objects and tells CurveBuilder
                                    // how many leading slots to use.
                                    totalKeys++;
                                    for (ImageResourceBlock clrtItem : clrt.getItems()) {
                                        String crvItemKey = clrtItem.getKey().toAsciiString();
                                        if (StringFormatter.matches(crvItemKey, "Hrzn")) {
                                            // Hrzn and Vrtc are stored in bytes that CurveBuilder
                                            // reads unsigned.
                                            srcTransfernCurveKeysHorizontal[j] = TypeHelper.roundToByte(((DoubleItem) clrtItem).getValue());
                                        } else if (StringFormatter.matches(crvItemKey, "Vrtc")) {
                                            srcTransfernCurveKeysVertical[j] = TypeHelper.roundToByte(((DoubleItem) clrtItem).getValue());
                                        } else if (StringFormatter.matches(crvItemKey, "Cnty")) {
                                            // a continuous point is stored as 0, a corner point as 1
                                            srcTransfernCurveKeysSmooth[j] = (byte) (1 - (((BooleanItem) clrtItem).getValue() ? 1 : 0));
                                        }
                                    }
                                }
                            }
                        }
                        // The table is rebuilt in the current curve array, so entries that this
                        // curve does not write keep their earlier values.
                        byte[] curve = getTransferCurve();
                        byte[][] dstCurve = new byte[][]{curve};
                        CurveBuilder.buildLookupTable(dstCurve, totalKeys, srcTransfernCurveKeysHorizontal, srcTransfernCurveKeysVertical, srcTransfernCurveKeysSmooth);
                        this.transferCurve = dstCurve[0];
                    }
                }
            }
        }
    }
}
