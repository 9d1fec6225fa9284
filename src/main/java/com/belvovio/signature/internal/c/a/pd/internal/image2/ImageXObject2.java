/*
 * Wraps a PDF image XObject dictionary, answers questions about its entries (size, bits per
 * component, colour space, decode array, masks, filters) and renders it to a bitmap. Derived
 * values are resolved on first request and kept in fields, and several depend on each other:
 * getColorSpace consults isImageMask, while getDecodeArray, getNumberOfComponents and DecodeMapper
 * all go through getColorSpace and getBitsPerComponent. getDecodeMapping picks a mask mapping from
 * SMask first, then Mask. Both render methods share one retry loop driven by a BitmapFactory
 * guard, and the nested DecodeMapper turns raw samples into decoded values by a linear map per
 * channel.
 */
package com.belvovio.signature.internal.c.a.pd.internal.image2;

import com.belvovio.signature.internal.c.a.pd.IDocument;
import com.belvovio.signature.internal.c.a.pd.internal.cache4.ResolvedCache;
import com.belvovio.signature.internal.c.a.pd.internal.colors.ColorConverter2;
import com.belvovio.signature.internal.colorspace.ColorConverter;
import com.belvovio.signature.internal.colorspace.RgbColorSpace;
import com.belvovio.signature.internal.c.a.pd.internal.cos.CMapTable;
import com.belvovio.signature.internal.c.a.pd.internal.cos.NameObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDictionary2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfDocument;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfInteger;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfName2;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfNumber;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObject;
import com.belvovio.signature.internal.c.a.pd.internal.cos.PdfObjectList;
import com.belvovio.signature.internal.c.a.pd.internal.dct.DctFilter;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.Bitmap2;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.GraphicsContext;
import com.belvovio.signature.internal.c.a.pd.internal.drawing7.WrapperCache;
import com.belvovio.signature.internal.c.a.pd.internal.factory.PdfObjectFactory;
import com.belvovio.signature.internal.c.a.pd.internal.pdfdata.EncodedStream;
import com.belvovio.signature.internal.c.a.pd.internal.graphics.PresenterFactory;
import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Image2;
import com.belvovio.signature.internal.c.a.pd.internal.masking.ColorKeyMapping;
import com.belvovio.signature.internal.c.a.pd.internal.masking.DecodeMapping;
import com.belvovio.signature.internal.c.a.pd.internal.functions.FunctionValues;
import com.belvovio.signature.internal.c.a.pd.internal.masking.StencilMaskMapping;
import com.belvovio.signature.internal.c.a.pd.internal.memory.BitmapFactory;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentException3;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.Collections.Generic.GenericList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.pd.internal.l6l.XObjectDoOperator;
import com.belvovio.signature.internal.c.a.pd.internal.raster.RasterImage2;
import com.belvovio.signature.internal.c.a.pd.internal.shading.BitmapImage;
import com.belvovio.signature.internal.c.a.pd.internal.shading.RgbColor;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.xobject.XObject;

/**
 * Cached fields are filled lazily and never cleared, so entries edited after the first read are
 * not seen by the cached getters.
 */
public abstract class ImageXObject2 extends XObject implements PdfImage {
    /**
     * Null until the first getColorSpace call, after which that call's result is returned every
     * time.
     */
    private ColorConverter colorSpace;

    /**
     * Rejects, with ArgumentException3, any dictionary that has no Subtype key or whose Subtype
     * name is not "Image".
     */
    ImageXObject2(CMapTable dict) {
        super(dict);
        if (!hasKey("Subtype") || !"Image".equals(getSubtype().getName()))
            throw new ArgumentException3("Invalid type of XObject");
    }

    /**
     * Builds an image object for a document without the subtype check made by the dictionary
     * constructor.
     */
    ImageXObject2(PdfDocument doc) {
        super(doc);
    }

    @Override
    public boolean isSpecialColorSpace() {
        // Both conditions are needed: the stream's decoder must be a DctFilter and the colour
        // space must report a sample count of 2.
        return ((EncodedStream) getStream().getHandle()).getDecoder() instanceof DctFilter && getColorSpace().getSampleCount() == 2;
    }

    @Override
    public Bitmap2 getRawStream() {
        // Wraps the encoded stream bytes, so the bitmap sees the data before any filter is undone.
        Bitmap2 stream = new Bitmap2(getStream().getHandle().getEncodedData());
        stream.getHeight();
        return stream;
    }

    @Override
    public PdfNumber getWidth() {
        return getEntry("Width").asNumber();
    }

    @Override
    public PdfNumber getHeight() {
        return getEntry("Height").asNumber();
    }

    @Override
    public ColorConverter getColorSpace() {
        // The converter is chosen once; the branch order matters because an image mask ignores any
        // ColorSpace entry it carries.
        if (colorSpace == null) {
            if (isImageMask()) {
                colorSpace = PdfObjectFactory.createColorSpace(1);
            } else if (hasKey("ColorSpace")) {
                PdfObject cs = getEntry("ColorSpace");
                // A ColorSpace entry, direct or indirect, is resolved through ResolvedCache
                // against this document's xref.
                colorSpace = ResolvedCache.resolve(getXref(), cs);
            } else {
                // Used when the image is not a mask and has no ColorSpace key.
                colorSpace = PdfObjectFactory.createColorSpace(2);
            }
        }
        return colorSpace;
    }

    /**
     * Caches only the value deduced from JPX data; an explicit BitsPerComponent entry is re-read
     * on each call.
     */
    private PdfNumber bitsPerComponentValue;

    @Override
    public PdfNumber getBitsPerComponent() {
        PdfObject obj = getEntry("BitsPerComponent");

        // An explicit entry always wins over the mask and JPX defaults below.
        if (obj != null)
            return obj.asNumber();

        // Image masks default to one bit per sample when the entry is absent.
        if (isImageMask())
            return PdfObjectFactory.createInteger(1);

        if (hasFilter("JPXDecode")) {
            if (bitsPerComponentValue == null) {
                // Decodes the whole encoded stream once to read its pixel layout; the cached
                // result spares later calls this cost.
                RasterImage2 image = (RasterImage2) Image2.load(getHandle().getEncodedData().toInputStream());
                try {
                    // Number of bits per component is not set in the file: deduce it from the image
                    int bitsPerComponent = image.getBitsPerPixel() / image.getRawDataFormat().getChannelsCount();
                    bitsPerComponentValue = new PdfInteger(bitsPerComponent);
                } finally {
                    // Disposal sits in finally so the raster is released even if the division or
                    // the format lookup throws.
                    if (image != null) {
                        image.dispose();
                    }
                }
            }
            return bitsPerComponentValue;
        }
        // Any other image without the entry yields null, and DecodeMapper calls intValue on this
        // result.
        return null;
    }

    @Override
    public NameObject getIntent() {
        return hasKey("Intent") ? getEntry("Intent").asName() : null;
    }

    @Override
    public PdfDictionary getImageMask() {
        return hasKey("ImageMask") ? getEntry("ImageMask").asBoolean() : null;
    }

    @Override
    public PdfObject getMask() {
        if (hasKey("Mask")) {
            return getEntry("Mask");
        }
        return null;
    }

    public DecodeMapper createDecodeMapper() {
        // The mapper computes its scales and offsets in its constructor, so colour space, bits per
        // component and decode array must be resolvable here.
        return new DecodeMapper(this);
    }

    /**
     * Holds either the explicit Decode entry or a default built from colour space and bit depth,
     * whichever the first call found.
     */
    private PdfObjectList decodeArray;

    @Override
    public PdfObjectList getDecodeArray() {
        if (decodeArray != null)
            return decodeArray;

        if (hasKey("Decode")) {
            PdfObject obj = getEntry("Decode");
            // An explicit Decode entry takes precedence and is used as given.
            decodeArray = obj.asStream();
        } else if (getColorSpace() != null) {
            // Without a Decode key, a default array is built from bits per component and the
            // colour space.
            decodeArray = PdfObjectFactory.createDecodeArray(this, getBitsPerComponent(), getColorSpace());
        }

        return decodeArray;
    }

    private PdfObjectList defaultDecodeArray;

    /**
     * Always builds the factory default, even when a Decode entry exists, and caches it apart from
     * getDecodeArray.
     */
    public PdfObjectList getDefaultDecodeArray() {
        if (defaultDecodeArray != null) {
            return defaultDecodeArray;
        }
        if (getColorSpace() != null) {
            defaultDecodeArray = PdfObjectFactory.createDecodeArray(this, getBitsPerComponent(), getColorSpace());
        }
        return defaultDecodeArray;
    }

    @Override
    public PdfDictionary getInterpolate() {
        return hasKey("Interpolate") ? getEntry("Interpolate").asBoolean() : null;
    }

    @Override
    public PdfObjectList getAlternates() {
        return hasKey("Alternates") ? getEntry("Alternates").asStream() : null;
    }

    @Override
    public CMapTable getSMask() {
        return hasKey("SMask") ? getEntry("SMask").getStream() : null;
    }

    /**
     * Stays null while the Matte key is absent, so that lookup repeats on each call until a value
     * is cached.
     */
    private PdfObjectList matte = null;

    @Override
    public PdfObjectList getMatte() {
        if (matte == null && hasKey("Matte")) {
            PdfObject obj = getEntry("Matte");
            // An indirect Matte is resolved first so the list comes from the referenced object.
            if (obj.isReference()) {
                PdfObject pdfObject = obj.asReference().resolve();
                matte = pdfObject.asStream();
            } else {
                matte = obj.asStream();
            }
        }
        return matte;
    }

    @Override
    public PdfNumber getSMaskInData() {
        return hasKey("SMaskInData") ? getEntry("SMaskInData").asNumber() : null;
    }

    @Override
    public NameObject getName() {
        return hasKey("Name") ? getEntry("Name").asName() : null;
    }

    @Override
    public PdfNumber getStructParent() {
        return hasKey("StructParent") ? getEntry("StructParent").asNumber() : null;
    }

    @Override
    public PdfName2 getID() {
        return hasKey("ID") ? getEntry("ID").asReal() : null;
    }

    @Override
    public PdfDictionary2 getOPI() {
        return hasKey("OPI") ? getEntry("OPI").asHexString() : null;
    }

    @Override
    public PdfDictionary2 getOC() {
        return hasKey("OC") ? getEntry("OC").asHexString() : null;
    }

    /**
     * The separate resolved flag lets a false answer be cached too, which a plain boolean field
     * could not tell apart from "not yet read".
     */
    private boolean imageMaskResolved = false;
    private boolean imageMask = false;

    @Override
    public boolean isImageMask() {
        if (!imageMaskResolved) {
            // An absent ImageMask entry counts as false.
            imageMask = (getImageMask() != null) ? getImageMask().getValue() : false;
            imageMaskResolved = true;
        }
        return imageMask;
    }

    public final int getNumberOfComponents() {
        // Only JPX images with SMaskInData can gain an extra component; any value other than 1 or
        // 2, including 0, falls back to the colour space count.
        if (hasFilter("JPXDecode") && getSMaskInData() != null) {
            if (getSMaskInData().doubleValue() == 1 || getSMaskInData().doubleValue() == 2) {
                // SMaskInData 1 or 2 means the JPX data carries its own alpha channel, which adds
                // one component. The colour space is resolved through getColorSpace.
                return getColorSpace().getComponentCount() + 1;
            } else {
                return getColorSpace().getComponentCount();
            }
        } else {
            return getColorSpace().getComponentCount();
        }
    }

    /**
     * Null is a legal resolved result (no mask, or a mask array of the wrong length), hence the
     * separate flag below.
     */
    private DecodeMapping decodeMapping = null;
    private boolean decodeMappingResolved = false;

    /**
     * Gets the decode mapping
     */
    @Override
    public DecodeMapping getDecodeMapping() {
        if (decodeMappingResolved) {
            return decodeMapping;
        } else {
            PdfImage function = null;

            // SMask takes precedence; Mask is looked at only when there is no SMask.
            if (getSMask() != null) {
                PdfObject functionObj = getSMask();
                if (getSMask().isReference()) {
                    functionObj = getSMask().asReference().resolve();
                }
                if (functionObj.isNumeric()) {
                    // When the resolved SMask is not numeric the function stays null and
                    // FunctionValues is built with null.
                    function = PdfObjectFactory.createFunction(functionObj.getStream());
                }
                decodeMapping = new FunctionValues(function);
            } else if (getMask() != null) {
                PdfObject functionObj = getMask();
                if (getMask().isReference()) {
                    functionObj = getMask().asReference().resolve();
                }
                if (functionObj.isNumeric()) {
                    function = PdfObjectFactory.createFunction(functionObj.getStream());

                    // Defaults to one when the mask function has no BitsPerComponent; a value of 1
                    // selects a stencil mapping, anything else FunctionValues.
                    int numberOfComponents = 1;
                    if (function.getBitsPerComponent() != null) {
                        numberOfComponents = function.getBitsPerComponent().intValue();
                    }
                    if (numberOfComponents == 1) {
                        decodeMapping = new StencilMaskMapping(function);
                    } else {
                        decodeMapping = new FunctionValues(function);
                    }
                } else if (functionObj.isStream()) {
                    // An array Mask is a colour-key mask: only PdfNumber entries are kept, each
                    // truncated to int.
                    GenericList<Object> decode = new GenericList<Object>();

                    PdfObjectList stream = functionObj.asStream();
                    for (PdfObject item : stream) {
                        if (item instanceof PdfNumber) {
                            decode.addItem(item.asNumber().intValue());
                        }
                    }
                    // a mask array holds a min/max pair for each colour component
                    if (getColorSpace() != null && decode.size() == 2 * getColorSpace().getComponentCount()) {
                        int[] decodeArray = new int[decode.size()];
                        for (int i = 0; i < decode.size(); i++) {
                            decodeArray[i] = (Integer) decode.get_Item(i);
                        }
                        decodeMapping = new ColorKeyMapping(decodeArray);
                    }
                }
            }
            // Set even when no mapping was chosen, so a null result is not recomputed.
            decodeMappingResolved = true;
        }
        return decodeMapping;
    }

    @Override
    public final PdfObject getFilter() {
        // Reads Filter from the dictionary view of this object; with no dictionary there is no
        // filter.
        PdfDictionary2 dictionary = this.asHexString();
        return dictionary != null ? dictionary.getObject("Filter") : null;
    }

    @Override
    public Bitmap2 renderBitmap(final IDocument document , final int pageId, final boolean exportJpeg) {
        // A one-element array carries the result out of the retry loop.
        final Bitmap2[] bitmap = new Bitmap2[1];
        final BitmapFactory memory = BitmapFactory.create(getXref());
        // The memory guard is bracketed by begin here and finish in the finally block, which runs
        // even when an exception escapes.
        memory.begin();
        try {
            int action;
            // repeat while the memory guard asks for another attempt
            do {
                // Each pass starts at 2, meaning done, so a pass that does not throw ends the
                // loop.
                action = 2;
                try {
                    ImageXObject2 imageObject = this;
                    ColorConverter2 colorConverter = new ColorConverter2();
                    final RgbColor black = new RgbColor((byte) (0), (byte) (0), (byte) (0));
                    // renderImage writes the scale it used into this one-element array.
                    double[] scaleFactor = new double[1];
                    Bitmap2 imageBitmap = XObjectDoOperator.renderImage(0, getXref(), colorConverter, black, 1.0F, imageObject, pageId, exportJpeg, false, false, false, scaleFactor, null);
                    double scale = scaleFactor[0];
                    final BitmapImage bitmap0 = (BitmapImage) PresenterFactory.createBitmapImage(0, imageBitmap, false, scale);
                    final Bitmap2 bitmapToAdjust = ((BitmapImage) bitmap0).getBitmap();
                    bitmap[0] = bitmapToAdjust;
                } catch (final RuntimeException e) {
                    // Only failures the factory reports as retryable are handled; all others
                    // propagate at once.
                    if (!BitmapFactory.isRetryable(e)) {
                        throw e;
                    }
                    // The guard decides the next step: 1 rethrows, 2 ends the loop with whatever
                    // bitmap holds (null if no pass succeeded), any other value renders again.
                    action = memory.nextAction();
                    if (action == 1) {
                        throw e;
                    }
                }
            } while (action != 2);
        } finally {
            memory.finish();
        }
        return bitmap[0];
    }

    @Override
    public Bitmap2 renderToBitmap(final IDocument document , final int pageId) {
        final Bitmap2[] bitmap = new Bitmap2[1];
        final BitmapFactory memory = BitmapFactory.create(getXref());
        memory.begin();
        try {
            int action;
            // repeat while the memory guard asks for another attempt
            do {
                action = 2;
                try {
                    ImageXObject2 imageObject = this;
                    ColorConverter2 colorConverter = new ColorConverter2();
                    final RgbColor black = new RgbColor((byte) (0), (byte) (0), (byte) (0));
                    double[] scaleFactor = new double[1];
                    Bitmap2 decodedBitmap = XObjectDoOperator.renderImage(0, getXref(), colorConverter, black, 1.0F, imageObject, pageId, true, false, false, false, scaleFactor, null);
                    double scale = scaleFactor[0];
                    BitmapImage bitmap0 = (BitmapImage) PresenterFactory.createBitmapImageWith(0, decodedBitmap, new RgbColorSpace(), true);
                    // The scale reported by renderImage is stored on the wrapper instead of passed
                    // to its factory.
                    bitmap0.setScale(scale);
                    float imageWidth = bitmap0.getBitmap().getWidth();
                    float imageHeight = bitmap0.getBitmap().getHeight();
                    // The target takes the decoded image's width and height, converted from float.
                    final Bitmap2 target = BitmapFactory.createBitmap(TypeConverter.convert(Float.valueOf(imageWidth), 13), TypeConverter.convert(Float.valueOf(imageHeight), 13), 139273);
                    GraphicsContext context = GraphicsContext.forBitmap(target);
                    // The whole target is filled first so the image drawn next is composited over
                    // that background rather than over empty pixels.
                    context.fillRect(WrapperCache.getDefaultPaint(), 0.0F, 0.0F, imageWidth, imageHeight);
                    context.setDashPhase(2);
                    context.setCompositeMode(3);
                    // Drawn at the origin and stretched to the target size, which equals the
                    // image's own size here.
                    context.drawBitmap(bitmap0.getBitmap(), 0, 0, target.getWidth(), target.getHeight());
                    bitmap[0] = target;
                } catch (final RuntimeException e) {
                    if (!BitmapFactory.isRetryable(e)) {
                        throw e;
                    }
                    action = memory.nextAction();
                    if (action == 1) {
                        throw e;
                    }
                }
            } while (action != 2);
        } finally {
            memory.finish();
        }
        return bitmap[0];
    }

    @Override
    public final boolean hasFilter(final java.lang.String filterName) {
        // Filter may be absent, a single name or an array of names.
        final PdfObject filter = getFilter();
        if (filter == null) {
            return false;
        }
        if (filter.isName()) {
            return StringHelper.isEqual(filter.asName().getValue(), filterName);
        } else if (filter.isStream()) {
            // An array matches when any of its name entries equals the requested one; non-name
            // entries are skipped. Example: [/FlateDecode /DCTDecode] matches "DCTDecode".
            for (PdfObject obj : filter.asStream()) {
                if (obj.isName() && StringHelper.isEqual(obj.asName().getValue(), filterName))
                    return true;
            }
        }
        return false;
    }

    /**
     * Maps raw integer samples of the owner image to decoded values, one linear map per colour
     * component.
     */
    public static class DecodeMapper {
        private ImageXObject2 owner;
        private int componentCount;
        private double maxSampleValue;
        private int bitsPerComponent;
        private double[] decodeRanges;
        private double[] decodeScales;
        private double[] decodeOffsets;
        /**
         * Volatile flag plus lock give double-checked initialisation, so concurrent first calls
         * fill the arrays once.
         */
        private volatile boolean initialized = false;
        private final Object initLock = new Object();
        double sampleMin;
        double sampleMax;
        /**
         * True only when the owner has no Decode key, even though scales are still built from the
         * default array then.
         */
        private boolean identityDecode;

        public DecodeMapper(ImageXObject2 owner) {
            this.owner = owner;
            this.initialize();

            if (!owner.hasKey("Decode")) {
                identityDecode = true;
            }
        }

        public final boolean isIdentityDecode() {
            return identityDecode;
        }

        public double mapSample(double sample, int channel) {
            // Example: 8 bits with Decode [1 0] gives offset 1 and scale -1/255, so sample 0 maps
            // to 1 and 255 to 0. The channel must be below the component count.
            return decodeOffsets[channel] + (sample * decodeScales[channel]);
        }

        private void initialize() {
            if (!initialized) {
                synchronized (initLock) {
                    if (!initialized) {
                        componentCount = owner.getColorSpace().getComponentCount();
                        // Needs a non-null bits-per-component value; images without one fail here.
                        bitsPerComponent = owner.getBitsPerComponent().intValue();

                        // Example: 8 bits gives 256, so samples span 0 to 255.
                        maxSampleValue = Math.pow(2, bitsPerComponent);
                        sampleMin = 0.0;
                        sampleMax = maxSampleValue - 1.0;

                        // With no decode array the scale and offset arrays stay null and mapSample
                        // cannot be used.
                        if (owner.getDecodeArray() != null) {
                            decodeRanges = new double[componentCount * 2];
                            decodeScales = new double[componentCount];
                            decodeOffsets = new double[componentCount];

                            // Reads two entries per component, so the decode array must hold at
                            // least twice as many numbers as components.
                            for (int i = 0; i < componentCount; ++i) {
                                decodeRanges[2 * i] = owner.getDecodeArray().getItem(2 * i).asNumber().asDouble();
                                decodeRanges[(2 * i) + 1] = owner.getDecodeArray().getItem((2 * i) + 1).asNumber().asDouble();

                                double decodeMin = decodeRanges[2 * i];
                                double decodeMax = decodeRanges[(2 * i) + 1];

                                decodeOffsets[i] = decodeMin;
                                // Spreads the decode range over the full sample range; sample 0
                                // yields decodeMin and sampleMax yields decodeMax.
                                decodeScales[i] = (decodeMax - decodeMin) / (sampleMax - sampleMin);
                            }
                        }
                        initialized = true;
                    }
                }
            }
        }
    }
}
