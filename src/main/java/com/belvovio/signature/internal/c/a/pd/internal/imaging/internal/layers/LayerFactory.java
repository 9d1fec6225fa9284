/*
 * Creates adjustment layers with default settings for a given PsdHeader. Each public create method
 * gets a record array from a build helper and passes it with the header to the layer's constructor
 * or static create. It then sets any extra values and calls initLayerProperties, then
 * setDefaultChannels. Every build helper starts with the same two base records (the name "Layer1"
 * and the integer 1) and the eight records of PdfObjectFactory.buildObjectList(fillAmount), and
 * helpers differ only in the trailing descriptor, or two descriptors in buildLayerList. fillAmount
 * reaches a layer only as that NumberObject key.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.layers;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustment.AdjustmentLayer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustment.ChannelMixerLayer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustment.ColorBalanceLayer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustment.CurvesLayer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustment.ExposureLayer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustment.FillLayer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustment.HueSaturationLayer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustment.ImageDataBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustment.ImageSizeBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustment.InvertLayer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustment.LevelsLayer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustment.ListUtil;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustment.SizedLayer;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.BrightnessContrastDescriptor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.ChannelMixerDescriptor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.ColorBalance;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.CurvesDescriptor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.ExposureDescriptor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.FillLayerDescriptor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.HueSaturationDescriptor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.ImageHeaderBlock;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.InvertDescriptor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.LabColor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.adjustments.SizedLayerDescriptor;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.psd.PsdHeader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.ChannelImageData;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.rawimage.SignatureRecord;
import com.belvovio.signature.internal.c.a.pd.internal.collections.ObjectList;

public final class LayerFactory {

    /**
     * The class holds only static methods, and the private constructor blocks instantiation.
     */
    private LayerFactory() {
    }

    /**
     * Builds a SizedLayer from the twelve records of buildLayerList, then applies the given width
     * and height before the shared defaults.
     */
    public static SizedLayer createSizedLayer(PsdHeader psdHeader, int fillAmount, int width, int height) {
        // SizedLayer.create takes an array, so the list returned by buildLayerList is copied into
        // a new SignatureRecord array here.
        SizedLayer layer = SizedLayer.create(psdHeader, buildLayerList(fillAmount).toArray(new SignatureRecord[0]));
        layer.setWidth(width);
        layer.setHeight(height);
        initLayerProperties(layer);
        setDefaultChannels(layer);
        return layer;
    }

    /**
     * Returns an InvertLayer whose records end with an InvertDescriptor, built by
     * buildExposureItems.
     */
    public static InvertLayer createBasicLayer(PsdHeader psdHeader, int fillAmount) {
        SignatureRecord[] dataItems = buildExposureItems(fillAmount);
        InvertLayer layer = new InvertLayer(psdHeader, dataItems);
        initLayerProperties(layer);
        setDefaultChannels(layer);
        return layer;
    }

    /**
     * Returns a FillLayer whose records end with a FillLayerDescriptor, built by buildMaskItems.
     */
    public static FillLayer createFillLayer(PsdHeader psdHeader, int fillAmount) {
        SignatureRecord[] dataItems = buildMaskItems(fillAmount);
        FillLayer layer = new FillLayer(psdHeader, dataItems);
        initLayerProperties(layer);
        setDefaultChannels(layer);
        return layer;
    }

    /**
     * Returns a CurvesLayer whose trailing CurvesDescriptor depends on the header's color mode.
     * Unsupported modes throw inside buildItemsByColorMode before any layer is created.
     */
    public static CurvesLayer createSolidColorLayer(PsdHeader psdHeader, int fillAmount) {
        CurvesLayer layer = CurvesLayer.create(psdHeader, buildItemsByColorMode(fillAmount, psdHeader));
        initLayerProperties(layer);
        setDefaultChannels(layer);
        return layer;
    }

    /**
     * Unlike the other helpers, this one returns the list, which createSizedLayer converts to an
     * array. The list holds two base records, eight shared records, then a SizedLayerDescriptor
     * and a BrightnessContrastDescriptor, twelve in all.
     */
    public static ObjectList<SignatureRecord> buildLayerList(int fillAmount) {
        ObjectList<SignatureRecord> itemsList = new ObjectList<>();
        itemsList.addRange(buildBaseItems());
        itemsList.addRange(PdfObjectFactory.buildObjectList(fillAmount));
        itemsList.addItem(new SizedLayerDescriptor());
        itemsList.addItem(new BrightnessContrastDescriptor());
        return itemsList;
    }

    /**
     * Records are built before the color mode is checked, so they are created even for modes that
     * then throw. Mode 3 goes to ImageSizeBlock.create and mode 4 to ListUtil.create, both
     * yielding a ChannelMixerLayer. Every other mode throws PsdImageException.
     */
    public static ChannelMixerLayer createChannelMixerLayer(PsdHeader psdHeader, int fillAmount) {
        SignatureRecord[] dataItems = buildShapeItems(fillAmount);
        ChannelMixerLayer layer;
        switch (psdHeader.getColorMode()) {
            case 3:
                layer = ImageSizeBlock.create(psdHeader, dataItems);
                break;
            case 4:
                layer = ListUtil.create(psdHeader, dataItems);
                break;
            default:
                throw new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.errors.PsdImageException("Channel mixer layer can be created only with Rgb and Cmyk Color Modes");
        }
        initLayerProperties(layer);
        setDefaultChannels(layer);
        return layer;
    }

    /**
     * Returns an ExposureLayer built from buildLevelsItems, whose last record is an
     * ExposureDescriptor. Exposure, offset and gamma are set from the three floats after creation
     * and before the shared defaults.
     */
    public static ExposureLayer createHueSaturationLayer(PsdHeader psdHeader, int fillAmount, float exposureFactor, float offsetValue,
            float gammaValue) {
        ExposureLayer layer = ExposureLayer.create(psdHeader, buildLevelsItems(fillAmount));
        layer.setExposure(exposureFactor);
        layer.setOffset(offsetValue);
        layer.setGammaCorrection(gammaValue);
        initLayerProperties(layer);
        setDefaultChannels(layer);
        return layer;
    }

    /**
     * Returns an ImageDataBlock whose records end with a LabColor descriptor from
     * buildGradientItems.
     */
    public static ImageDataBlock createGradientLayer(PsdHeader psdHeader, int fillAmount) {
        ImageDataBlock layer = ImageDataBlock.create(psdHeader, buildGradientItems(fillAmount));
        initLayerProperties(layer);
        setDefaultChannels(layer);
        return layer;
    }

    /**
     * Returns a HueSaturationLayer whose records end with a HueSaturationDescriptor from
     * buildSolidItems.
     */
    public static HueSaturationLayer createLevelsLayer(PsdHeader psdHeader, int fillAmount) {
        HueSaturationLayer layer = HueSaturationLayer.create(psdHeader, buildSolidItems(fillAmount));
        initLayerProperties(layer);
        setDefaultChannels(layer);
        return layer;
    }

    /**
     * Returns a ColorBalanceLayer whose records end with a ColorBalance descriptor from
     * buildTextItems.
     */
    public static ColorBalanceLayer createCurvesLayer(PsdHeader psdHeader, int fillAmount) {
        SignatureRecord[] dataItems = buildTextItems(fillAmount);
        ColorBalanceLayer layer = new ColorBalanceLayer(psdHeader, dataItems);
        initLayerProperties(layer);
        setDefaultChannels(layer);
        return layer;
    }

    /**
     * Returns a LevelsLayer whose records end with an ImageHeaderBlock from buildCurvesItems.
     */
    public static LevelsLayer createExposureLayer(PsdHeader psdHeader, int fillAmount) {
        LevelsLayer layer = LevelsLayer.create(psdHeader, buildCurvesItems(fillAmount));
        initLayerProperties(layer);
        setDefaultChannels(layer);
        return layer;
    }

    /**
     * Each array helper from here on yields eleven records: the two base records, the eight from
     * buildObjectList(fillAmount), and one descriptor, which here is a HueSaturationDescriptor.
     */
    public static SignatureRecord[] buildSolidItems(int fillAmount) {
        ObjectList<SignatureRecord> itemsList = new ObjectList<>();
        itemsList.addRange(buildBaseItems());
        itemsList.addRange(PdfObjectFactory.buildObjectList(fillAmount));
        itemsList.addItem(new HueSaturationDescriptor());
        return (SignatureRecord[]) itemsList.toArray(new SignatureRecord[0]);
    }

    public static SignatureRecord[] buildTextItems(int fillAmount) {
        ObjectList<SignatureRecord> itemsList = new ObjectList<>();
        itemsList.addRange(buildBaseItems());
        itemsList.addRange(PdfObjectFactory.buildObjectList(fillAmount));
        itemsList.addItem(new ColorBalance());
        return (SignatureRecord[]) itemsList.toArray(new SignatureRecord[0]);
    }

    public static SignatureRecord[] buildShapeItems(int fillAmount) {
        ObjectList<SignatureRecord> itemsList = new ObjectList<>();
        itemsList.addRange(buildBaseItems());
        itemsList.addRange(PdfObjectFactory.buildObjectList(fillAmount));
        itemsList.addItem(new ChannelMixerDescriptor());
        return (SignatureRecord[]) itemsList.toArray(new SignatureRecord[0]);
    }

    /**
     * Picks the CurvesDescriptor argument from the color mode: modes 1, 4 and 8 give 5, mode 3
     * gives 4, and mode 9 gives 3. For example, a header in mode 3 yields eleven records ending in
     * CurvesDescriptor(4).
     */
    public static SignatureRecord[] buildItemsByColorMode(int fillAmount, PsdHeader psdHeader) {
        ObjectList<SignatureRecord> itemsList = new ObjectList<>();
        itemsList.addRange(buildBaseItems());
        itemsList.addRange(PdfObjectFactory.buildObjectList(fillAmount));
        int descriptorType;
        switch (psdHeader.getColorMode()) {
            case 0:
            case 2:
            case 7:
                // Modes 0, 2 and 7 are rejected with PsdImageException after the first ten records
                // are built, and the partly filled list is dropped.
                throw new com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.errors.PsdImageException(
                        "Curves Adjustment layer not supported in the Bitmap, Indexed and Multichannel Color Modes");
            case 1:
            case 4:
            case 8:
                descriptorType = 5;
                break;
            case 3:
                descriptorType = 4;
                break;
            case 9:
                descriptorType = 3;
                break;
            default:
                // Any mode not listed, such as 5 or 6, throws ArgumentOutOfRangeException, which
                // is a different exception type from the PsdImageException above.
                throw new ArgumentOutOfRangeException("Unsupported Color Mode");
        }
        // The descriptor is appended only after the mode check succeeds, so it is always the
        // eleventh record.
        itemsList.addItem(new CurvesDescriptor(descriptorType));
        return (SignatureRecord[]) itemsList.toArray(new SignatureRecord[0]);
    }

    public static SignatureRecord[] buildGradientItems(int fillAmount) {
        ObjectList<SignatureRecord> itemsList = new ObjectList<>();
        itemsList.addRange(buildBaseItems());
        itemsList.addRange(PdfObjectFactory.buildObjectList(fillAmount));
        itemsList.addItem(new LabColor());
        return (SignatureRecord[]) itemsList.toArray(new SignatureRecord[0]);
    }

    public static SignatureRecord[] buildLevelsItems(int fillAmount) {
        ObjectList<SignatureRecord> itemsList = new ObjectList<>();
        itemsList.addRange(buildBaseItems());
        itemsList.addRange(PdfObjectFactory.buildObjectList(fillAmount));
        itemsList.addItem(new ExposureDescriptor());
        return (SignatureRecord[]) itemsList.toArray(new SignatureRecord[0]);
    }

    public static SignatureRecord[] buildCurvesItems(int fillAmount) {
        ObjectList<SignatureRecord> itemsList = new ObjectList<>();
        itemsList.addRange(buildBaseItems());
        itemsList.addRange(PdfObjectFactory.buildObjectList(fillAmount));
        itemsList.addItem(new ImageHeaderBlock());
        return (SignatureRecord[]) itemsList.toArray(new SignatureRecord[0]);
    }

    public static SignatureRecord[] buildExposureItems(int fillAmount) {
        ObjectList<SignatureRecord> itemsList = new ObjectList<>();
        itemsList.addRange(buildBaseItems());
        itemsList.addRange(PdfObjectFactory.buildObjectList(fillAmount));
        itemsList.addItem(new InvertDescriptor());
        return (SignatureRecord[]) itemsList.toArray(new SignatureRecord[0]);
    }

    public static SignatureRecord[] buildMaskItems(int fillAmount) {
        ObjectList<SignatureRecord> itemsList = new ObjectList<>();
        itemsList.addRange(buildBaseItems());
        itemsList.addRange(PdfObjectFactory.buildObjectList(fillAmount));
        itemsList.addItem(new FillLayerDescriptor());
        return (SignatureRecord[]) itemsList.toArray(new SignatureRecord[0]);
    }

    /**
     * Creates a fresh list on each call, so each caller's records are separate objects. The name
     * "Layer1" matches the raw name that initLayerProperties sets.
     */
    private static ObjectList<SignatureRecord> buildBaseItems() {
        ObjectList<SignatureRecord> items = new ObjectList<>();
        items.addItem(PdfObjectFactory.createUnicodeString("Layer1"));
        items.addItem(PdfObjectFactory.createIntegerObject(1));
        return items;
    }

    /**
     * Applied to every layer this class builds: flags 8, raw name "Layer1", opacity (byte) 255,
     * and visible. Java stores (byte) 255 as -1, bit pattern 0xFF.
     */
    private static void initLayerProperties(AdjustmentLayer layer) {
        byte defaultFlag = 8;
        layer.setFlags(defaultFlag);
        layer.setNameRaw("Layer1");
        layer.setOpacity((byte) 255);
        layer.setVisible(true);
    }

    /**
     * Replaces the layer's channels with four entries with IDs -1, 0, 1 and 2, each holding two
     * one-byte arrays that Java zero-fills. The size is fixed at one byte regardless of any width
     * or height set earlier, unlike RasterLayerFactory, which sizes channels by the bounds.
     */
    private static void setDefaultChannels(AdjustmentLayer layer) {
        int channelCount = 1;
        layer.setChannels(new ChannelImageData[]{
                new ChannelImageData((short) -1, new byte[channelCount], new byte[channelCount]),
                new ChannelImageData((short) 0, new byte[channelCount], new byte[channelCount]),
                new ChannelImageData((short) 1, new byte[channelCount], new byte[channelCount]),
                new ChannelImageData((short) 2, new byte[channelCount], new byte[channelCount])
        });
    }
}
