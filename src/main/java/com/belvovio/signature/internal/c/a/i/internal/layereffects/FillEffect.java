package com.belvovio.signature.internal.c.a.i.internal.layereffects;

import com.belvovio.signature.internal.c.a.i.Point;
import com.belvovio.signature.internal.c.a.i.Rectangle;
import com.belvovio.signature.internal.array.EventArgs;
import com.belvovio.signature.internal.c.a.i.internal.curves.ClassId;
import com.belvovio.signature.internal.c.a.i.internal.curves.ImageResourceBlock;
import com.belvovio.signature.internal.c.a.i.internal.curves.LayerEffectsResource;
import com.belvovio.signature.internal.c.a.i.internal.events.EventHandlerBase;
import com.belvovio.signature.internal.fill.GradientFill;
import com.belvovio.signature.internal.fill.PsdDescriptors;
import com.belvovio.signature.internal.fill.SampledFill;
import com.belvovio.signature.internal.c.a.i.internal.hashing.NumberConverter;
import com.belvovio.signature.internal.c.a.i.internal.hashing.StringIndexMap;
import com.belvovio.signature.internal.c.a.i.internal.imaging.PsdLayer;
import com.belvovio.signature.internal.c.a.i.internal.pixelcache.CachedRasterImage;
import com.belvovio.signature.internal.raster.pixels.ImageResult;
import com.belvovio.signature.internal.raster.pixels.PixelUtils;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.BooleanItem;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.EnumItem;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.NumberRecord;
import com.belvovio.signature.internal.c.a.i.internal.propertyrecords.ObjectItem;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

public class FillEffect implements Effect {
    private ObjectItem group;
    public static final StringIndexMap propertyIds = new StringIndexMap("enab", "present", "showInDialog", "Md  ", "Opct");
    private boolean enabled = true;

    /**
     Returns the value of the 'Enabled' property.

     @return The enabled.
     */
    @Override
    public final boolean isEnabled() {
        return this.enabled;
    }

    /**
     Sets the value of the 'Enabled' property.

     @param enabled The enabled.
     */
    @Override
    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    private long argbColor;

    /**
     Gets the blend mode code.

     @return The blend mode code.
     */
    @Override
    public final long getArgbColor() {
        return this.argbColor;
    }

    /**
     Sets the blend mode code.

     @param value The blend mode code.
     */
    @Override
    public final void setArgbColor(long value) {
        this.argbColor = value;
    }

    private byte opacity;

    /**
     Gets the opacity of the effect.

     @return The opacity.
     */
    @Override
    public final byte getOpacity() {
        return this.opacity;
    }

    /**
     Sets the opacity of the effect.

     @param value The opacity.
     */
    @Override
    public final void setOpacity(byte value) {
        this.opacity = value;
    }

    /**
     Gets the code of the effect type.

     @return The type code.
     */
    @Override
    public final int getTypeCode() {
        return 3;
    }

    private boolean present;

    /**
     Gets a value indicating whether effect is present.

     @return <c>true</c> if present; otherwise, <c>false</c>.
     */
    @Override
    public final boolean isPresent() {
        return this.present;
    }

    /**
     Sets a value indicating whether effect is present.

     @param value <c>true</c> if present; otherwise, <c>false</c>.
     */
    @Override
    public final void setPresent(boolean value) {
        this.present = value;
    }

    private boolean showInDialog;

    /**
     Gets a value indicating whether effect is shown in dialog.

     @return <c>true</c> if show in dialog; otherwise, <c>false</c>.
     */
    @Override
    public final boolean isShowInDialog() {
        return this.showInDialog;
    }

    /**
     Sets a value indicating whether effect is shown in dialog.

     @param value <c>true</c> if show in dialog; otherwise, <c>false</c>.
     */
    @Override
    public final void setShowInDialog(boolean value) {
        this.showInDialog = value;
    }

    public FillEffect(ImageResourceBlock group) {
        this.group = (ObjectItem) group;
        this.pipeline = new GradientFill();
        this.pipeline.changeHandlers.add(new ChangeHandler(this));
        loadFrom(group);
    }

    private GradientFill pipeline;

    /**
     Gets the graphics operations pipeline.

     @return The pipeline.
     */
    public final GradientFill getPipeline() {
        return this.pipeline;
    }

    /**
     Sets the graphics operations pipeline.

     @param value The pipeline.
     */
    public final void setPipeline(GradientFill value) {
        this.pipeline = value;
    }

    /**
     Applies the fill to the layer pixels that are designated by bounds.

     @param pixels     The pixels.
     @param document   The document.
     @param bounds     The bounds.
     @param shading    The shading.
     @param lightColor The light color.
     @param layer      The layer.
     @return The overlayed pixels.
     */
    @Override
    public final ImageResult<int[], Rectangle> applyFill(int[] pixels, LayerEffectsResource document, Rectangle bounds, Point shading, Point lightColor, PsdLayer layer) {
        ImageResult<int[], Rectangle> fillResult = fillPixels(pixels, document, bounds, shading, lightColor, layer);
        PixelUtils.blendWithCompositing((int[]) pixels, bounds, (int[]) fillResult.getPixels(), (Rectangle) fillResult.getBounds(), argbColor, opacity);
        int[] filledPixels = PixelUtils.cutIntArea((int[]) pixels, bounds, (Rectangle) fillResult.getBounds());
        fillResult = new ImageResult<int[], Rectangle>(filledPixels, (Rectangle) fillResult.getBounds());
        return fillResult;
    }

    /**
     Fills the layer pixels that are designated by bounds.

     @param pixels     The pixels.
     @param document   The document.
     @param bounds     The bounds.
     @param shading    The shading.
     @param lightColor The light color.
     @param layer      The layer.
     @return The filled pixels.
     */
    @Override
    public final ImageResult<int[], Rectangle> fillPixels(int[] pixels, LayerEffectsResource document, Rectangle bounds, Point shading, Point lightColor, PsdLayer layer) {
        int[] filledPixels = new int[layer.getWidth() * layer.getHeight()];
        Rectangle filledBounds = Rectangle.intersect(bounds, new Rectangle(layer.getLeft(), layer.getTop(), layer.getWidth(), layer.getHeight()));
        if (filledBounds.isEmpty())
            return new ImageResult<int[], Rectangle>(pixels, bounds);

        CachedRasterImage cachedFillImage = new CachedRasterImage(layer, bounds.getWidth(), bounds.getHeight());
        try {
            Rectangle newBounds = pipeline.isVisible() ? layer.getBounds() : bounds;
            SampledFill operations = new SampledFill(cachedFillImage, newBounds, pipeline);
            operations.apply(newBounds);
            for (int x = filledBounds.getLeft(); x < filledBounds.getRight(); x++) {
                int sampleX = (((int) x)) - bounds.getLeft();
                int filledX = (((int) x)) - filledBounds.getLeft();
                for (int y = filledBounds.getTop(); y < filledBounds.getBottom(); y++) {
                    int sampleY = (((int) y)) - bounds.getTop();
                    int fillArgb = cachedFillImage.getPixel(sampleX, sampleY).toArgb();
                    int fromIndex = sampleX + (sampleY * bounds.getWidth());
                    int whereFilledX = filledX;
                    int whereFilledY = (((int) y)) - filledBounds.getTop();
                    // keep the source alpha, take the color channels from the fill
                    filledPixels[whereFilledX + (whereFilledY * filledBounds.getWidth())] = ((pixels[fromIndex] >> 24 & 255) << 24) | ((fillArgb >> 16 & 255) << 16) | ((fillArgb >> 8 & 255) << 8) | (fillArgb & 255);
                }
            }
        }
        finally {
            cachedFillImage.dispose();
        }

        return new ImageResult<int[], Rectangle>(filledPixels, filledBounds);
    }

    /**
     Writes back.
     */
    @Override
    public final void writeBack() {
        for (ImageResourceBlock item : this.group.getItems()) {
            switch (propertyIds.indexOf(item.getKey().toAsciiString())) {
                case 0:
                    ((BooleanItem) item).setValue(enabled);
                    break;
                case 1:
                    ((BooleanItem) item).setValue(present);
                    break;
                case 2:
                    ((BooleanItem) item).setValue(showInDialog);
                    break;
                case 3:
                    ((EnumItem) item).setEnumName(new ClassId(PsdDescriptors.toBlendKey(this.argbColor)));
                    break;
                case 4:
                    ((NumberRecord) item).setValue(((double) (this.opacity & 255)) / 255 * 100f);
                    break;
            }
        }
        PsdDescriptors.writeGradientProperties(pipeline, group);
    }

    /**
     Loads data from the DescriptorItem

     @param group The DescriptorItem
     */
    public final void loadFrom(ImageResourceBlock group) {
        this.group = (ObjectItem) group;
        for (ImageResourceBlock item : this.group.getItems()) {
            String nodeKey = item.getKey().toAsciiString();
            switch (propertyIds.indexOf(nodeKey)) {
                case 0:
                    this.enabled = ((BooleanItem) item).getValue();
                    break;
                case 1:
                    this.present = ((BooleanItem) item).getValue();
                    break;
                case 2:
                    this.showInDialog = ((BooleanItem) item).getValue();
                    break;
                case 3:
                    this.argbColor = PsdDescriptors.toBlendCode((EnumItem) item);
                    break;
                case 4:
                    this.opacity = NumberConverter.toByte(((NumberRecord) item).getValue() * 2.55 + 0.5);
                    break;
            }
        }
        PsdDescriptors.readGradient(pipeline, group);
    }

    /**
     Creates the psd object that represents the effect default settings.

     @return The psd object that represents the effect default settings.
     */
    public static ObjectItem createDefaultGroup() {
        BooleanItem enabled = new BooleanItem(new ClassId("enab"));
        enabled.setValue(true);
        BooleanItem present = new BooleanItem(new ClassId("present"));
        present.setValue(true);
        BooleanItem showinDialog = new BooleanItem(new ClassId("showInDialog"));
        showinDialog.setValue(true);
        EnumItem blend = new EnumItem(new ClassId("Md  "), new ClassId("BlnM"), new ClassId(PsdDescriptors.toBlendKey(1852797549L)));
        ObjectItem color = PsdDescriptors.createRgbDescriptor((byte) 0, (byte) 0, (byte) 0);
        NumberRecord opacity = new NumberRecord(new ClassId("Opct"));
        opacity.setValue(100d);
        List<ImageResourceBlock> items = new List<ImageResourceBlock>();
        items.addItem(enabled);
        items.addItem(present);
        items.addItem(showinDialog);
        items.addItem(blend);
        items.addItem(color);
        items.addItem(opacity);
        items.addRange(GradientFill.getDefaultStops());
        return new ObjectItem(new ClassId("GrFl"), new ClassId("GrFl"), "\u0000",
                items.toArray(new ImageResourceBlock[0]));
    }

    private static final class ChangeHandler extends EventHandlerBase<FillEffect, EventArgs> {
        public ChangeHandler(FillEffect host) {
            super(host);
        }

        @Override
        protected void onChanged(FillEffect host, Object sender, EventArgs args) {
            host.writeBack();
        }
    }
}
