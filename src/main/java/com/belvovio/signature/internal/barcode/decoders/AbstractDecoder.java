/*
 * Defines the common base for the barcode decoders. The static factory gathers concrete decoders
 * from several families for one requested decode type, and each instance keeps its own
 * DetectionOptions and DatabarExpandedSettings objects. Subclasses turn run segments into
 * intermediate results through processSegments or detectSegments, then decode those results
 * against a bitmap into scan results. copy and the copy constructor let callers duplicate decoders
 * so that each duplicate holds separate option objects.
 */
package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.BaseDecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.SingleDecodeType;
import com.belvovio.signature.internal.codec.core.barcode.internal.binarization.RunData.RunSegment;
import com.belvovio.signature.internal.bitmap.ByteBitmap2;

import java.util.ArrayList;
import java.util.List;

/**
 * Base class of the barcode decoders.
 */
abstract class AbstractDecoder {
    protected DetectionOptions options;
    protected DatabarExpandedSettings settings;

    /**
     * Joins the lists returned by each family's create method in a fixed order, multi-pass
     * decoders first and row decoders last, so callers that walk the list meet the families in
     * that order.
     */
    public static List<AbstractDecoder> createDecoders(BaseDecodeType decodeType, DetectionOptions options, DatabarExpandedSettings settings) {
        List<AbstractDecoder> decoders = new ArrayList<AbstractDecoder>();
        decoders.addAll(MultiPassDecoder.create(decodeType, options, settings));
        decoders.addAll(AbstractBarcodeReader.create(decodeType, options, settings));
        decoders.addAll(LinearBarcodeDecoder2.create(decodeType, options, settings));
        decoders.addAll(AbstractBarcodeScanner.create(decodeType, options, settings));
        decoders.addAll(AbstractBarcodeRecognizer.create(decodeType, options, settings));
        decoders.addAll(BarcodeScanProcessor.create(decodeType, options, settings));
        decoders.addAll(RowDecoder2.create(decodeType, options, settings));
        return decoders;
    }

    /**
     * Builds a new list, presized to the input, that holds each element's copy() in the same
     * order; a null element fails with NullPointerException.
     */
    public static List<AbstractDecoder> copyList(List<AbstractDecoder> items) {
        List<AbstractDecoder> result = new ArrayList<AbstractDecoder>(items.size());
        for (int i = 0; i < items.size(); i++) {
            result.add(items.get(i).copy());
        }
        return result;
    }

    /**
     * Same as copyList, for arrays: the result has the input's length, and each slot holds the
     * copy of the matching input element.
     */
    public static AbstractDecoder[] copyArray(AbstractDecoder[] items) {
        AbstractDecoder[] result = new AbstractDecoder[items.length];
        for (int i = 0; i < items.length; i++) {
            result[i] = items[i].copy();
        }
        return result;
    }

    /**
     * A null argument leaves its field null; a non-null one is wrapped in a new instance through
     * its copy constructor, so the decoder holds its own object rather than the caller's.
     */
    public AbstractDecoder(DetectionOptions options, DatabarExpandedSettings settings) {
        if (null != options) {
            this.options = new DetectionOptions(options);
        }
        if (null != settings) {
            this.settings = new DatabarExpandedSettings(settings);
        }
    }

    /**
     * Applies the same null handling to the fields of source, which itself must not be null.
     */
    public AbstractDecoder(AbstractDecoder source) {
        if (null != source.options) {
            this.options = new DetectionOptions(source.options);
        }
        if (null != source.settings) {
            this.settings = new DatabarExpandedSettings(source.settings);
        }
    }

    public abstract List<DecodeResult> processSegments(List<RunSegment> runs);

    public abstract List<DecodeResult> detectSegments(List<RunSegment> runs);

    public abstract List<ScanResult> decode(List<DecodeResult> segments, ByteBitmap2 bitmap, BaseDecodeType decodeType, DetectionOptions options, DatabarExpandedSettings settings);

    /**
     * The default of 1.0 on both axes means no scaling unless a subclass overrides it.
     */
    public double getScaleX() {
        return 1.0;
    }

    public double getScaleY() {
        return 1.0;
    }

    public abstract boolean supportsType(BaseDecodeType decodeType);

    /**
     * Public route to the protected getDecodeType, so outside callers never need subclass access.
     */
    public SingleDecodeType getSingleDecodeType() {
        return getDecodeType();
    }

    protected abstract SingleDecodeType getDecodeType();

    public abstract AbstractDecoder copy();
}
