/*
 * Builds adjustment layers for a PsdHeader. Each create method first assembles a resource list in
 * the same shape: a name item "Layer1" with section value 1, the default list for the given id,
 * and one type-specific resource last. It then constructs the layer from that list and calls
 * applyDefaults and setChannels in that order. The resource builder a method uses decides the
 * layer type it returns. For example, createExposureLayer returns a ColorBalanceLayer built from
 * buildFillItems. Two builders also read the header's color mode and throw for modes they do not
 * handle.
 */
package com.belvovio.signature.internal.layers;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.i.internal.adjustments.AdjustmentLayer;
import com.belvovio.signature.internal.c.a.i.internal.adjustments.BlackWhiteLayer;
import com.belvovio.signature.internal.c.a.i.internal.adjustments.BrightnessContrastLayer;
import com.belvovio.signature.internal.c.a.i.internal.adjustments.CmykMixerLayer;
import com.belvovio.signature.internal.c.a.i.internal.adjustments.ColorBalanceLayer;
import com.belvovio.signature.internal.c.a.i.internal.adjustments.CurvesAdjustmentLayer;
import com.belvovio.signature.internal.c.a.i.internal.adjustments.ExposureLayer;
import com.belvovio.signature.internal.c.a.i.internal.adjustments.HueSaturationLayer;
import com.belvovio.signature.internal.c.a.i.internal.adjustments.InvertAdjustmentLayer;
import com.belvovio.signature.internal.c.a.i.internal.adjustments.LevelsAdjustmentLayer;
import com.belvovio.signature.internal.c.a.i.internal.adjustments.MixerLayerBase;
import com.belvovio.signature.internal.c.a.i.internal.adjustments.PhotoFilterAdjustmentLayer;
import com.belvovio.signature.internal.c.a.i.internal.adjustments.RgbMixerAdjustmentLayer;
import com.belvovio.signature.internal.c.a.i.internal.jpegexceptions.AdjustmentException;
import com.belvovio.signature.internal.c.a.i.internal.imaging.PsdHeader;
import com.belvovio.signature.internal.c.a.i.internal.curves.BlackAndWhiteResource;
import com.belvovio.signature.internal.c.a.i.internal.curves.BrightnessContrastResource;
import com.belvovio.signature.internal.c.a.i.internal.curves.ColorBalance;
import com.belvovio.signature.internal.c.a.i.internal.curves.CurveResource;
import com.belvovio.signature.internal.c.a.i.internal.curves.EmptyResource;
import com.belvovio.signature.internal.c.a.i.internal.curves.ExposureResource;
import com.belvovio.signature.internal.c.a.i.internal.curves.Hue2Resource;
import com.belvovio.signature.internal.c.a.i.internal.layerresources.LabColorResource;
import com.belvovio.signature.internal.c.a.i.internal.curves.LegacyBrightnessContrastResource;
import com.belvovio.signature.internal.c.a.i.internal.curves.LevelTable;
import com.belvovio.signature.internal.c.a.i.internal.curves.MixrResource;
import com.belvovio.signature.internal.c.a.i.internal.psdlayers.LayerResource;
import com.belvovio.signature.internal.c.a.i.internal.imaging.PsdResourceBlock;
import com.belvovio.signature.internal.c.a.i.system.collections.Generic.List;

public final class LayerFactory {
    private LayerFactory() {
    }

    /**
     * The brightness and contrast values are set after create() has received the resource list,
     * and before the shared defaults and channels are applied.
     */
    public static BrightnessContrastLayer createLayer(PsdHeader source, int id, int brightness, int contrast) {
        BrightnessContrastLayer layer = BrightnessContrastLayer
                .create(source, buildItemList(id).toArray(new LayerResource[0]));

        layer.setBrightness(brightness);
        layer.setContrast(contrast);
        applyDefaults(layer);
        setChannels(layer);
        return layer;
    }

    /**
     * Returns an InvertAdjustmentLayer whose type-specific resource is an EmptyResource.
     */
    public static InvertAdjustmentLayer createFillLayer(PsdHeader source, int id) {
        LayerResource[] items = buildVibranceItems(id);
        InvertAdjustmentLayer layer = new InvertAdjustmentLayer(source, items);

        applyDefaults(layer);
        setChannels(layer);
        return layer;
    }

    /**
     * Returns a BlackWhiteLayer whose resource list ends with a BlackAndWhiteResource.
     */
    public static BlackWhiteLayer createColorLayer(PsdHeader source, int id) {
        LayerResource[] items = buildSelectiveItems(id);
        BlackWhiteLayer layer = new BlackWhiteLayer(source, items);

        applyDefaults(layer);
        setChannels(layer);
        return layer;
    }

    /**
     * buildAdjustmentItems reads the source color mode, so an unsupported mode throws before any
     * layer object is created.
     */
    public static CurvesAdjustmentLayer createPatternLayer(PsdHeader source, int id) {
        CurvesAdjustmentLayer layer = CurvesAdjustmentLayer
                .create(source, buildAdjustmentItems(id, source));

        applyDefaults(layer);
        setChannels(layer);
        return layer;
    }

    /**
     * Returns an ExposureLayer. The three float parameters are applied after construction and
     * before the shared defaults.
     */
    public static ExposureLayer createColorBalanceLayer(PsdHeader source, int id, float exposure, float offset, float gamma) {
        ExposureLayer layer = ExposureLayer.create(source, buildCurveItems(id));

        layer.setExposure(exposure);
        layer.setOffset(offset);
        layer.setGamma(gamma);
        applyDefaults(layer);
        setChannels(layer);
        return layer;
    }

    /**
     * Unlike the other builders, this one returns the List itself and ends with two resources, a
     * BrightnessContrastResource and a legacy one. That gives 2 + 8 + 2 = 12 items.
     */
    public static List<LayerResource> buildItemList(int id) {
        List<LayerResource> items = new List<LayerResource>();
        items.addRange(baseItems());
        items.addRange(ItemFactory.buildDefaultList(id));
        items.addItem(new BrightnessContrastResource());
        items.addItem(new LegacyBrightnessContrastResource());
        return items;
    }

    /**
     * The resource list is built before the color mode check, so the work is done even when the
     * mode is rejected.
     */
    public static MixerLayerBase createChannelMixerLayer(PsdHeader source, int id) {
        LayerResource[] items = buildGradientItems(id);
        MixerLayerBase layer;

        // Mode 3 selects the RGB mixer and mode 4 the CMYK mixer, which are the two modes the
        // exception message names. Every other mode throws.
        switch (source.getColorMode()) {
            case 3:
                layer = RgbMixerAdjustmentLayer.create(source, items);
                break;
            case 4:
                layer = CmykMixerLayer.create(source, items);
                break;
            default:
                throw new AdjustmentException(
                        "Channel mixer layer can be created only with Rgb and Cmyk Color Modes");
        }

        applyDefaults(layer);
        setChannels(layer);
        return layer;
    }

    /**
     * Returns a PhotoFilterAdjustmentLayer built from the list that ends with a LabColorResource.
     */
    public static PhotoFilterAdjustmentLayer createLevelsLayer(PsdHeader source, int id) {
        LayerResource[] items = buildLevelItems(id);
        PhotoFilterAdjustmentLayer layer = PhotoFilterAdjustmentLayer
                .create(source, items);

        applyDefaults(layer);
        setChannels(layer);
        return layer;
    }

    /**
     * Returns a HueSaturationLayer built from the list that ends with a Hue2Resource.
     */
    public static HueSaturationLayer createCurvesLayer(PsdHeader source, int id) {
        HueSaturationLayer layer = HueSaturationLayer
                .create(source, buildPatternItems(id));

        applyDefaults(layer);
        setChannels(layer);
        return layer;
    }

    /**
     * Returns a ColorBalanceLayer built from the list that ends with a ColorBalance resource.
     */
    public static ColorBalanceLayer createExposureLayer(PsdHeader source, int id) {
        LayerResource[] items = buildFillItems(id);
        ColorBalanceLayer layer = new ColorBalanceLayer(source, items);

        applyDefaults(layer);
        setChannels(layer);
        return layer;
    }

    /**
     * Returns a LevelsAdjustmentLayer built from the list that ends with a LevelTable.
     */
    public static LevelsAdjustmentLayer createVibranceLayer(PsdHeader source, int id) {
        LevelsAdjustmentLayer layer = LevelsAdjustmentLayer.create(source, buildExposureItems(id));

        applyDefaults(layer);
        setChannels(layer);
        return layer;
    }

    /**
     * Like the other array builders below, this produces 2 base items, 8 defaults and 1
     * type-specific resource, so 11 items with the specific one always last.
     */
    public static LayerResource[] buildPatternItems(int id) {
        List<LayerResource> items = new List<LayerResource>();

        items.addRange(baseItems());
        items.addRange(ItemFactory.buildDefaultList(id));
        items.addItem(new Hue2Resource());
        return items.toArray(new LayerResource[0]);
    }

    public static LayerResource[] buildFillItems(int id) {
        List<LayerResource> items = new List<LayerResource>();

        items.addRange(baseItems());
        items.addRange(ItemFactory.buildDefaultList(id));
        items.addItem(new ColorBalance());
        return items.toArray(new LayerResource[0]);
    }

    public static LayerResource[] buildGradientItems(int id) {
        List<LayerResource> items = new List<LayerResource>();

        items.addRange(baseItems());
        items.addRange(ItemFactory.buildDefaultList(id));
        items.addItem(new MixrResource());
        return items.toArray(new LayerResource[0]);
    }

    /**
     * The color mode sets the CurveResource argument. For example, a header in mode 3 gives new
     * CurveResource(4) as the eleventh item.
     */
    public static LayerResource[] buildAdjustmentItems(int id, PsdHeader source) {
        List<LayerResource> items = new List<LayerResource>();

        items.addRange(baseItems());
        items.addRange(ItemFactory.buildDefaultList(id));

        int curveType;

        // Modes 1, 4 and 8 map to 5, mode 3 to 4 and mode 9 to 3. Modes 0, 2 and 7 raise
        // AdjustmentException with the message naming Bitmap, Indexed and Multichannel. Any other
        // value raises ArgumentOutOfRangeException.
        switch (source.getColorMode()) {
            case 1:
            case 4:
            case 8:
                curveType = 5;
                break;
            case 3:
                curveType = 4;
                break;
            case 9:
                curveType = 3;
                break;
            case 0:
            case 2:
            case 7:
                throw new AdjustmentException(
                        "Curves Adjustment layer is not supported in the Bitmap, Indexed and Multichannel Color Modes");
            default:
                throw new ArgumentOutOfRangeException("Unsupported Color Mode");
        }

        items.addItem(new CurveResource(curveType));
        return items.toArray(new LayerResource[0]);
    }

    public static LayerResource[] buildLevelItems(int id) {
        List<LayerResource> items = new List<LayerResource>();

        items.addRange(baseItems());
        items.addRange(ItemFactory.buildDefaultList(id));
        items.addItem(new LabColorResource());
        return items.toArray(new LayerResource[0]);
    }

    public static LayerResource[] buildCurveItems(int id) {
        List<LayerResource> items = new List<LayerResource>();

        items.addRange(baseItems());
        items.addRange(ItemFactory.buildDefaultList(id));
        items.addItem(new ExposureResource());
        return items.toArray(new LayerResource[0]);
    }

    public static LayerResource[] buildExposureItems(int id) {
        List<LayerResource> items = new List<LayerResource>();

        items.addRange(baseItems());
        items.addRange(ItemFactory.buildDefaultList(id));
        items.addItem(new LevelTable());
        return items.toArray(new LayerResource[0]);
    }

    public static LayerResource[] buildVibranceItems(int id) {
        List<LayerResource> items = new List<LayerResource>();

        items.addRange(baseItems());
        items.addRange(ItemFactory.buildDefaultList(id));
        items.addItem(new EmptyResource());
        return items.toArray(new LayerResource[0]);
    }

    public static LayerResource[] buildSelectiveItems(int id) {
        List<LayerResource> items = new List<LayerResource>();

        items.addRange(baseItems());
        items.addRange(ItemFactory.buildDefaultList(id));
        items.addItem(new BlackAndWhiteResource());
        return items.toArray(new LayerResource[0]);
    }

    /**
     * A new list is returned on each call because addRange copies these items into each caller's
     * list. The name "Layer1" matches the raw name that applyDefaults sets on the layer.
     */
    private static List<LayerResource> baseItems() {
        List<LayerResource> items = new List<LayerResource>();

        items.addItem(ItemFactory.createNamedItem("Layer1"));
        items.addItem(ItemFactory.createIntItem(1));
        return items;
    }

    /**
     * Gives every adjustment layer the same flags value 8, raw name, clipping byte -1 and
     * visibility. The rectangle and text factories set the same flags, clipping and visibility
     * values.
     */
    private static void applyDefaults(AdjustmentLayer adjustmentLayer) {
        adjustmentLayer.setLayerFlags(8);
        adjustmentLayer.setLayerNameRaw("Layer1");
        adjustmentLayer.setClipping((byte) -1);
        adjustmentLayer.setVisible(true);
    }

    private static void setChannels(AdjustmentLayer adjustmentLayer) {
        // Channel data is one byte per array here whatever the image size, whereas the rectangle
        // and text factories size each array as width times height.
        int bytesPerColor = 1;
        // one block per channel id: -1, 0, 1, 2
        adjustmentLayer.setChannels(new PsdResourceBlock[]{
                new PsdResourceBlock((short) -1, new byte[bytesPerColor], new byte[bytesPerColor]),
                new PsdResourceBlock((short) 0, new byte[bytesPerColor], new byte[bytesPerColor]),
                new PsdResourceBlock((short) 1, new byte[bytesPerColor], new byte[bytesPerColor]),
                new PsdResourceBlock((short) 2, new byte[bytesPerColor], new byte[bytesPerColor])
        });
    }
}
