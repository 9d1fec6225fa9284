/*
 * Scanner for STANDARD_2_OF_5 that supplies fixed parameters, two line detectors and its decoder.
 * Primary detection passes the segments to LineDetector with the enabled flag, the parameter
 * threshold and the current pass mode. Fallback detection matches the segments against the grouped
 * start patterns, using the fallback threshold and module ratio. For a matching type,
 * createRecognizers yields a single Standard2Of5Reader.
 */
package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.BaseDecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;
import com.belvovio.signature.internal.binarization.RunSegment;

import java.util.ArrayList;
import java.util.List;

class Standard2Of5Recognizer extends AbstractBarcodeScanner {
    @Override
    protected BarcodeParams getScanParams() {
        // The same shared instance is returned every time, so its thresholds apply to every copy
        // of this scanner.
        return StandardTwoOfFiveReader.INSTANCE;
    }

    @Override
    public List<DetectedLine> detectPrimary(List<RunSegment> segments) {
        return LineDetector.detect(segments, flags.enabled, 1, getScanParams().getThreshold(), passMode);
    }

    @Override
    public List<DetectedLine> detectFallback(List<RunSegment> segments) {
        return LineDetector.detectWithPatterns(segments, getScanParams().startPatterns.groupedPatterns, 1, getScanParams().getFallbackThreshold(), getScanParams().getModuleRatio());
    }

    @Override
    protected List<SymbolDecoder> createRecognizers(BaseDecodeType decodeType) {
        // The list stays empty when the requested types exclude STANDARD_2_OF_5.
        List<SymbolDecoder> recognizers = new ArrayList<SymbolDecoder>();
        if (decodeType.containsAny(DecodeType.STANDARD_2_OF_5)) {
            recognizers.add(new Standard2Of5Reader());
        }
        return recognizers;
    }

    @Override
    public boolean supportsType(BaseDecodeType decodeType) {
        // Uses the same containsAny test as createRecognizers, so a supported type always gets a
        // reader.
        return decodeType.containsAny(DecodeType.STANDARD_2_OF_5);
    }

    @Override
    public AbstractDecoder copy() {
        // Built through the copy constructor, which hands this instance to the base class.
        return new Standard2Of5Recognizer(this);
    }

    public Standard2Of5Recognizer(DetectionOptions options, DatabarExpandedSettings settings) {
        super(options, settings);
    }

    public Standard2Of5Recognizer(Standard2Of5Recognizer source) {
        super(source);
    }
}
