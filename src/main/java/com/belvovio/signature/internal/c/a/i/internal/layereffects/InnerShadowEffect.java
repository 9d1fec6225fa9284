/*
 * Reads an inner shadow layer effect from a descriptor object, keeps its settings in fields,
 * renders the shadow as pixels and writes edited settings back into the same descriptor. The
 * constructor calls loadProperties, which maps each descriptor key to a field, checks angle,
 * spread and noise through their setters, and turns the TrnS curve into a 256-entry contour table.
 * applyFill calls fillPixels, which builds the shadow from the layer's alpha through
 * LayerOperations. applyFill then blends that shadow into the caller's pixels and cuts out the
 * affected area. writeBack copies the fields into the stored descriptor items by key, and
 * createDefault builds a new descriptor with default values.
 */
package com.belvovio.signature.internal.c.a.i.internal.layereffects;

import com.belvovio.signature.internal.c.a.i.Color;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.c.a.i.coreexceptions.imageformats.PsdImageException;
import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.i.internal.jpegexceptions.AdjustmentException;
import com.belvovio.signature.internal.c.a.i.internal.curves.ClassId;
import com.belvovio.signature.internal.c.a.i.internal.curves.ImageResourceBlock;
import com.belvovio.signature.internal.c.a.i.internal.curves.LayerEffectsResource;
import com.belvovio.signature.internal.c.a.i.internal.imaging.PsdLayer;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.BooleanItem;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.DoubleItem;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.EnumItem;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.ItemList;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.NumberRecord;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.ObjectItem;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.fill.PsdDescriptors;
import com.belvovio.signature.internal.psd.PsdImage;
import com.belvovio.signature.internal.raster.pixels.ImageResult;
import com.belvovio.signature.internal.raster.pixels.PixelUtils;

import java.util.Arrays;

public class InnerShadowEffect implements Effect {
    /**
     * The descriptor this effect was read from; writeBack updates its items in place, so the
     * reference is kept for the object's lifetime.
     */
    private final ObjectItem resource;
    /**
     * Stays true unless the descriptor carries an enab item.
     */
    private boolean enabled = true;
    /**
     * Blend mode code converted from the Md item; the ARGB color accessors read and write this
     * field, and applyFill and setLayerBounds pass it on.
     */
    private long blendMode;
    /**
     * Both colors are final and the setters copy into them, so an object returned by a getter
     * reflects later setter calls.
     */
    private final Color color = new Color();
    private final Color altColor = new Color();
    /**
     * Opacity scaled 0 to 255 and held in a signed byte; it is read as opacity & 0xff wherever it
     * is turned back into a number.
     */
    private byte opacity;
    private int angle;
    private boolean useGlobalLight;
    private int distance;
    private int spread;
    private int size;
    /**
     * Contour lookup table, replaced when a TrnS curve is loaded; setContour stores the caller's
     * array as is, without a length check.
     */
    private byte[] contour = new byte[256];
    private boolean antiAliased;
    private int noise;
    /**
     * Loaded from the present key and exposed as isPresent; writeBack does not write it back.
     */
    private boolean visible;
    private boolean showInDialog;

    /**
     * Gives each key the switch index shown beside it, which writeBack uses; the order here must
     * match the case numbers there.
     */
    private static final StringIndexMap propertyKeys = new StringIndexMap("enab", // 0
            "lagl",  // 1
            "Dstn",  // 2
            "Ckmt",  // 3
            "blur",  // 4
            "Nose",  // 5
            "AntA",  // 6
            "uglg",  // 7
            "layerConceals",// 8
            "TrnS",  // 9
            "Md  ",  // 10
            "Clr ",  // 11
            "Opct"// 12
    );

    /**
     * Casts the block to ObjectItem, so any other block type fails here with ClassCastException;
     * loading can also throw AdjustmentException for an out-of-range angle, spread or noise, and
     * NotSupportedException if layerConceals is present.
     */
    public InnerShadowEffect(ImageResourceBlock resource0) {
        resource = ((ObjectItem) resource0);
        this.loadProperties(resource);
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
    public final long getArgbColor() {
        return this.blendMode;
    }

    @Override
    public final void setArgbColor(long value) {
        this.blendMode = value;
    }

    public final Color getColor() {
        return color;
    }

    public final void setColor(Color value) {
        value.CloneTo(color);
    }

    public final Color getAltColor() {
        return altColor;
    }

    public final void setAltColor(Color value) {
        value.CloneTo(altColor);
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
        return this.visible;
    }

    @Override
    public final void setPresent(boolean value) {
        this.visible = value;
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
        return angle;
    }

    public final void setAngle(int value) {
        // Accepts -179 to 180 inclusive; loadProperties goes through this setter, so a descriptor
        // holding an angle of -180 fails construction.
        if ((value < -179) || (value > 180)) {
            throw new AdjustmentException("Angle must be specified in degrees from -179 to 180");
        }

        angle = value;
    }

    public final boolean isUseGlobalLight() {
        return useGlobalLight;
    }

    public final void setUseGlobalLight(boolean value) {
        this.useGlobalLight = value;
    }

    public final int getDistance() {
        return distance;
    }

    public final void setDistance(int value) {
        this.distance = value;
    }

    public final int getSpread() {
        return spread;
    }

    public final void setSpread(int value) {
        // Percentage range 0 to 100 inclusive, also enforced when the Ckmt value is loaded.
        if ((value < 0) || (value > 100)) {
            throw new AdjustmentException("Spread must be specified as percentage in range from 0 to 100");
        }
        this.spread = value;
    }

    public final int getSize() {
        return size;
    }

    public final void setSize(int value) {
        this.size = value;
    }

    public final byte[] getContour() {
        return contour;
    }

    public final void setContour(byte[] value) {
        this.contour = value;
    }

    public final boolean isAntiAliased() {
        return antiAliased;
    }

    public final void setAntiAliased(boolean value) {
        this.antiAliased = value;
    }

    public final int getNoise() {
        return noise;
    }

    public final void setNoise(int value) {
        // Percentage range 0 to 100 inclusive, also enforced when the Nose value is loaded.
        if ((value < 0) || (value > 100)) {
            throw new AdjustmentException("Noise must be specified as percentage in range from 0 to 100");
        }
        this.noise = value;
    }

    @Override
    public final int getTypeCode() {
        return LayerEffectType.InnerShadow;
    }

    @Override
    public final ImageResult<int[], Rectangle> applyFill(int[] offColor, LayerEffectsResource resource, Rectangle rect, Point pt0, Point pt1, PsdLayer parent) {
        ImageResult<int[], Rectangle> res = this.fillPixels(offColor, resource, rect, pt0, pt1, parent);

        PixelUtils.blendWithCompositing(offColor, rect, res.getFirst(), res.getSecond(), this.blendMode, this.opacity);

        int[] pixels = PixelUtils.cutIntArea(offColor, rect, res.getSecond());

        return new ImageResult<int[], Rectangle>(pixels, res.getSecond());
    }

    @Override
    public final ImageResult<int[], Rectangle> fillPixels(int[] offColor, LayerEffectsResource resource, Rectangle rect, Point pt0, Point pt1, PsdLayer parent) {
        // A disabled effect returns the input unchanged and writes nothing into resource.
        if (!this.enabled) {
            return new ImageResult<int[], Rectangle>(offColor, rect);
        }

        // Looked up by type code 7; an entry that is missing or of another type throws.
        InnerShadowEffect effect = TypeHelper.asType(resource.findEffect(LayerEffectType.InnerShadow), InnerShadowEffect.class);
        if (effect == null) {
            throw new PsdImageException("InnerShadow effect resource is not implemented yet");
        }

        // Create temp pixel buffers for this shadow effect
        PixelBuffer source = new PixelBuffer();
        PixelBuffer altSource = new PixelBuffer();
        PixelBuffer mask = new PixelBuffer();

        // With global light on, the angle comes from the owning PsdImage's rotation, so the
        // container must be a PsdImage or the cast throws.
        int angle = effect.useGlobalLight ? ((PsdImage) parent.getContainer())
                .getRotation() : effect.angle;

        // Shadow offset from angle and distance; x is negated while y is not, and 0.5 is added to
        // both before conversion to int.
        int dirX = -TypeHelper.toInt(effect.distance * MathUtils.cos(Math.PI * (angle / 180.0)) + 0.5);
        int dirY = TypeHelper.toInt(effect.distance * MathUtils.sin(Math.PI * (angle / 180.0)) + 0.5);

        // The canvas pads the layer by size on each side and adds the offset. For example, width
        // 100, size 7 and dirX -3 give shadowLeft 4 and shadowWidth 100 + 7 + 4 = 111.
        int shadowLeft = dirX + effect.size;
        int shadowTop = dirY + effect.size;
        int shadowWidth = parent.getWidth() + effect.size + shadowLeft;
        int shadowHeight = parent.getHeight() + effect.size + shadowTop;

        // Runs before the empty-area check below, so resource holds the canvas size, blend mode
        // and opacity even when nothing is drawn.
        setLayerBounds(effect, resource, shadowWidth, shadowHeight);

        // Fill the shadow buffer with the effect color
        int[] altPixels = new int[shadowWidth * shadowHeight];
        int color = effect.color.toArgb();

        // A new int array is already all zero, so the fill is skipped when the color packs to 0.
        if (color != 0) {
            Arrays.fill(altPixels, color);
        }

        source.setWidth(parent.getWidth());
        source.setHeight(parent.getHeight());

        // Only the part of the layer inside the requested rectangle is rendered; an empty overlap
        // returns the input unchanged.
        Rectangle destrect = Rectangle.intersect(new Rectangle(parent.getLeft(),
                parent.getTop(), parent.getWidth(), parent.getHeight()), rect);

        if (destrect.isEmpty()) {
            return new ImageResult<int[], Rectangle>(offColor, rect);
        }

        // Layer-sized copy of the input pixels in that overlap; its alpha shapes the shadow and
        // later scales it.
        int[] pixels = new int[parent.getWidth() * parent.getHeight()];
        PixelUtils.copyPixels(pixels, destrect, offColor, rect);
        source.setPixels(TypeHelper.castTo(pixels, int[].class));

        // Backs the mask buffer; after compose it is read as the shadow result and stored in
        // resource's int matrix at the InnerShadow index.
        int[] offsetPixels = new int[parent.getWidth() * parent.getHeight()];

        mask.setWidth(parent.getWidth());
        mask.setHeight(parent.getHeight());
        mask.setPixels((TypeHelper.castTo(offsetPixels, int[].class)));

        altSource.setWidth(shadowWidth);
        altSource.setHeight(shadowHeight);
        altSource.setPixels(altPixels);

        // One-element arrays let LayerOperations hand back a replaced buffer; element 0 is read
        // again after the calls.
        PixelBuffer[] pixelContainer = new PixelBuffer[]{mask};
        // The mask is filled with the effect color and then clipped by the layer's alpha, giving
        // the shape the shadow is cut from.
        LayerOperations.fillWithColor(pixelContainer, effect.color);
        LayerOperations.applyMask(pixelContainer, source);
        PixelBuffer shapeMask = pixelContainer[0];

        PixelBuffer[] pixelContainer1 = new PixelBuffer[]{altSource};
        // Places the shape on the padded canvas at shadowLeft, shadowTop, using this instance's
        // color.
        LayerOperations.applyOffsetMask(pixelContainer1, shapeMask, shadowLeft, shadowTop, this.color);

        // Spread is a percentage of the size, rounded to the nearest pixel
        int spread = (effect.spread * effect.size + 50) / 100;

        // For example, spread 50 and size 7 give (350 + 50) / 100 = 4, so the canvas is blurred by
        // 4 and spread, leaving 3 for the second blur.
        if (spread != 0) {
            LayerOperations.blur(pixelContainer1, spread);
            LayerOperations.applySpread(pixelContainer1, true);
        }

        // The rest of the size after the spread share; with spread 0 the full size is blurred
        // once.
        int size = effect.size - spread;

        if (size != 0) {
            LayerOperations.blur(pixelContainer1, size);
        }

        // The contour is read through effect's getter, so a table set with setContour on that
        // instance changes the result.
        LayerOperations.applyContour(pixelContainer1, effect.getContour(), effect.antiAliased, true);

        PixelBuffer finalShadow = pixelContainer1[0];

        // Add noise to the shadow
        if (effect.noise > 0) {
            // The position arguments add buffer0 and buffer2 at the InnerShadow index, which
            // setLayerBounds has just set to 0, to the layer's left and top, so they equal the
            // layer position.
            LayerOperations.addNoise(pixelContainer1, effect.noise, resource.getIntBuffer0()[LayerEffectType.InnerShadow] + parent.getLeft
                    (), resource.getIntBuffer2()[LayerEffectType.InnerShadow] + parent.getTop(), resource);
            finalShadow = pixelContainer1[0];
        }

        // Apply the shadow to the layer pixels
        LayerOperations.compose(shapeMask, finalShadow, effect.size, effect.size);
        resource.getIntMatrix()[LayerEffectType.InnerShadow] = offsetPixels;

        // For example, layer alpha 128 and shadow alpha 200 give 128 * 200 / 255 = 100, so the
        // shadow shows only where the layer has alpha, and the RGB bits are kept.
        for (int cnt = 0; cnt < pixels.length; cnt++) {
            int pixelAlpha = (pixels[cnt] >> 24) & 0xff;
            int fltrAlpha = (offsetPixels[cnt] >> 24) & 0xff;
            // Multiply the layer alpha with the shadow alpha
            fltrAlpha = (pixelAlpha * fltrAlpha) / 255;
            // Apply final alpha to the shadow pixel
            offsetPixels[cnt] = (offsetPixels[cnt] & 0xffffff) | (fltrAlpha << 24);
        }

        // The rectangle is the clipped layer area, while offsetPixels covers the whole layer size.
        return new ImageResult<int[], Rectangle>(offsetPixels, destrect);
    }

    @Override
    public final void writeBack() {
        for (ImageResourceBlock item : this.resource.getItems()) {
            String itemKey = item.getKey().toAsciiString();
            switch (propertyKeys.indexOf(itemKey)) {
                case 0: // ParamKeyEnabled
                    ((BooleanItem) item).setValue(this.enabled);
                    break;

                case 1: // ParamKeyAngle
                    ((NumberRecord) item).setValue(this.angle);
                    break;

                case 2: { // ParamKeyDistance
                    ((NumberRecord) item).setValue(this.distance);
                    break;
                }

                case 3: { // ParamKeySpread
                    ((NumberRecord) item).setValue(this.spread);
                    break;
                }

                case 4: { // ParamKeySize
                    ((NumberRecord) item).setValue(this.size);
                    break;
                }

                case 5: { // ParamKeyNoise
                    ((NumberRecord) item).setValue(this.noise);
                    break;
                }

                case 6: { // ParamKeyAntiAliased
                    ((BooleanItem) item).setValue(this.antiAliased);
                    break;
                }

                case 7: { // ParamKeyUseGlobalLight
                    ((BooleanItem) item).setValue(this.useGlobalLight);
                    break;
                }

                case 8: { // ParamKeyLayerConceals
                    throw new NotSupportedException();

                }

                case 10:
                    // Md  - effect blend mode
                    ((EnumItem) item).setEnumName(new ClassId(PsdDescriptors.toBlendKey(this.blendMode)));
                    break;

                // Writes R, G and B into the first three items of the color descriptor in that
                // order; & 0xff turns the signed bytes into 0 to 255.
                case 11: {
                    // Clr  - effect color
                    ObjectItem colorDescriptor = (ObjectItem) item;

                    ((DoubleItem) colorDescriptor.getItems()[0]).setValue(this.color.getR() & 0xff);

                    ((DoubleItem) colorDescriptor.getItems()[1]).setValue(this.color.getG() & 0xff);

                    ((DoubleItem) colorDescriptor.getItems()[2]).setValue(this.color.getB() & 0xff);

                    break;
                }

                // Byte to percent: 255 becomes 255 / 255 * 100 = 100.0, the inverse of the scaling
                // in loadProperties.
                case 12:
                    // Opct - effect opacity
                    ((NumberRecord) item).setValue(((double) (this.opacity & 0xff)) / 255 * 100);
                    break;
            }
        }
    }

    /**
     * Builds a new IrSh descriptor that is enabled, present and shown in the dialog, with a black
     * color and opacity 100. It turns global light on and sets angle 90, distance 3, choke 0, size
     * 7 and noise 0, with anti-aliasing off and a default contour. Its keys are the ones
     * loadProperties reads.
     */
    public static ObjectItem createDefault() {
        ImageResourceBlock[] items = new ImageResourceBlock[]{
                BooleanItem.create(new ClassId("enab"), true),
                BooleanItem.create(new ClassId("present"), true),
                BooleanItem.create(new ClassId("showInDialog"), true),
                new EnumItem(new ClassId("Md  "), new ClassId("BlnM"), new ClassId(PsdDescriptors.toBlendKey(1852797549L))),
                //blend mode

                PsdDescriptors.createRgbDescriptor((byte) 0, (byte) 0, (byte) 0),
                NumberRecord.create(new ClassId("Opct"), 592474723, 100.0),
                BooleanItem.create(new ClassId("uglg"), true),
                NumberRecord.create(new ClassId("lagl"), 591490663, 90.0),
                NumberRecord.create(new ClassId("Dstn"), 592476268, 3.0),
                NumberRecord.create(new ClassId("Ckmt"), 592476268, 0.0),
                NumberRecord.create(new ClassId("blur"), 592476268, 7.0),
                NumberRecord.create(new ClassId("Nose"), 592474723, 0.0),
                BooleanItem.create(new ClassId("AntA"), false),
                LayerOperations.createDefaultContour("TrnS")
        };
        return new ObjectItem(new ClassId("IrSh"), ClassId.empty(), StringFormatter.EMPTY, items
        );
    }

    /**
     * Stores the shadow canvas in resource's per-effect arrays at the InnerShadow index: origin
     * 0,0, right and bottom equal to width and height, the size itself, then the blend mode and
     * opacity.
     */
    private static void setLayerBounds(InnerShadowEffect effect, LayerEffectsResource resource, int width, int height) {
        int type = LayerEffectType.InnerShadow;

        resource.getIntBuffer0()[type] = 0;
        resource.getIntBuffer2()[type] = 0;
        resource.getIntBuffer1()[type] = resource.getIntBuffer0()[type] + width;
        resource.getIntBuffer3()[type] = resource.getIntBuffer2()[type] + height;
        resource.getIntBuffer4()[type] = width;
        resource.getIntBuffer5()[type] = height;
        resource.getLongBuffer()[type] = effect.blendMode;
        resource.getByteBuffer()[type] = effect.opacity;
    }

    /**
     * Loads effect properties from specified descriptor item
     *
     * @param block
     *            The descriptor item data.
     */
    private void loadProperties(ObjectItem block) {
        // The first if/else pair and the chain after it are separate, so each key is tested
        // against both; present and Md match nothing in the second.
        for (ImageResourceBlock item : block.getItems()) {
            String itemKey = item.getKey().toAsciiString();
            // Md  - the blend mode of the effect
            if (StringFormatter.areEqual(itemKey, "Md  ")) {
                // Converts the enum item to a numeric code through PsdDescriptors.toBlendCode.
                this.blendMode = PsdDescriptors.toBlendCode((EnumItem) item);
            } else if (StringFormatter.areEqual(itemKey, "present")) {
                this.visible = ((BooleanItem) item).getValue();
            }

            // The opacity percent becomes a byte through * 2.55 + 0.5, so 100 gives 255.5 before
            // conversion; angle, spread and noise go through their range-checking setters.
            if (StringFormatter.areEqual(itemKey, "showInDialog")) {
                this.showInDialog = ((BooleanItem) item).getValue();
            } else if (StringFormatter.areEqual(itemKey, "Clr ")) {
                // Clr  - the color of the effect
                this.setColor(PsdDescriptors.toColor((ObjectItem) item));
            } else if (StringFormatter.areEqual(itemKey, "Opct")) {
                // Opct - the opacity of the effect
                opacity = TypeHelper.toByte((((NumberRecord) item).getValue() * 2.55 + 0.5));
            } else if (StringFormatter.areEqual(itemKey, "lagl")) {
                // lagl - the angle of the effect
                this.setAngle(TypeHelper.toInt(((NumberRecord) item).getValue()));
            } else if (StringFormatter.areEqual(itemKey, "Dstn")) {
                // Dstn - distance
                this.distance = TypeHelper.toInt(((NumberRecord) item).getValue());
            } else if (StringFormatter.areEqual(itemKey, "Ckmt")) {
                // Ckmt - spread (choke matte)
                this.setSpread(TypeHelper.toInt(((NumberRecord) item).getValue()));
            } else if (StringFormatter.areEqual(itemKey, "blur")) {
                // blur - size
                this.size = TypeHelper.toInt(((NumberRecord) item).getValue());
            } else if (StringFormatter.areEqual(itemKey, "Nose")) {
                // Nose - noise
                this.setNoise(TypeHelper.toInt(((NumberRecord) item).getValue()));
            } else if (StringFormatter.areEqual(itemKey, "AntA")) {
                // AntA - anti-aliasing
                this.antiAliased = ((BooleanItem) item).getValue();
            } else if (StringFormatter.areEqual(itemKey, "uglg")) {
                // uglg - use global light
                this.useGlobalLight = ((BooleanItem) item).getValue();
            } else if (StringFormatter.areEqual(itemKey, "enab")) {
                // enab - enabled/disabled effect
                this.enabled = ((BooleanItem) item).getValue();
            } else if (StringFormatter.areEqual(itemKey, "layerConceals")) {
                // layerConceals is not supported
                throw new NotSupportedException();
            } else if (StringFormatter.areEqual(itemKey, "TrnS")) {
                // TrnS - contour

                ImageResourceBlock[] objectList = ((ObjectItem) item).getItems();

                // Only Crv entries inside TrnS are read; other entries are skipped.
                int count = objectList.length;

                // Scratch arrays for up to 256 curve points: x, y and a per-point flag.
                byte[] dumx = new byte[256];
                byte[] dumy = new byte[256];
                byte[] dumi = new byte[256];
                // One-element holder so buildLookupTable can replace the table; the result is read
                // back from map[0].
                byte[][] map = new byte[][]{null};

                // Counts the CrPt objects found, and is passed to buildLookupTable as the point
                // count.
                int p = 0;

                for (int i = 0; i < count; i++) {
                    String tsName = objectList[i].getKey().toAsciiString();
                    if (StringFormatter.areEqual(tsName, "Crv ")) {
                        ItemList curveList = (ItemList) objectList[i];

                        // Points beyond 256 are dropped.
                        int pointCount = Math.min(curveList.getItems().length, dumx.length);

                        for (int j = 0; j < pointCount; j++) {
                            // Each slot is reset first, so an item that is not a CrPt object
                            // leaves zeros.
                            dumx[j] = 0;
                            dumy[j] = 0;
                            dumi[j] = 0;
                            if (TypeHelper.isType(curveList.getItems()[j], ObjectItem.class)) {
                                ObjectItem singleCurve = (ObjectItem) curveList.getItems()[j];

                                String objKey = singleCurve.getClassId().toAsciiString();
                                if (StringFormatter.areEqual(objKey, "CrPt")) {
                                    p++;
                                    for (ImageResourceBlock descrItem : singleCurve.getItems()) {
                                        String itemKey1 = descrItem.getKey().toAsciiString();
                                        // Hrzn and Vrtc are converted to bytes; the Cnty flag is
                                        // stored inverted, so true becomes 0 and false becomes 1.
                                        if (StringFormatter.areEqual(itemKey1, "Hrzn")) {
                                            // Hrzn - Horizontal value for curve point
                                            dumx[j] = TypeHelper.toByte((((DoubleItem) descrItem)
                                                    .getValue()));
                                        } else if (StringFormatter.areEqual(itemKey1, "Vrtc")) {
                                            // Vrtc - Vertical value for curve point
                                            dumy[j] = TypeHelper.toByte((((DoubleItem) descrItem)
                                                    .getValue()));
                                        } else if (StringFormatter.areEqual(itemKey1, "Cnty")) {
                                            // Cnty - curve point type, stored as the inverse of the flag
                                            dumi[j] = (byte) (1 - (((BooleanItem) descrItem)
                                                    .getValue() ? 1
                                                    : 0));
                                        }
                                    }
                                }
                            }
                        }

                        // Starts from the current contour, so a TrnS with several Crv entries runs
                        // buildLookupTable once per entry, each time from the previous result.
                        map[0] = this.getContour();
                        CurveBuilder.buildLookupTable(map, p, dumx, dumy, dumi);
                        this.contour = map[0];
                    }
                }
            }
        }
    }
}
