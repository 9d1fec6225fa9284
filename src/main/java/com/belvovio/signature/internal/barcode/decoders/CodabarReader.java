/*
 * Adapts the shared reader base to Codabar: it supplies the CodabarRules singleton as scan
 * parameters, answers support checks against CODABAR, and builds the recognizer list that
 * getRecognizers hands back to the base class.
 */
package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.BaseDecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;
import com.belvovio.signature.internal.collections2.GenericList;

import java.util.List;

class CodabarReader extends AbstractBarcodeReader {
    @Override
    protected ScanParameters getParameters() {
        return CodabarRules.INSTANCE;
    }

    @Override
    public boolean supports(BaseDecodeType decodeTypes) {
        return decodeTypes.containsAny(DecodeType.CODABAR);
    }

    @Override
    public AbstractDecoder copy() {
        return new CodabarReader(this);
    }

    public CodabarReader(DetectionOptions options, DecodeOptions settings) {
        super(options, settings);
    }

    public CodabarReader(CodabarReader source) {
        super(source);
    }

    /**
     * Yields an empty list when CODABAR is not among the requested types, otherwise a list holding
     * one new CodabarDecoder; every call builds a fresh list and decoder.
     */
    protected GenericList<DecodeResult2> createRecognizers(BaseDecodeType decodeTypes) {
        GenericList<DecodeResult2> recs = new GenericList<DecodeResult2>();
        if (decodeTypes.containsAny(DecodeType.CODABAR))
            recs.append(new CodabarDecoder());

        return recs;
    }
    @Override
    protected List getRecognizers(BaseDecodeType decodeTypes)
    {
        return createRecognizers(decodeTypes);
    }
}
