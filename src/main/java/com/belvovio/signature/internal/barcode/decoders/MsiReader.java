/*
 * Adapts the shared scanner base to MSI: it supplies the MsiSettings singleton as scan parameters,
 * answers support checks against MSI, and builds the recognizer list that getRecognizers hands
 * back to the base class.
 */
package com.belvovio.signature.internal.barcode.decoders;

import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.BaseDecodeType;
import com.belvovio.signature.internal.codec.core.barcode.barcoderecognition.DecodeType;
import com.belvovio.signature.internal.collections2.GenericList;

import java.util.List;

class MsiReader extends AbstractBarcodeScanner {
    @Override
    protected BarcodeParams getScanParams() {
        return MsiSettings.INSTANCE;
    }

    @Override
    public boolean supports(BaseDecodeType decodeTypes) {
        return decodeTypes.containsAny(DecodeType.MSI);
    }

    @Override
    public AbstractDecoder copy() {
        return new MsiReader(this);
    }

    public MsiReader(DetectionOptions options, DecodeOptions settings) {
        super(options, settings);
    }

    public MsiReader(MsiReader source) {
        super(source);
    }

    /**
     * Yields an empty list when MSI is not among the requested types, otherwise a list holding one
     * new MsiRecognizer; every call builds a fresh list and recognizer.
     */
    protected GenericList<DecodeResult2> createRecognizers(BaseDecodeType decodeTypes) {
        GenericList<DecodeResult2> recs = new GenericList<DecodeResult2>();
        if (decodeTypes.containsAny(DecodeType.MSI))
            recs.append(new MsiRecognizer());
        return recs;
    }
    @Override
    protected List getRecognizers(BaseDecodeType decodeTypes)
    {
        return createRecognizers(decodeTypes);
    }
}
