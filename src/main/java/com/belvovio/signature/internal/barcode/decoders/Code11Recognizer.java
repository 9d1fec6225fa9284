/*
 * Wires CODE_11 reading into the AbstractBarcodeReader flow. Parameters come from the shared
 * Code11Decoder.INSTANCE, and detectors are built only when the requested decode types include
 * CODE_11. getDetectors delegates to createDetectors, and copy goes through the copy constructor.
 */
package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.BaseDecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;
import com.belvovio.signature.internal.collections2.GenericList;

import java.util.List;

class Code11Recognizer extends AbstractBarcodeReader {

    @Override
    protected ScanParameters getParameters() {
        return Code11Decoder.INSTANCE;
    }

    /**
     * Returns a fresh list on each call: it holds one Code11Decoder2 when the hint contains
     * CODE_11 and is empty otherwise.
     */
    protected GenericList<DecodeResult2> createDetectors(BaseDecodeType hint) {
        GenericList<DecodeResult2> ret = new GenericList<DecodeResult2>();
        if (hint.containsAny(DecodeType.CODE_11)) {
            ret.append(new Code11Decoder2());
        }
        return ret;
    }


    /**
     * Uses the same containsAny check as createDetectors, so a supported hint always yields
     * exactly one detector.
     */
    @Override
    public boolean isSupported(BaseDecodeType hint) {
        return hint.containsAny(DecodeType.CODE_11);
    }

    @Override
    public AbstractDecoder copy() {
        return new Code11Recognizer(this);
    }

    @Override
    protected List getDetectors(BaseDecodeType hint) {
        return this.createDetectors(hint);
    }

    public Code11Recognizer(DetectionOptions options, DatabarExpandedSettings settings) {
        super(options, settings);
    }

    public Code11Recognizer(Code11Recognizer src) {
        super(src);
    }

}
