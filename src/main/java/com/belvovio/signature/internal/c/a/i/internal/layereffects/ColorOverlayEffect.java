/*
 * Wraps an ObjectItem descriptor for a color overlay layer effect: the constructor reads its enab,
 * present, showInDialog, Md, Clr and Opct items into fields, and writeBack pushes the fields back
 * into those same items by key. fillPixels looks up the type-4 effect in a LayerEffectsResource
 * and records the layer size there. It then builds a layer-sized buffer holding the overlay color
 * over the area where bounds and the layer overlap. applyFill blends that buffer into the caller's
 * pixels with the stored blend mode and opacity and returns the cut-out region. createDescriptor
 * builds a new descriptor in the key order that writeBack expects.
 */
package com.belvovio.signature.internal.c.a.i.internal.layereffects;

import com.belvovio.signature.internal.c.a.i.Color;
import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.embedded.imagelib.core.coreexceptions.imageformats.PsdImageException;
import com.belvovio.signature.internal.c.a.i.internal.curves.ClassId;
import com.belvovio.signature.internal.c.a.i.internal.curves.ImageResourceBlock;
import com.belvovio.signature.internal.c.a.i.internal.curves.LayerEffectsResource;
import com.belvovio.signature.internal.fill.PsdDescriptors;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.imaging.PsdLayer;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.BooleanItem;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.DoubleItem;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.EnumItem;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.NumberRecord;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.ObjectItem;
import com.belvovio.signature.internal.array.StringFormatter;
import com.belvovio.signature.internal.raster.pixels.ImageResult;
import com.belvovio.signature.internal.raster.pixels.PixelUtils;

public class ColorOverlayEffect implements Effect {
    private boolean visible = true;
    /**
     * Holds the blend-mode code decoded from the Md item; getArgbColor and setArgbColor read and
     * write this field, and applyFill passes it to the compositing step.
     */
    private long blendMode;
    private final Color color = new Color();
    /**
     * Opacity on a 0 to 255 scale held in a signed byte; code that reads it masks with 0xff to get
     * the unsigned value.
     */
    private byte opacity;
    private boolean present;
    private boolean showInDialog;
    /**
     * The same descriptor object the effect was read from; writeBack updates its items in place.
     */
    private final ObjectItem descriptor;

    public ColorOverlayEffect(ImageResourceBlock descriptor) {
        // The cast requires the block to be an ObjectItem; any other block type throws
        // ClassCastException here.
        this.descriptor = (ObjectItem) descriptor;
        readDescriptor(descriptor, this);
    }

    @Override
    public final boolean isEnabled() {
        return visible;
    }

    @Override
    public final void setEnabled(boolean value) {
        visible = value;
    }

    @Override
    public final long getArgbColor() {
        return blendMode;
    }

    @Override
    public final void setArgbColor(long value) {
        blendMode = value;
    }

    public final Color getColor() {
        return color;
    }

    public final void setColor(Color value) {
        // The color field is final, so the new value is written into the existing instance by
        // CloneTo instead of replacing it.
        value.CloneTo(color);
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
    public final int getTypeCode() {
        return 4;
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

    @Override
    public final ImageResult<int[], Rectangle> applyFill(
            int[] pixels, LayerEffectsResource r, Rectangle bounds, Point shadow, Point layerOffset,
            PsdLayer layer) {
        // Blending changes the caller's pixels array within bounds, and then the fill rectangle is
        // cut from it, so the returned array covers only the area that the overlay touched.
        ImageResult<int[], Rectangle> fill = fillPixels(pixels, r, bounds, shadow, layerOffset, layer);
        PixelUtils.blendWithCompositing(
                pixels, bounds, fill.getFirst(), fill.getSecond(), blendMode, opacity);
        int[] result = PixelUtils.cutIntArea(pixels, bounds, fill.getSecond());
        return new ImageResult<int[], Rectangle>(result, fill.getSecond());
    }

    @Override
    public final ImageResult<int[], Rectangle> fillPixels(
            int[] pixels, LayerEffectsResource r, Rectangle bounds, Point shadow, Point layerOffset,
            PsdLayer layer) {
        // The resource must already hold an effect with type code 4, the same code getTypeCode
        // returns. The blend mode and opacity of that found effect, not of this instance, go into
        // the resource buffers, while the fill color comes from this instance.
        Effect found = r.findEffect(4);
        if (found == null) {
            throw new PsdImageException(
                    "ColorOverlay effect resource is not already implemented");
        }

        ColorOverlayEffect colorFx = (ColorOverlayEffect) found;
        int fillSize = layer.getWidth() * layer.getHeight();
        storeResources(colorFx, r, layer.getWidth(), layer.getHeight());
        int rgba = color.toArgb();
        // Sized to the whole layer, but only the part inside layerBounds is filled and the rest
        // stays zero; because layerBounds lies inside the layer rectangle, colorPos stays below
        // width × height.
        int[] colorBuff = new int[fillSize];

        Rectangle layerBounds = Rectangle.intersect(
                bounds, new Rectangle(layer.getLeft(), layer.getTop(), layer.getWidth(), layer.getHeight()));
        // When bounds and the layer do not overlap, the input pixels and bounds are returned
        // unchanged and nothing is filled.
        if (layerBounds.isEmpty()) {
            return new ImageResult<int[], Rectangle>(pixels, bounds);
        }
        int maxX = layerBounds.getRight();
        // Despite its name, maxY holds the top edge and is the first row of the inner loop; maxY2
        // is the exclusive bottom edge.
        int maxY = layerBounds.getTop();
        int maxY2 = layerBounds.getBottom();

        for (int x = layerBounds.getLeft(); x < maxX; x++) {
            for (int y = maxY; y < maxY2; y++) {
                // The source index uses bounds as origin and the bounds width as stride: with
                // bounds left 10, top 20 and width 100, the pixel at x 15, y 22 is index 5 + 2·100
                // = 205. colorPos works the same way relative to layerBounds.
                int srcPos = (x - bounds.getLeft()) + ((y - bounds.getTop()) * bounds.getWidth());
                int colorPos = (x - layerBounds.getLeft()) + ((y - maxY) * layerBounds.getWidth());
                int srcPixel = pixels[srcPos];
                // keep the source alpha, take the RGB of the overlay color
                int r8 = ((srcPixel >> 24) & 0xff) << 24;
                int g8 = ((rgba >> 16) & 0xff) << 16;
                int b8 = ((rgba >> 8) & 0xff) << 8;
                int a8 = rgba & 0xff;

                colorBuff[colorPos] = r8 | g8 | b8 | a8;
            }
        }
        return new ImageResult<int[], Rectangle>(colorBuff, layerBounds);
    }

    @Override
    public final void writeBack() {
        for (ImageResourceBlock item : this.descriptor.getItems()) {
            // The case numbers are positions in KEYS, so 0 is enab and 5 is Opct; items with any
            // other key are left untouched.
            switch (KEYS.indexOf(item.getKey().toAsciiString())) {
                case 0:
                    ((BooleanItem) item).setValue(visible);
                    break;
                case 1:
                    ((BooleanItem) item).setValue(present);
                    break;
                case 2:
                    ((BooleanItem) item).setValue(showInDialog);
                    break;
                case 3:
                    ((EnumItem) item).setEnumName(
                            new ClassId(PsdDescriptors.toBlendKey(blendMode)));
                    break;
                case 4:
                    // Assumes the first three items of the color object are the red, green and
                    // blue numbers; each component is masked with 0xff, so a byte of -1 is written
                    // as 255.
                    ObjectItem colorItem = (ObjectItem) item;
                    ((DoubleItem) colorItem.getItems()[0]).setValue(color.getR() & 0xff);
                    ((DoubleItem) colorItem.getItems()[1]).setValue(color.getG() & 0xff);
                    ((DoubleItem) colorItem.getItems()[2]).setValue(color.getB() & 0xff);
                    break;
                // Opacity goes back to a percentage: 255 gives 100 and 128 gives about 50.2.
                case 5:
                    ((NumberRecord) item).setValue((((opacity & 0xff) / 255.0) * 100));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The order of these keys fixes the case numbers in writeBack; reordering them changes which
     * field each item receives.
     */
    public static final StringIndexMap KEYS =
            new StringIndexMap(
                    "enab", "present", "showInDialog", "Md  ", "Clr ", "Opct");

    /**
     * Builds a default descriptor whose six items follow the KEYS order: all three flags true, a
     * black color and 100 percent opacity, under the class key SoFi.
     */
    public static ObjectItem createDescriptor() {
        BooleanItem enab = new BooleanItem(new ClassId("enab"));
        enab.setValue(true);

        BooleanItem present = new BooleanItem(new ClassId("present"));
        present.setValue(true);

        BooleanItem showInDialog = new BooleanItem(new ClassId("showInDialog"));
        showInDialog.setValue(true);

        // 1852797549 is the four-character blend key 'norm'
        EnumItem modeItem = new EnumItem(
                new ClassId("Md  "),
                new ClassId("BlnM"),
                new ClassId(PsdDescriptors.toBlendKey(1852797549L)));

        ObjectItem colorItem = PsdDescriptors.createRgbDescriptor(
                (byte) 0, (byte) 0, (byte) 0);

        NumberRecord opctItem = new NumberRecord(new ClassId("Opct"));
        opctItem.setValue(100.0);

        ImageResourceBlock[] descriptors = new ImageResourceBlock[]{
                enab, present, showInDialog, modeItem, colorItem, opctItem
        };

        return new ObjectItem(
                new ClassId("SoFi"),
                ClassId.empty(),
                StringFormatter.EMPTY,
                descriptors);
    }

    /**
     * Copies recognized items into the effect's fields and skips unknown keys; if a key appears
     * twice, the later item's value is the one kept.
     */
    private static void readDescriptor(ImageResourceBlock descriptorblock, ColorOverlayEffect effectobj) {
        for (ImageResourceBlock item : ((ObjectItem) descriptorblock).getItems()) {
            String key = item.getKey().toAsciiString();
            if (StringFormatter.areEqual(key, "present")) {
                effectobj.present = ((BooleanItem) item).getValue();
            }
            if (StringFormatter.areEqual(key, "showInDialog")) {
                effectobj.showInDialog = ((BooleanItem) item).getValue();
            }
            if (StringFormatter.areEqual(key, "Md  ")) {
                effectobj.blendMode = PsdDescriptors.toBlendCode((EnumItem) item);
            } else if (StringFormatter.areEqual(key, "Clr ")) {
                effectobj.setColor(PsdDescriptors.toColor((ObjectItem) item));
            } else if (StringFormatter.areEqual(key, "Opct")) {
                // Scales the percentage to the 0 to 255 range before toByte: 100 gives 255.5 and
                // 50 gives 128.0.
                effectobj.opacity = TypeHelper.toByte(((NumberRecord) item).getValue() * 2.55 + 0.5);
            } else if (StringFormatter.areEqual(key, "enab")) {
                effectobj.visible = ((BooleanItem) item).getValue();
            }
        }
    }

    /**
     * Records the layer size in slot 4 of the resource's buffers, the slot that matches type code
     * 4; each buffer must therefore hold at least five entries.
     */
    private static void storeResources(
            ColorOverlayEffect fx, LayerEffectsResource r, int width, int height) {
        int[] rbuff = r.getIntBuffer0();
        int[] gbuff = r.getIntBuffer2();
        int index = 4;
        rbuff[index] = width;
        gbuff[index] = height;
        // Buffers 1 and 3 get twice the width and the height, because slot 4 of buffers 0 and 2
        // was just set to them: a width of 30 stores 60.
        r.getIntBuffer1()[index] = rbuff[index] + width;
        r.getIntBuffer3()[index] = gbuff[index] + height;
        r.getLongBuffer()[index] = fx.blendMode;
        r.getByteBuffer()[index] = fx.opacity;
    }
}
